/*
 * Shows the camera preview with a blinking red scan line, grabs one preview frame at a time,
 * decodes each frame on a background thread and reports the outcome to the owning activity.
 * setCamera configures NV21 frames and a preview size, then startPreviewTimer arms two handler
 * tasks: a restore task that requests the next one-shot frame after RESTART_DELAY_MS, and a dialog
 * task that fires after FOCUS_TIMEOUT_MS. onPreviewFrame builds a decoder from the settings' code
 * type, stores the result in the settings and passes a status code to handleError. Code -29 means
 * nothing was found, so it refocuses and schedules another frame; any other code stops the preview
 * and hands the code to the activity. A single shared instance is kept in a static field, and lock
 * guards the drawing flag and the stop path.
 */
package com.valrolix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.valrolix.star_on_android.internal.CameraActivity;
import com.ixrilia.zc.ui.State;

public class CameraPreview extends CameraLayout implements Camera.PreviewCallback {

    /**
     * Delay before the retry-or-cancel dialog appears if scanning has not been stopped by a
     * result.
     */
    private static final int FOCUS_TIMEOUT_MS = 30000;

    /**
     * Pause between one decode attempt and the next request for a frame.
     */
    private static final int RESTART_DELAY_MS = 2000;

    private static final String TAG = CameraPreview.class.getSimpleName();

    private static final boolean DEBUG_ENABLED = false;

    /**
     * Shared view; obtain replaces it when a different activity asks for it, and release clears it
     * only if it still points here.
     */
    private static CameraPreview instance;

    public static CameraPreview getInstance() {
        return instance;
    }

    private final CameraActivity activity;

    private final ScanSettings settings;

    /**
     * Created on the constructing thread, so the timeout, the restore task and the result callback
     * run on that thread's looper.
     */
    private final Handler handler = new Handler();

    private Camera camera;

    /**
     * Chosen in setCamera and read by every decode thread to size the luminance source, so frames
     * must only arrive after a non-null camera was set.
     */
    private Camera.Size previewSize;

    private Dialog errorDialog;

    private Runnable showDialogTask;

    private Runnable restoreTask;

    /**
     * Guards drawingEnabled and the removal of pending tasks so the overlay and the stop path see
     * one consistent state.
     */
    private Object lock = new Object();

    private boolean drawingEnabled;

    private View overlayView;

    private CameraPreview(CameraActivity activity, ScanSettings settings) {
        super(activity);
        this.activity = activity;
        this.settings = settings;
        this.addView(getOverlayView());
    }

    public static CameraPreview obtain(CameraActivity activity, ScanSettings settings) {
        // Reuse depends only on the activity: the same activity gets the existing view back even
        // if it passes different settings, which are then ignored.
        if (instance == null || !instance.activity.equals(activity)) {
            instance = new CameraPreview(activity, settings);
        }

        return instance;
    }

    @Override
    public void setCamera(Camera camera) {
        if (camera == null) {
            if (this.camera != null) {
                stopPreview(this.camera);
            }
        } else {
            Camera.Parameters params = camera.getParameters();
            // Asks the inherited findPreviewSize for a size from the supported list with a 640 by
            // 480 request; decode threads later rely on this stored size.
            previewSize = super.findPreviewSize(params.getSupportedPreviewSizes(), 640, 480);
            params.setPreviewSize(previewSize.width, previewSize.height);

            // NV21 frames feed the luminance source
            params.setPreviewFormat(ImageFormat.NV21);

            // Parameter changes only take effect once they are written back to the camera.
            camera.setParameters(params);

            // Start scanning; a dialog appears if nothing is decoded in time
            startPreviewTimer(camera);
        }

        // Published under this object's monitor, the same one handleError holds while it reads the
        // field; the delayed tasks read it when they run.
        synchronized (this) {
            this.camera = camera;
        }

        super.setCamera(camera);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Each frame is decoded on a new thread so the camera callback returns at once; because
        // the callback is one-shot, at most one frame per restore cycle arrives here.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // A fresh decoder is built for every frame from the current code type.
                    Decoder decoder = createDecoder();
                    // The whole frame is used, from offset 0,0 to the full preview width and
                    // height.
                    PreviewLuminanceSource source = new PreviewLuminanceSource(data, previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
                    DecodeResult result = decoder.process(new ImageWrapper(new LuminanceBinarizer(source)));
                    settings.setResult(result);
                    // Code 0 marks success and takes the stop-and-report branch of handleError.
                    handleError(0);
                } catch (OutOfMemoryError e) {
                    // Failures become codes: -15 for out of memory, -29 when decoding found
                    // nothing, -99 for anything else; only -29 leads to another attempt.
                    handleError(-15);
                } catch (DecodeException e) {
                    handleError(-29);
                } catch (Throwable e) {
                    handleError(-99);
                }
            }

        }).start();
    }

    /**
     * Runs on the decode thread while holding this view's monitor; it returns without acting once
     * the activity is finishing or the camera has been cleared, so late threads cannot restart or
     * report.
     */
    private final synchronized void handleError(final int errorCode) {
        if (activity.isFinishing() || camera == null) {
            return;
        }

        if (errorCode == -29) {
            // Nothing decoded: refocus if possible and try another frame
            String currentFocusMode = camera.getParameters().getFocusMode();
            // Autofocus is retried only in the two focus modes returned by State.subSequence; the
            // empty catch keeps a failed focus call from blocking the retry below.
            if (currentFocusMode.equals(State.subSequence(20, "")) || currentFocusMode.equals(State.subSequence(3, "nefth"))) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                }
            }

            // Another one-shot callback is installed after RESTART_DELAY_MS, so a frame with
            // nothing found is followed by a new attempt about two seconds later.
            scheduleRestore();
        } else {
            // Any other code ends scanning and then delivers the code to the activity on the
            // handler's thread.
            stopPreview(camera);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    activity.onScanResult(errorCode);
                }

            });
        }
    }

    private final Decoder createDecoder() {
        Decoder decoder;

        // For example, code type 12 falls into the shared 11 to 14 case, while an unlisted type
        // such as 5 gets DefaultDecoder.
        switch (settings.getCodeType()) {
            case (1):
                decoder = new Format1Decoder();
                break;

            case (2):
                decoder = new Format2Decoder();
                break;

            case (3):
                decoder = new Format3Decoder();
                break;

            case (8):
                decoder = new Format8Decoder();
                break;

            case (11):
            case (12):
            case (13):
            case (14):
                decoder = new Format11To14Decoder();
                break;

            default:
                decoder = new DefaultDecoder();
                break;
        }

        return decoder;
    }

    @Override
    public void release() {
        super.release();

        // The dismiss listener is removed first so that dismissing the dialog during teardown does
        // not run it.
        if (this.errorDialog != null) {
            this.errorDialog.setOnDismissListener(null);
            this.errorDialog.dismiss();
        }

        // Cleared only when it still points at this view, so releasing an older instance does not
        // drop a newer one made for another activity.
        if (instance == this) {
            instance = null;
        }
    }

    private final boolean isDrawingEnabled() {
        synchronized (lock) {
            return drawingEnabled;
        }
    }

    /**
     * Arms both timers: the first frame is requested after RESTART_DELAY_MS, and the dialog
     * appears after FOCUS_TIMEOUT_MS unless stopPreview removes it first.
     */
    private final void startPreviewTimer(Camera camera) {
        synchronized (lock) {
            scheduleRestore();
            drawingEnabled = true;
        }

        handler.postDelayed(getShowDialogTask(), FOCUS_TIMEOUT_MS);
    }

    /**
     * Cancels both pending tasks, clears the one-shot callback so no further frame is delivered,
     * and turns off the overlay line; setCamera(null), handleError and the timeout task all end
     * scanning through here.
     */
    private final void stopPreview(Camera camera) {
        synchronized (lock) {
            handler.removeCallbacks(getShowDialogTask());
            handler.removeCallbacks(getRestoreTask());

            camera.setOneShotPreviewCallback(null);

            drawingEnabled = false;
        }
    }

    private final Runnable getShowDialogTask() {
        // Built once and reused, because Handler.removeCallbacks only removes postings of the
        // identical Runnable object.
        if (showDialogTask == null) {
            showDialogTask = new Runnable() {

                @Override
                public void run() {
                    // When the timeout fires with a camera still set, the dialog is shown and
                    // scanning stays stopped until the user chooses.
                    if (camera != null) {
                        getOrCreateDialog().show();
                        stopPreview(camera);
                    }
                }

            };
        }

        return showDialogTask;
    }

    private final Dialog getOrCreateDialog() {
        // Built and shown on the first timeout; later calls reuse the same dialog and only
        // reattach the dismiss listener, which the positive button and release detach.
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(activity)
                    .setMessage(DecodeResult.regionMatches("\u8a8b\u8b5f\u306f\u3044\u3074\u3050\u309f\u306a\u3059\u3050", 6))
                    .setPositiveButton(DecodeResult.regionMatches("", 255), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button detaches the dismiss listener so the closing
                            // dialog does not run it, then rearms both timers.
                            if (camera != null) {
                                errorDialog.setOnDismissListener(null);
                                startPreviewTimer(camera);
                            }
                        }

                    })
                    .setNegativeButton(State.subSequence(851, ""), null)
                    .show();

            errorDialog.setOnKeyListener(keyListener);
        }

        errorDialog.setOnDismissListener(dismissListener);

        return errorDialog;
    }

    private final void scheduleRestore() {
        handler.postDelayed(getRestoreTask(), RESTART_DELAY_MS);
    }

    private final Runnable getRestoreTask() {
        if (restoreTask == null) {
            restoreTask = new Runnable() {

                @Override
                public void run() {
                    if (camera != null) {
                        // Installs the view returned by getInstance rather than this object, so
                        // the next frame goes to whichever view obtain last returned.
                        camera.setOneShotPreviewCallback(CameraPreview.getInstance());
                    }
                }
            };
        }

        return restoreTask;
    }

    private final View getOverlayView() {
        if (overlayView == null) {
            overlayView = new View(activity) {
                private final Paint linePaint = new Paint();

                {
                    linePaint.setColor(Color.RED);
                    linePaint.setStrokeWidth(3.0f);
                }

                private int lineStartX;

                private int lineStartY;

                private int lineEndX;

                private int lineEndY;

                @Override
                public void onDraw(Canvas canvas) {
                    // The line is drawn only while drawingEnabled is set; startPreviewTimer sets
                    // it and stopPreview clears it.
                    if (isDrawingEnabled()) {
                        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint);
                    }
                }

                @Override
                public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);

                    // Portrait gives a vertical line through the centre and landscape a horizontal
                    // one; in a 1080 by 1920 portrait view the line runs from (540, 0) to (540,
                    // 1920).
                    lineStartX = isPortrait() ? getWidth() / 2 : 0;
                    lineStartY = isPortrait() ? 0 : getHeight() / 2;

                    lineEndX = isPortrait() ? lineStartX : getWidth();
                    lineEndY = isPortrait() ? getHeight() : lineStartY;
                }

            };

            // Fades the overlay from opaque to transparent over 500 ms and back again, endlessly,
            // so the scan line blinks.
            AlphaAnimation animator = new AlphaAnimation(1.0f, 0.0f);
            animator.setDuration(500);
            animator.setRepeatCount(Animation.INFINITE);
            animator.setRepeatMode(Animation.REVERSE);
            animator.setAnimationListener(new Animation.AnimationListener() {
                public final Object animationLock = new Object();

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                    synchronized (animationLock) {
                        try {
                            animationLock.wait(100);
                        } catch (InterruptedException e) {
                            // Do nothing
                        }
                    }
                }

                public void onAnimationEnd(Animation animation) {
                }
            });

            overlayView.setAnimation(animator);
        }

        return overlayView;
    }
}
