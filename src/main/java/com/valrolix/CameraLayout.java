/*
 * The preview starts only once a camera has been given and the surface exists, whichever happens
 * second. Destroying the surface stops the preview but keeps the camera, and release detaches the
 * callback and then stops it. The two dialog listeners end the scan by finishing the activity.
 */
package com.valrolix;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.valrolix.star_on_android.internal.CameraActivity;

import java.io.IOException;
import java.util.List;

/**
 * Shows a camera's preview on a surface that fills the layout; views added later are drawn over it.
 */
public abstract class CameraLayout extends FrameLayout implements SurfaceHolder.Callback {

    /** Back key on a dialog of the scan: the scan ends. */
    protected final DialogInterface.OnKeyListener keyListener;

    /** A dialog of the scan dismissed: the scan ends. */
    protected final DialogInterface.OnDismissListener dismissListener;

    private final SurfaceHolder holder;

    private Camera camera;

    /**
     * True between surfaceCreated and surfaceDestroyed; setCamera checks it to know whether the
     * holder can take a preview yet.
     */
    private boolean surfaceReady;

    protected CameraLayout(final CameraActivity activity) {
        super(activity);
        SurfaceView surface = new SurfaceView(activity);
        addView(surface);
        holder = surface.getHolder();
        // Registered at construction, so surfaceCreated always reaches this layout and sets
        // surfaceReady.
        holder.addCallback(this);

        keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Other keys go on to the dialog. Back is consumed on both down and up, but only
                // the up event finishes the activity, so one press finishes it once.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    activity.finish();
                }
                return true;
            }
        };
        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        };
    }

    /**
     * Shows the preview of camera, or stops the shown one for null.
     */
    public void setCamera(Camera camera) {
        // The old camera is stopped only when it is replaced. Passing the same camera again keeps
        // it and calls startPreview on it again if the surface is ready.
        if (this.camera != null && this.camera != camera) {
            this.camera.stopPreview();
        }
        this.camera = camera;
        if (camera != null && surfaceReady) {
            startPreview();
        }
    }

    /**
     * @return the supported size closest to width x height
     */
    protected Camera.Size findPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The distance is the sum of width and height differences. For a 640x480 target,
            // 640x360 scores 120 and 720x480 scores 80, so 720x480 wins. Ties keep the earlier
            // size, and an empty list returns null.
            int distance = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        return best;
    }

    public void release() {
        // The callback is removed first, so a later surfaceCreated cannot restart a preview;
        // setCamera(null) then stops the current one.
        holder.removeCallback(this);
        setCamera(null);
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera reference is kept, so the next surfaceCreated restarts the preview on the new
        // surface.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Callers of setCamera and surfaceCreated get an unchecked IllegalStateException if
            // the surface can't be attached.
            throw new IllegalStateException(e);
        }
        // Portrait turns the preview 90 degrees and landscape leaves it as it is. The orientation
        // is read on each start, so a new configuration takes effect at the next start.
        camera.setDisplayOrientation(isPortrait() ? 90 : 0);
        camera.startPreview();
    }
}
