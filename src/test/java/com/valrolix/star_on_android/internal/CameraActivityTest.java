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
import com.valrolix.Ean13Encoder;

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
import java.util.function.BiPredicate;

/**
 * The scan screen as NativeAppCamera starts it: the camera is Robolectric's, fed NV21 preview frames.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    private Camera camera;
    private Camera.Size size;

    /** Starts the scan for a setting (the intent's second extra, whose key is hidden). */
    private void startScan(int setting) {
        Intent intent = new Intent().putExtra("", setting);
        controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        activity = controller.get();
        // The activity's camera is a private field; reflection reads the camera Robolectric gave
        // it.
        camera = ReflectionHelpers.getField(activity, "camera");
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(params);
        // Frames are built at the preview size read after the parameters are set, the size the
        // activity reads.
        size = params.getPreviewSize();
        // the first frame is asked for 2 s after the camera is set
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void frameWithQrCodeEndsTheScan() throws Exception {
        // a setting that no format decoder claims: every format is read
        startScan(0);
        BitMatrix qr = new QRCodeWriter().encode("SCAN 1234", BarcodeFormat.QR_CODE, 240, 240);
        // Delivers the frame to the preview callback the activity registered.
        shadowOf(camera).invokePreviewCallback(frame(qr.getWidth(), qr.getHeight(), qr::get));
        waitUntil(() -> activity.isFinishing());

        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void janSettingReadsTheEan13CodeThatTheEncoderDraws() throws Exception {
        startScan(2);
        shadowOf(camera).invokePreviewCallback(ean13Frame());
        waitUntil(() -> activity.isFinishing());

        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void qrSettingFindsNoCodeInAnEan13Frame() throws Exception {
        startScan(3);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Before any frame the next task is the 30 s retry dialog; a frame that asks for another
        // schedules an earlier task.
        long dialogDue = looper.getNextScheduledTaskTime().toMillis();
        shadowOf(camera).invokePreviewCallback(ean13Frame());
        // another frame is asked for, as for a frame without a code
        waitUntil(() -> looper.getNextScheduledTaskTime().toMillis() < dialogDue);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void frameWithoutCodeAsksForAnotherAndThirtySecondsShowTheRetryDialog() throws Exception {
        startScan(0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long dialogDue = looper.getNextScheduledTaskTime().toMillis();
        shadowOf(camera).invokePreviewCallback(frame(0, 0, null));
        // the retry is scheduled 2 s on, before the dialog
        waitUntil(() -> looper.getNextScheduledTaskTime().toMillis() < dialogDue);
        assertFalse(activity.isFinishing());

        // Moves the clock 2 s so the retry asks for the next frame.
        looper.idleFor(Duration.ofSeconds(2));
        shadowOf(camera).invokePreviewCallback(frame(0, 0, null));
        waitUntil(() -> looper.getNextScheduledTaskTime().toMillis() < dialogDue);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        looper.idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** A frame of the UPC-A code 03600029145, which the encoder draws as the EAN-13 code 0036000291452. */
    private byte[] ean13Frame() throws Exception {
        com.valrolix.BitMatrix ean = new Ean13Encoder().encode("03600029145", BarcodeFormat.UPC_A, 190, 60);
        return frame(ean.getWidth(), ean.getHeight(), ean::get);
    }

    /** An NV21 frame of the preview size: white, with a code's black modules in its middle. */
    private byte[] frame(int width, int height, BiPredicate<Integer, Integer> black) {
        // NV21: a width*height luminance plane, then interleaved chroma at half that size; 640x480
        // gives 460800 bytes.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 0xff);
        // The code is centred; a 0x0 frame draws nothing and never calls black, so null is allowed
        // there.
        int left = (size.width - width) / 2;
        int top = (size.height - height) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (black.test(x, y)) {
                    // Only the luminance plane is drawn on: 0 is a black module, 0xff white.
                    data[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return data;
    }

    /** The frame is decoded on a worker thread that posts its outcome to the main looper. */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Decoding runs on a real thread, so the deadline is on the wall clock, not Robolectric's.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Runs the outcome the worker posted, such as finish() or the next frame's request.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
