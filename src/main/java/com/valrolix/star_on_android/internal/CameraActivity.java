package com.valrolix.star_on_android.internal;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;

import com.valrolix.CameraPreview;
import com.valrolix.ScanSettings;
import com.valrolix.star_on_androidStrings;

/**
 * The scan screen that {@link NativeAppCamera#launch} starts: the camera's preview with {@link CameraPreview}
 * decoding its frames. Its result code is the scan's: 0 when a code was read (kept in the {@link ScanSettings}),
 * negative on an error; back or the timeout dialog dismissed end it as canceled.
 */
public class CameraActivity extends Activity {

    private ScanSettings settings;

    private CameraPreview preview;

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the second extra, under the same key, that NativeAppCamera.launch puts
        settings = new ScanSettings(getIntent().getIntExtra(star_on_androidStrings.regionMatches("", 3), 0));
        preview = CameraPreview.obtain(this, settings);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() throws when the camera is in use and returns null when there is no
            // back camera. Both end the scan with -99.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            onScanResult(-99);
            return;
        }
        preview.setCamera(camera);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is held only while resumed and reopened in onResume. The preview lets go of
        // it before it is released.
        if (camera != null) {
            preview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The preview is released while the activity is still valid, before super.onDestroy().
        preview.release();
        super.onDestroy();
    }

    /**
     * Ends the scan with code as the activity's result.
     */
    public void onScanResult(int code) {
        setResult(code);
        finish();
    }
}
