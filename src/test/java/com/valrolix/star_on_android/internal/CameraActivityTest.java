package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrolix.ScanSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/**
 * The scan screen as NativeAppCamera starts it: the camera is Robolectric's, fed NV21 preview frames.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private Camera camera;
    private Camera.Size size;

    @Before
    public void startScan() {
        // a setting that no format decoder claims: every format is read
        Intent intent = new Intent().putExtra("", 0);
        controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        activity = controller.get();
        camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(params);
        size = params.getPreviewSize();
        // the first frame is asked for 2 s after the camera is set
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void frameWithQrCodeEndsTheScanWithItsText() throws Exception {
        shadowOf(camera).invokePreviewCallback(frame(qrCode("SCAN 1234")));
        waitUntil(() -> activity.isFinishing());

        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals("SCAN 1234", settings().getListener().getText());
    }

    @Test
    public void frameWithoutCodeAsksForAnotherAndThirtySecondsShowTheRetryDialog() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long dialogDue = looper.getNextScheduledTaskTime().toMillis();
        shadowOf(camera).invokePreviewCallback(frame(null));
        // the retry is scheduled 2 s on, before the dialog
        waitUntil(() -> looper.getNextScheduledTaskTime().toMillis() < dialogDue);
        assertFalse(activity.isFinishing());
        assertNull(settings().getListener());

        looper.idleFor(Duration.ofSeconds(2));
        shadowOf(camera).invokePreviewCallback(frame(null));
        waitUntil(() -> looper.getNextScheduledTaskTime().toMillis() < dialogDue);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        looper.idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    private ScanSettings settings() {
        return ReflectionHelpers.getField(activity, "settings");
    }

    private static BitMatrix qrCode(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
    }

    /** An NV21 frame of the preview size: white, with the code's modules black in its middle. */
    private byte[] frame(BitMatrix code) {
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 0xff);
        if (code != null) {
            int left = (size.width - code.getWidth()) / 2;
            int top = (size.height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        data[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    /** The frame is decoded on a worker thread that posts its outcome to the main looper. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
