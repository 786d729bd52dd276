/*
 * Holds the EGL state that a native rendering engine draws through on Android: one window surface
 * built on a SurfaceHolder, a table of up to 100 offscreen pbuffer surfaces keyed by caller ids,
 * and the contexts bound to them. attachSurface hands over the holder and wakes any thread blocked
 * on the shared lock inside initialize or checkSurface. initialize builds the display, configs,
 * contexts and the first screen pbuffer, then asks the native side which support mode it offers
 * and rebuilds surfaces to match. setDrawTarget and contextChange2D switch which surface and
 * context are current, wait3DRender swaps buffers, and terminate destroys everything and resets
 * the flags. All state is static, so every instance and every caller share it, and terminate
 * expects initialize to have run first.
 */
package com.valrolix.star_on_android.internal;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.view.SurfaceHolder;

import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class JbOgl {
    /**
     * Gates the verbose logging in the static drawing, pbuffer and initialization paths.
     */
    private static boolean debug = false;
    /**
     * Public flag that terminate clears; nothing else in this class reads or writes it.
     */
    public static boolean draw3dEnabled;
    /**
     * Gates the logging in the instance lifecycle methods (attach, detach, suspend, start,
     * resume).
     */
    private static boolean traceEnabled = false;
    /**
     * Selects the pixmap branch in initialize, setDrawTarget and wait3DRender; initialize assigns
     * it before branching on it.
     */
    private static boolean usePixmap;
    /**
     * Makes initialize return 0 at once on repeated calls until terminate clears it.
     */
    private static boolean initialized;

    /**
     * Length of the three parallel pbuffer arrays; when every slot holds an id, getPbufferIndex
     * returns -2.
     */
    private static final int MAX_PBUFFERS = 100;
    /**
     * Set when initialize gets past its idempotence check, before it waits for a surface holder;
     * never cleared here.
     */
    public static boolean initRequested = false;

    /**
     * Null between detachSurface (or terminate) and the next attachSurface; initialize and
     * checkSurface wait on lock while it is null.
     */
    private static SurfaceHolder surfaceHolder;
    /**
     * Set by suspend, cleared by resume and terminate; getReinitBitmap reads it to decide whether
     * to hand back suspendBitmap.
     */
    private static boolean suspended;
    /**
     * True only when nativeInitialize reports a support mode above 0; it enables window-surface
     * handling in checkSurface and wait3DRender.
     */
    private static boolean engineReady;
    /**
     * True for support mode 2 or 3; a dedicated windowContext then renders to the window, and
     * contexts[1] aliases it.
     */
    private static boolean hasSharedContext;
    /**
     * True only for support mode 3; secondContext is then created sharing objects with
     * windowContext.
     */
    private static boolean hasSecondaryShared;
    /**
     * Read from nativeIs8888; picks the fallback pbuffer config and the 8888 window attribute
     * list.
     */
    private static boolean is8888;
    /**
     * Set by detachSurface when a window surface exists; checkSurface then destroys and recreates
     * that surface on the rendering thread.
     */
    private static boolean surfaceDirty;

    private static EGL10 egl;
    /**
     * GL handle used by the viewport and scissor helpers; reassigned whenever initialize or the
     * pixmap path makes a new context current.
     */
    private static GL gl;
    private static EGLDisplay display;

    /**
     * Records the context last made current through this class; checkCurrent compares against it
     * to decide whether to unbind.
     */
    private static EGLContext currentContext = EGL10.EGL_NO_CONTEXT;
    private static EGLContext windowContext = EGL10.EGL_NO_CONTEXT;
    /**
     * Either its own context (shared context mode) or an alias of secondaryContexts[0]; terminate
     * relies on that to avoid destroying it twice.
     */
    private static EGLContext secondContext = EGL10.EGL_NO_CONTEXT;
    private static EGLContext pixmapContext = EGL10.EGL_NO_CONTEXT;
    /**
     * Two entries: index 0 serves pbuffers for the screen id, index 1 serves every other id and
     * only ever aliases windowContext or contexts[0].
     */
    private static EGLContext[] contexts;
    /**
     * Parallel to contexts and used by contextChange2D mode 4; index 1 only aliases secondContext
     * or secondaryContexts[0].
     */
    private static EGLContext[] secondaryContexts;

    private static EGLSurface windowSurface = EGL10.EGL_NO_SURFACE;
    private static EGLSurface pixmapSurface = EGL10.EGL_NO_SURFACE;
    /**
     * Slot i holds the surface for the id in pbufferIds[i]; a free slot holds EGL_NO_SURFACE.
     */
    private static EGLSurface[] pbufferSurfaces;

    /**
     * Caller id owning each slot; 0 marks the slot free, which is how getPbufferIndex and
     * terminate treat it.
     */
    private static long[] pbufferIds;
    /**
     * Frame style a slot's surface was created for; getPbufferIndex compares it to decide whether
     * the screen pbuffer must be rebuilt.
     */
    private static long[] pbufferTags;

    /**
     * Frame buffer returned by getBitmap; sized drawWidth by drawHeight once initialize finishes.
     */
    private static Bitmap drawBitmap;
    /**
     * Screen-sized bitmap returned by getReinitBitmap and getSuspendBitmap.
     */
    private static Bitmap suspendBitmap;
    private static Bitmap compressedBitmap;

    /**
     * Cleared at the start of setDrawTarget and set by getPbufferIndex when it fills a new slot,
     * so setDrawTarget can return 1 in that case.
     */
    private static boolean pbufferCreated;
    /**
     * Id of the target last made current; checkCurrent mode 2 unbinds only when the id being
     * released matches it.
     */
    private static int contextId;
    private static int screenId;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Draw size starts equal to the screen size and grows by scale / screenScale when initialize
     * finds scale above 1.
     */
    private static int drawWidth;
    private static int drawHeight;
    /**
     * Current orientation style of the screen target; setDrawTarget swaps width and height when it
     * moves between zero and nonzero.
     */
    private static int frameStyle;
    private static float screenScale;
    /**
     * Starts as the player's scale, then initialize divides it by baseScale; compressBitmap
     * shrinks by its reciprocal.
     */
    private static float scale;
    private static int baseScale;

    private static EGLConfig windowConfig;
    private static EGLConfig pixmapConfig;
    private static EGLConfig pbufferConfig;

    /**
     * Monitor shared by attachSurface, initialize, checkSurface and the drawing paths; waits on it
     * must happen while holding it.
     */
    private static Object lock = new Object();
    /**
     * Mode 0, passed to checkCurrent (unbind unconditionally) and to nativeSetContext.
     */
    private static final int DEFAULT_MODE = 0;
    /**
     * Attribute lists are key/value pairs; chooseEglConfig reads them two entries at a time, so
     * each must have an even length.
     */
    private static int[] windowConfigAttribs = {};
    private static int[] windowConfigAttribs8888 = {};
    private static int[] primaryConfigAttribs = {};
    private static int[] fallbackConfigAttribs = {};
    /**
     * updatePbufferAttribs writes the width into index 1 and the height into index 3, so this list
     * must keep width and height values at those positions.
     */
    private static int[] pbufferAttribs = {};
    private static final String EMPTY = "";

    /**
     * Synchronizes on both the instance and the static lock; taking lock is what allows notifyAll
     * on it.
     */
    public synchronized void attachSurface(SurfaceHolder a_SurfaceHolder) {
        synchronized (lock) {
            if (traceEnabled) {
                Log.e(State.subSequence(189, ""), "JbOgl.attachSurface() enter");
            }
            surfaceHolder = a_SurfaceHolder;
            // initialize and checkSurface call lock.wait while the holder is null; without this
            // wake-up they would block until another notify on lock.
            lock.notifyAll();
            if (traceEnabled) {
                Log.e(star_on_androidll.regionMatches("", -123), "JbOgl.attachSurface() exit");
            }
        }
    }

    /**
     * Leaves the EGL window surface alive and only marks it dirty, so the next checkSurface, which
     * runs under lock, destroys and recreates it.
     */
    public synchronized void detachSurface() {
        synchronized (lock) {
            if (traceEnabled) {
                Log.e(State.subSequence(4, ""), "JbOgl.detachSurface() enter");
            }
            if (windowSurface != EGL10.EGL_NO_SURFACE) {
                if (traceEnabled) {
                    Log.e(star_on_androidll.regionMatches("", 385), "JbOgl.detachSurface():1");
                }
                surfaceDirty = true;
            }
            // A null holder makes the next checkSurface or initialize wait for attachSurface.
            surfaceHolder = null;
            if (traceEnabled) {
                Log.e(State.subSequence(7, ""), "JbOgl.detachSurface() exit");
            }
        }
    }
    /**
     * The native side is switched to bitmap output before the flag is raised, so getReinitBitmap
     * never reports a suspend that the bitmap has not yet been set up for.
     */
    public synchronized void suspend() {
        if (traceEnabled) {
            Log.e(State.subSequence(181, ""), "JbOgl.setSuspend()");
        }
        nativeSetSurfaceToBitmap();
        suspended = true;
    }
    /**
     * Not synchronized; it only forwards to the native engine start.
     */
    public void start() {
        if (traceEnabled) {
            Log.e(State.subSequence(6, ""), "JbOgl.setStart()");
        }
        nativeInitializeEngine();
    }

    public synchronized void resume() {
        if (traceEnabled) {
            Log.e(star_on_androidll.regionMatches("", 31), "JbOgl.clearSuspend()");
        }
        suspended = false;
    }

    /**
     * Returns suspendBitmap only when the engine is ready and either suspend has run or the native
     * side reports a dialog (value 1); e.g. suspended true with engineReady false still yields
     * null.
     */
    public synchronized Bitmap getReinitBitmap() {
        if (traceEnabled) {
            Log.e(State.subSequence(30, ""), "JbOgl.reInitSurface()");
        }
        if ((suspended || nativeIsDialogShow() == 1) && engineReady) {
            if (traceEnabled) {
                Log.e(State.subSequence(4, ""), "JbOgl.reInitSurface():1");
            }
            return suspendBitmap;
        }
        return null;
    }

    /**
     * Callers must hold lock, since lock.wait throws IllegalMonitorStateException otherwise;
     * wait3DRender, contextChange2D and setDrawTarget all call it inside synchronized (lock). Does
     * nothing and returns true while the engine is not ready; otherwise it waits once for a
     * holder, then rebuilds the window surface if it is dirty or missing. Returns false only when
     * eglCreateWindowSurface fails.
     */
    private static boolean checkSurface() {
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 5), "JbOgl.checkSurface() enter");
        }
        if (engineReady) {
            if (surfaceHolder == null) {
                try {
                    // A single wait rather than a loop: it returns on the first notify, interrupt
                    // or spurious wake-up.
                    lock.wait();
                } catch (InterruptedException ex) {

                }
            }

            if (debug) {
                Log.e(star_on_androidll.regionMatches("", 95), "JbOgl.checkSurface():1");
            }
            // Covers both the first creation after initialize and a rebuild after detachSurface.
            if (surfaceDirty || windowSurface == EGL10.EGL_NO_SURFACE) {
                if (debug) {
                    Log.e(star_on_androidll.regionMatches("", 42), "JbOgl.checkSurface():2");
                }
                if (surfaceDirty) {
                    // The native side is told to drop its context and currentContext is reset
                    // before the old surface is destroyed, so nothing still refers to a surface
                    // that is being torn down.
                    surfaceDirty = false;
                    nativeSetContext(DEFAULT_MODE);
                    currentContext = EGL10.EGL_NO_CONTEXT;
                    egl.eglDestroySurface(display, windowSurface);
                }
                // The holder is marked GPU type before the EGL window surface is created on it,
                // the same order initialize uses.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                windowSurface = egl.eglCreateWindowSurface(display, windowConfig, surfaceHolder, null);
                if (windowSurface == EGL10.EGL_NO_SURFACE) {
                    // The error code only chooses which failure message is logged; every case ends
                    // in the same false return.
                    switch (egl.eglGetError()) {
                        case EGL10.EGL_BAD_ALLOC: {
                            Log.e(State.subSequence(6, ""),
                                    "JbOgl.checkSurface() eglCreateWindowSurface() fails:1");
                            break;
                        }
                        case EGL10.EGL_BAD_CONFIG: {
                            Log.e(star_on_androidll.regionMatches("", 371),
                                    "JbOgl.checkSurface() eglCreateWindowSurface() fails:2");
                            break;
                        }
                        case EGL10.EGL_BAD_MATCH: {
                            Log.e(State.subSequence(5, ""),
                                    "JbOgl.checkSurface() eglCreateWindowSurface() fails:4");
                            break;
                        }
                        case EGL10.EGL_BAD_PARAMETER: {
                            Log.e(star_on_androidll.regionMatches("", 4),
                                    "JbOgl.checkSurface() eglCreateWindowSurface() fails:3");
                            break;
                        }
                        default: {
                            Log.e(State.subSequence(24, ""),
                                    "JbOgl.checkSurface() eglCreateWindowSurface() fails:5");
                            break;
                        }
                    }
                    Log.e(star_on_androidll.regionMatches("", 86), "JbOgl.checkSurface() exit:2");
                    return false;
                }
            }
            if (debug) {
                Log.e(star_on_androidll.regionMatches("", 50), "JbOgl.checkSurface() exit:3");
            }
        }

        return true;
    }

    /**
     * Unbinds whatever is current before a surface is destroyed. Mode 0 always unbinds; mode 1
     * unbinds only if the window or second context is current; mode 2 only if a pbuffer context is
     * current and a_Index equals contextId. Example: releasing id 5 while contextId is 7 leaves
     * the binding alone.
     */
    private static void checkCurrent(int a_Mode, int a_Index) {
        if (a_Mode == DEFAULT_MODE) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (debug) {
                Log.e(State.subSequence(-1, ""), "JbOgl.checkCurrent():1");
            }
        } else if ((a_Mode == 1) && ((currentContext == windowContext) || (currentContext == secondContext))) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (debug) {
                Log.e(State.subSequence(149, ""), "JbOgl.checkCurrent():2");
            }
        } else if ((a_Mode == 2)
            && ((currentContext == contexts[0])
                || (currentContext == contexts[1])
                || (currentContext == secondaryContexts[0])
                || (currentContext == secondaryContexts[1])) && (a_Index == contextId)) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (debug) {
                Log.e(star_on_androidll.regionMatches("", 6), "JbOgl.checkCurrent():3");
            }
        }
    }
    /**
     * The sizes come from the screen, not from the caller: screenWidth 480 with scale 2.0 and
     * screenScale 1.0 gives a width of 960.
     */
    private static void updatePbufferAttribs() {
        int width = (int) (screenWidth * (scale / screenScale));
        int height = (int) (screenHeight * (scale / screenScale));
        pbufferAttribs[1] = width;
        pbufferAttribs[3] = height;
    }

    /**
     * Linear scan of the slot table. An existing id returns its slot, and the screen id's surface
     * is rebuilt when its frame style changed and a nonzero size was given. A new id takes the
     * first free slot and gets a fresh surface, plus contexts when first needed. Returns -1 on an
     * EGL failure and -2 when no slot is free.
     */
    private static int getPbufferIndex(int a_Index, int a_Width, int a_Height, int a_FrameStyle) {
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 799),
                    new StringBuilder(star_on_androidll.regionMatches("", 47)).append(a_Index).toString());
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 6),
                    new StringBuilder(State.subSequence(24, "")).append(a_FrameStyle).toString());
        }
        // Remembers only the first free slot seen; it is used only if the id turns up nowhere in
        // the whole table.
        int w_FreeIndex = -1;
        for (int w_Index = 0; w_Index < MAX_PBUFFERS; w_Index++) {
            if (pbufferIds[w_Index] == a_Index) {
                if (debug) {
                    Log.e(State.subSequence(54, ""),
                            new StringBuilder(State.subSequence(-115, "")).append(w_Index).toString());
                }
                // check size
                if ((a_Index == screenId) && (pbufferTags[w_Index] != a_FrameStyle) && (a_Width != 0) && (a_Height != 0)) {
                    if (debug) {
                        Log.e(star_on_androidll.regionMatches("", 475),
                                new StringBuilder(State.subSequence(-30, "")).append(w_Index).toString());
                    }
                    // destroy old pbuffer
                    if (pbufferSurfaces[w_Index] != EGL10.EGL_NO_SURFACE) {
                        // The surface may be bound, so it is unbound first when this id is the
                        // current one.
                        checkCurrent(2, a_Index);
                        egl.eglDestroySurface(display, pbufferSurfaces[w_Index]);
                        pbufferSurfaces[w_Index] = EGL10.EGL_NO_SURFACE;
                    }
                    // The new surface takes the screen-derived size, so a_Width and a_Height only
                    // decide whether to rebuild, not the dimensions.
                    updatePbufferAttribs();
                    pbufferSurfaces[w_Index] = egl.eglCreatePbufferSurface(display, pbufferConfig, pbufferAttribs);
                    if (pbufferSurfaces[w_Index] == EGL10.EGL_NO_SURFACE) {
                        switch (egl.eglGetError()) {
                            case EGL10.EGL_BAD_ALLOC: {
                                Log.e(State.subSequence(2867, ""),
                                        "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:01");
                                break;
                            }
                            case EGL10.EGL_BAD_CONFIG: {
                                Log.e(star_on_androidll.regionMatches("", 1113),
                                        "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:02");
                                break;
                            }
                            case EGL10.EGL_BAD_MATCH: {
                                Log.e(star_on_androidll.regionMatches("", 4),
                                        "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:04");
                                break;
                            }
                            case EGL10.EGL_BAD_PARAMETER: {
                                Log.e(star_on_androidll.regionMatches("", 261),
                                        "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:03");
                                break;
                            }
                            default: {
                                Log.e(star_on_androidll.regionMatches("", 4),
                                        "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:05");
                                break;
                            }
                        }

                        return -1;
                    }
                    // The tag is updated only after the surface was created, so a failed rebuild
                    // is retried on the next call.
                    pbufferTags[w_Index] = a_FrameStyle;
                }
                return w_Index;
            } else if (pbufferIds[w_Index] == 0 && w_FreeIndex == -1) {
                w_FreeIndex = w_Index;
            }
        }
        if (w_FreeIndex >= 0) {
            // The id and tag are written before creation so that the failure path below and
            // releasePbufferIndex in the catch can find and free the slot.
            pbufferIds[w_FreeIndex] = a_Index;
            pbufferTags[w_FreeIndex] = a_FrameStyle;
            try {
                updatePbufferAttribs();
                pbufferSurfaces[w_FreeIndex] = egl.eglCreatePbufferSurface(display, pbufferConfig, pbufferAttribs);
                if (pbufferSurfaces[w_FreeIndex] == EGL10.EGL_NO_SURFACE) {
                    switch (egl.eglGetError()) {
                        case EGL10.EGL_BAD_ALLOC: {
                            Log.e(star_on_androidll.regionMatches("", 53),
                                    "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:1");
                            break;
                        }
                        case EGL10.EGL_BAD_CONFIG: {
                            Log.e(star_on_androidll.regionMatches("", 35),
                                    "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:2");
                            break;
                        }
                        case EGL10.EGL_BAD_MATCH: {
                            Log.e(star_on_androidll.regionMatches("", -3),
                                    "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:4");
                            break;
                        }
                        case EGL10.EGL_BAD_PARAMETER: {
                            Log.e(State.subSequence(99, ""),
                                    "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:3");
                            break;
                        }
                        default: {
                            Log.e(State.subSequence(4, ""),
                                    "JbOgl.getPbufferIndex() eglCreatePbufferSurface() fails:5");
                            break;
                        }
                    }
                    // Creation failed, so the slot is returned to the free pool before reporting
                    // -1.
                    pbufferIds[w_FreeIndex] = 0;
                    return -1;
                }
                if (a_Index == screenId) {
                    // The screen's two contexts are created lazily and only once, with no share
                    // context; later screen pbuffers reuse them.
                    if (contexts[0] == EGL10.EGL_NO_CONTEXT) {
                        contexts[0] = egl.eglCreateContext(display, pbufferConfig, EGL10.EGL_NO_CONTEXT, null);
                        if (contexts[0] == EGL10.EGL_NO_CONTEXT) {
                            Log.e(State.subSequence(198, ""),
                                    new StringBuilder(State.subSequence(63, ""))
                                    .append(egl.eglGetError()).toString());
                            return -1;
                        }
                        secondaryContexts[0] = egl.eglCreateContext(display, pbufferConfig, EGL10.EGL_NO_CONTEXT, null);
                        if (secondaryContexts[0] == EGL10.EGL_NO_CONTEXT) {
                            Log.e(star_on_androidll.regionMatches("", 7),
                                    new StringBuilder(star_on_androidll.regionMatches("", 4))
                                    .append(egl.eglGetError()).toString());
                            return -1;
                        }
                    }
                } else {
                    // Non-screen pbuffers never get their own contexts: entry 1 aliases
                    // windowContext when contexts are shared, otherwise contexts[0], and the
                    // secondary entry aliases secondContext once the engine is ready.
                    if (contexts[1] == EGL10.EGL_NO_CONTEXT) {
                        if (hasSharedContext) {
                            contexts[1] = windowContext;
                        } else {
                            contexts[1] = contexts[0];
                        }
                        if (engineReady) {
                            secondaryContexts[1] = secondContext;
                        } else {
                            secondaryContexts[1] = secondaryContexts[0];
                        }
                    }

                }
            } catch (Throwable ex) {
                if (debug) {
                    Log.e(State.subSequence(1953, ""),
                            new StringBuilder(star_on_androidll.regionMatches("", 82)).append(ex).toString());
                }
                releasePbufferIndex(a_Index);
                return -1;
            }
            // Set only on this new-slot path, never when an existing slot is reused or rebuilt.
            pbufferCreated = true;
            if (debug) {
                Log.e(State.subSequence(12, ""),
                        new StringBuilder(star_on_androidll.regionMatches("", 5)).append(w_FreeIndex).toString());
            }

        } else {
            Log.e(State.subSequence(1197, ""), "JbOgl.getPbufferIndex() fails by no space");
            // -2 lets callers tell a full table apart from an EGL failure (-1).
            w_FreeIndex = -2;
        }
        return w_FreeIndex;
    }
    /**
     * Frees the first slot holding a_Index, unbinding first if that pbuffer is current, and
     * returns 0; returns -1 when no slot holds the id. Contexts are left untouched.
     */
    public static int releasePbufferIndex(int a_Index) {
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 6),
                    new StringBuilder(star_on_androidll.regionMatches("", 6)).append(a_Index).toString());
        }
        int w_Result = 0;
        for (int w_Index = 0; w_Index < MAX_PBUFFERS; w_Index++) {
            if (pbufferIds[w_Index] == a_Index) {
                if (debug) {
                    Log.e(State.subSequence(16, ""), "JbOgl.releasePbufferIndex():1");
                }
                if (pbufferSurfaces[w_Index] != EGL10.EGL_NO_SURFACE) {
                    checkCurrent(2, a_Index);
                    egl.eglDestroySurface(display, pbufferSurfaces[w_Index]);
                    pbufferSurfaces[w_Index] = EGL10.EGL_NO_SURFACE;
                }
                pbufferIds[w_Index] = 0;
                if (debug) {
                    Log.e(State.subSequence(4, ""), "JbOgl.releasePbufferIndex():2");
                }
                return w_Result;
            }
        }
        Log.e(State.subSequence(3721, ""), "JbOgl.getPbufferIndex() fails");
        w_Result = -1;
        return w_Result;
    }
    /**
     * Looks up the slot for an id without creating anything; returns -1 when the id has no slot.
     */
    public static int checkPbuffer(int a_Index) {
        if (debug) {
            Log.e(State.subSequence(1325, ""), "JbOgl.checkPbuffer() enter");
        }
        for (int w_Index = 0; w_Index < MAX_PBUFFERS; w_Index++) {
            if (pbufferIds[w_Index] == a_Index) {
                if (debug) {
                    Log.e(State.subSequence(-4, ""),
                            new StringBuilder(State.subSequence(14, "")).append(w_Index).toString());
                }
                return w_Index;
            }
        }
        if (debug) {
            Log.e(State.subSequence(27, ""), "JbOgl.checkPbuffer() exit2");
        }
        return -1;
    }

    /**
     * Derives a number from the platform release string for nativeInitialize: 100 unless the
     * string starts with a given prefix, and within that prefix -1, the digit at index 4, or 10. A
     * non-digit at index 4 makes parseInt throw, which initialize's catch turns into -1.
     */
    private static int getAndroidVersionCode() {
        String w_Version = android.os.Build.VERSION.RELEASE;
        if (debug) {
            Log.e(State.subSequence(7, ""),
                    new StringBuilder(star_on_androidll.regionMatches("", 1197)).append(w_Version).toString());
        }
        int w_Major = 100;
        if (w_Version.startsWith(star_on_androidll.regionMatches("", -57))) {
            if (w_Version.startsWith(State.subSequence(163, ""))) {
                w_Major = -1;
            } else if (w_Version.startsWith(star_on_androidll.regionMatches("", 539))) {
                w_Major = Integer.parseInt(w_Version.substring(4,5));
            } else {
                w_Major = 10;
            }
        }
        return w_Major;
    }
    /**
     * Returns 1 when the device name equals a fixed name, ignoring case, else 0; the value is only
     * passed on to nativeInitialize.
     */
    private static int isSpecialDevice() {
        int w_Result = 0;
        String w_ModelName = android.os.Build.DEVICE;
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 385),
                    new StringBuilder(State.subSequence(5, "")).append(w_ModelName).toString());
        }
        if (w_ModelName.equalsIgnoreCase(star_on_androidll.regionMatches("", 147))) {
            w_Result = 1;
        }
        return w_Result;
    }
    /**
     * Runs once per initialize/terminate cycle under lock and returns 0 on success, -1 on any
     * failure. It needs attachSurface to have supplied a holder, or it blocks waiting for one.
     */
    public static int initialize() {
        synchronized (lock) {
            Log.e(star_on_androidll.regionMatches("", 817), "JbOgl.initialize():enter");
            // A repeated call returns before touching EGL or waiting for a holder.
            if (initialized) {
                return 0;
            }
            initRequested = true;
            if (debug) {
                Log.e(star_on_androidll.regionMatches("", 2385), "JbOgl.initialize():before attach");
            }
            // Same single wait as checkSurface; attachSurface's notifyAll releases it.
            if (surfaceHolder == null) {
                try {
                    lock.wait();
                } catch (InterruptedException ex) {

                }
            }

            if (debug) {
                Log.e(State.subSequence(5, ""), "JbOgl.initialize():after attach");
            }
            int[] w_EglVersion = new int[2];
            int[] w_NumConfig = new int[1];
            EGLConfig[] w_Configs = new EGLConfig[1];
            egl = (EGL10) EGLContext.getEGL();

            if (debug) {
                Log.e(star_on_androidll.regionMatches("", -46), "JbOgl.initialize(): 1");
            }
            // Default display, then eglInitialize; either failure ends initialization with -1
            // before any config or context exists.
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY) {
                Log.e(star_on_androidll.regionMatches("", 4),
                        "JbOgl.initialize() eglGetCurrentDisplay() fails");
                return -1;
            }
            if (debug) {
                Log.e(State.subSequence(146, ""), "JbOgl.initialize(): 2");
            }
            if (!egl.eglInitialize(display, w_EglVersion)) {
                Log.e(State.subSequence(4, ""), "JbOgl.initialize() eglInitialize() fails");
                return -1;
            }
            if (debug) {
                Log.e(State.subSequence(-2, ""), "JbOgl.initialize(): 3");
            }

            try {
                // Placeholder frame bitmap; the pbuffer path replaces it with one of the draw size
                // further down.
                drawBitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.RGB_565);
            } catch (Throwable ex) {
                if (debug) {
                    Log.e(star_on_androidll.regionMatches("", 1219),
                            new StringBuilder(State.subSequence(3363, "")).append(ex).toString());
                }
                usePixmap = false;
            }
            usePixmap = false;
            if (debug) {
                Log.e(State.subSequence(4, ""), "JbOgl.initialize(): 6");
            }
            try {
                if (!usePixmap) {
                    // The exact-match search comes first; only when it finds nothing does
                    // eglChooseConfig pick, taking its first result.
                    pbufferConfig = chooseEglConfig(primaryConfigAttribs);
                    if (pbufferConfig == null) {
                        if (!egl.eglChooseConfig(display, primaryConfigAttribs, w_Configs, 1, w_NumConfig)) {
                            Log.e(State.subSequence(-75, ""),
                                    "JbOgl.initialize() eglChooseConfig():2 fails");
                            return -1;
                        }
                        pbufferConfig = w_Configs[0];
                    }

                    if (debug) {
                        Log.e(star_on_androidll.regionMatches("", 3717), "JbOgl.initialize(): 7");
                    }
                    // The slot and context tables are rebuilt on every successful pass, which is
                    // why terminate must run before they can be used again.
                    contexts = new EGLContext[2];
                    secondaryContexts = new EGLContext[2];
                    pbufferSurfaces = new EGLSurface[MAX_PBUFFERS];
                    pbufferIds = new long[MAX_PBUFFERS];
                    pbufferTags = new long[MAX_PBUFFERS];
                    if ((contexts == null) || (secondaryContexts == null) || (pbufferSurfaces == null)) {
                        Log.e(star_on_androidll.regionMatches("", -13),
                                "JbOgl.initialize() pbuffer initialize fails");
                        return -1;
                    }
                    contexts[0] = EGL10.EGL_NO_CONTEXT;
                    contexts[1] = EGL10.EGL_NO_CONTEXT;
                    secondaryContexts[0] = EGL10.EGL_NO_CONTEXT;
                    secondaryContexts[1] = EGL10.EGL_NO_CONTEXT;
                    // Every slot starts free: no surface, id 0, tag 0.
                    for (int w_Index = 0; w_Index < MAX_PBUFFERS; w_Index++) {
                        pbufferSurfaces[w_Index] = EGL10.EGL_NO_SURFACE;
                        pbufferIds[w_Index] = 0;
                        pbufferTags[w_Index] = 0;
                    }

                    if (debug) {
                        Log.e(star_on_androidll.regionMatches("", -14), "JbOgl.initialize(): 8");
                    }
                    // create main context

                    screenId = nativeGetVirtualScreenId();
                    // The virtual screen's id, size and frame style come from the native side; the
                    // id is what marks the screen's own pbuffer slot.
                    screenWidth = nativeGetVirtualScreenWidth();
                    screenHeight = nativeGetVirtualScreenHeight();
                    frameStyle = nativeGetVirtualScreenFrameStyle();
                    if (debug) {
                        Log.e(star_on_androidll.regionMatches("", 6),
                                new StringBuilder(star_on_androidll.regionMatches("", 5)).append(screenId).toString());
                    }
                    if (debug) {
                        Log.e(star_on_androidll.regionMatches("", 5),
                                new StringBuilder(star_on_androidll.regionMatches("", 147)).append(frameStyle).toString());
                    }
                    // Scale factors come from the player object; baseScale is used below to
                    // normalize scale.
                    scale = StarPlayer.getStarPlayer().getScale();
                    screenScale = StarPlayer.getStarPlayer().getScreenScale();
                    baseScale = StarPlayer.getStarPlayer().getBaseScale();
                    drawWidth = screenWidth;
                    drawHeight = screenHeight;

                    // A pbuffer for the screen id is created and made current with contexts[0], so
                    // nativeInitialize runs with a current GL context.
                    int w_PbufferIndex = getPbufferIndex(screenId, drawWidth, drawHeight, frameStyle);
                    if (w_PbufferIndex < 0) {
                        if (debug) {
                            Log.e(State.subSequence(637, ""),
                                    new StringBuilder(star_on_androidll.regionMatches("", 13))
                                    .append(egl.eglGetError()).toString());
                        }
                        return -1;
                    }
                    if (debug) {
                        Log.e(star_on_androidll.regionMatches("", 735), "JbOgl.initialize(): 9");
                    }
                    if (!egl.eglMakeCurrent(display, pbufferSurfaces[w_PbufferIndex], pbufferSurfaces[w_PbufferIndex], contexts[0])) {
                        Log.e(State.subSequence(25, ""), "JbOgl.initialize() eglMakeCurrent():1 fails");
                        return -1;
                    }
                    currentContext = contexts[0];
                    contextId = screenId;
                    gl = currentContext.getGL();
                    if (debug) {
                        Log.e(State.subSequence(1, ""), "JbOgl.initialize(): 10");
                    }
                    // Support mode from the native side: 0 or below leaves engineReady false, 1
                    // makes it ready, 2 adds a shared window context, 3 also shares secondContext
                    // with it.
                    int w_SupportMode = nativeInitialize(usePixmap, scale, screenId, screenWidth, screenHeight, getAndroidVersionCode(), isSpecialDevice());
                    if (w_SupportMode > 0) {
                        engineReady = true;
                        if (w_SupportMode >= 2) {
                            hasSharedContext = true;
                            if (w_SupportMode == 3) {
                                hasSecondaryShared = true;
                            }
                        }
                    }

                    is8888 = nativeIs8888() == 1;
                    // Float divided by int: scale 3.0 with baseScale 2 gives 1.5.
                    scale = scale / baseScale ;

                    if (engineReady) {
                        // The first screen pbuffer and its contexts are thrown away unless
                        // contexts are not shared, scale is at most 1 and the format is 8888; in
                        // that one case the current pbuffer is kept.
                        if (hasSharedContext || scale > 1 || !is8888) {
                            releasePbufferIndex(screenId);
                            if (contexts[0] != EGL10.EGL_NO_CONTEXT) {
                                egl.eglDestroyContext(display, contexts[0]);
                                contexts[0] = EGL10.EGL_NO_CONTEXT;
                            }
                            if (secondaryContexts[0] != EGL10.EGL_NO_CONTEXT) {
                                egl.eglDestroyContext(display, secondaryContexts[0]);
                                secondaryContexts[0] = EGL10.EGL_NO_CONTEXT;
                            }
                            // With 8888 output the pbuffer config switches to the fallback
                            // attribute list before any new pbuffer is created.
                            if (is8888) {
                                pbufferConfig = chooseEglConfig(fallbackConfigAttribs);
                                if (pbufferConfig == null) {
                                    if (!egl.eglChooseConfig(display, fallbackConfigAttribs, w_Configs, 1, w_NumConfig)) {
                                        Log.e(State.subSequence(4, ""),
                                                "JbOgl.initialize() eglChooseConfig():2_1 fails");
                                        return -1;
                                    }
                                    pbufferConfig = w_Configs[0];
                                }
                            }
                            if (scale > 1 || (!hasSharedContext && !is8888)) {
                                if (scale > 1) {
                                    // Enlarged draw size: screenWidth 480, scale 1.5, screenScale
                                    // 1.0 gives a drawWidth of 720.
                                    drawWidth = (int) (screenWidth * (scale / screenScale));
                                    drawHeight = (int) (screenHeight * (scale / screenScale));
                                }
                                // With a shared context no screen pbuffer is recreated here,
                                // because rendering goes to the window through windowContext.
                                if (!hasSharedContext) {
                                    w_PbufferIndex = getPbufferIndex(screenId, drawWidth, drawHeight, frameStyle);
                                    if (w_PbufferIndex < 0) {
                                        if (debug) {
                                            Log.e(star_on_androidll.regionMatches("", 153),
                                                    new StringBuilder(State.subSequence(6, ""))
                                                    .append(egl.eglGetError()).toString());
                                        }
                                        return -1;
                                    }
                                    if (debug) {
                                        Log.e(star_on_androidll.regionMatches("", 55), "JbOgl.initialize(): 9");
                                    }
                                    if (!egl.eglMakeCurrent(display, pbufferSurfaces[w_PbufferIndex], pbufferSurfaces[w_PbufferIndex], contexts[0])) {
                                        Log.e(star_on_androidll.regionMatches("", 67),
                                                "JbOgl.initialize() eglMakeCurrent():2 fails");
                                        return -1;
                                    }
                                    currentContext = contexts[0];
                                    contextId = screenId;
                                    gl = currentContext.getGL();
                                    if (debug) {
                                        Log.e(star_on_androidll.regionMatches("", 40), "JbOgl.initialize(): 10");
                                    }
                                }
                            }
                        }
                        // drawBitmap follows the possibly enlarged draw size, while suspendBitmap
                        // always matches the screen size.
                        drawBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.RGB_565);
                        suspendBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
                        if (is8888) {
                            windowConfig = chooseEglConfig(windowConfigAttribs8888);
                        } else {
                            windowConfig = chooseEglConfig(windowConfigAttribs);
                        }
                        if (windowConfig == null) {
                            // Same two-step config choice as for the pbuffer: exact match first,
                            // then eglChooseConfig's first result.
                            if (!egl.eglChooseConfig(display, is8888 ? windowConfigAttribs8888 : windowConfigAttribs, w_Configs, 1, w_NumConfig)) {
                                Log.e(State.subSequence(5, ""),
                                        "JbOgl.initialize() eglChooseConfig():2_2 fails");
                                return -1;
                            }
                            windowConfig = w_Configs[0];
                        }

                        if (debug) {
                            Log.e(star_on_androidll.regionMatches("", 58), "JbOgl.initialize(): 11");
                        }
                        // Shared mode needs its own window context; secondContext shares with it
                        // only in mode 3, otherwise it stands alone.
                        if (hasSharedContext) {
                            windowContext = egl.eglCreateContext(display, windowConfig, EGL10.EGL_NO_CONTEXT, null);
                            if (windowContext == EGL10.EGL_NO_CONTEXT) {
                                Log.e(State.subSequence(5, ""),
                                        new StringBuilder(State.subSequence(-80, ""))
                                        .append(egl.eglGetError()).toString());
                                return -1;
                            }

                            if (debug) {
                                Log.e(State.subSequence(403, ""), "JbOgl.initialize(): 12");
                            }

                            if (hasSecondaryShared) {
                                secondContext = egl.eglCreateContext(display, windowConfig, windowContext, null);
                                if (secondContext == EGL10.EGL_NO_CONTEXT) {
                                    Log.e(State.subSequence(91, ""),
                                            new StringBuilder(State.subSequence(4, ""))
                                            .append(egl.eglGetError()).toString());
                                    return -1;
                                }
                            } else {
                                secondContext = egl.eglCreateContext(display, windowConfig, EGL10.EGL_NO_CONTEXT, null);
                                if (secondContext == EGL10.EGL_NO_CONTEXT) {
                                    Log.e(star_on_androidll.regionMatches("", 28),
                                            new StringBuilder(State.subSequence(2115, ""))
                                            .append(egl.eglGetError()).toString());
                                    return -1;
                                }
                            }
                        } else {
                            // Without shared contexts secondContext is the same object as
                            // secondaryContexts[0]; terminate skips one of the two destroys for
                            // that reason.
                            secondContext = secondaryContexts[0];
                        }
                        if (debug) {
                            Log.e(State.subSequence(187, ""), "JbOgl.initialize(): 13");
                        }
                        if (hasSharedContext) {
                            gl = windowContext.getGL();
                        }
                        if (debug) {
                            Log.e(State.subSequence(3, ""), "JbOgl.initialize(): 14");
                        }
                        // The window surface is created in every engine-ready mode, so
                        // wait3DRender has something to swap.
                        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
                        windowSurface = egl.eglCreateWindowSurface(display, windowConfig, surfaceHolder, null);
                        if (debug) {
                            Log.e(star_on_androidll.regionMatches("", 82), "JbOgl.initialize(): 15");
                        }
                        if (windowSurface == EGL10.EGL_NO_SURFACE) {
                            switch (egl.eglGetError()) {
                                case EGL10.EGL_BAD_ALLOC: {
                                    Log.e(star_on_androidll.regionMatches("", 89),
                                            "JbOgl.initialize() eglCreateWindowSurface() fails:1");
                                    return -1;
                                }
                                case EGL10.EGL_BAD_CONFIG: {
                                    Log.e(star_on_androidll.regionMatches("", 74),
                                            "JbOgl.initialize() eglCreateWindowSurface() fails:2");
                                    return -1;
                                }
                                case EGL10.EGL_BAD_MATCH: {
                                    Log.e(State.subSequence(4, ""),
                                            "JbOgl.initialize() eglCreateWindowSurface() fails:4");
                                    return -1;
                                }
                                case EGL10.EGL_BAD_PARAMETER: {
                                    Log.e(star_on_androidll.regionMatches("", 705),
                                            "JbOgl.initialize() eglCreateWindowSurface() fails:3");
                                    return -1;
                                }
                                default: {
                                    Log.e(star_on_androidll.regionMatches("", 3),
                                            "JbOgl.initialize() eglCreateWindowSurface() fails:5");
                                    return -1;
                                }
                            }
                        }
                        if (debug) {
                            Log.e(State.subSequence(35, ""), "JbOgl.initialize(): 16");
                        }
                        // Only in shared mode is the window made current here; otherwise the
                        // screen pbuffer stays current.
                        if (hasSharedContext) {
                            if (!egl.eglMakeCurrent(display, windowSurface, windowSurface, windowContext)) {
                                Log.e(star_on_androidll.regionMatches("", 164),
                                        "JbOgl.initialize() eglMakeCurrent() fails");
                                return -1;
                            }
                            currentContext = windowContext;
                            contextId = screenId;
                        }
                        if (debug) {
                            Log.e(star_on_androidll.regionMatches("", 107), "JbOgl.initialize(): 17");
                        }
                    } else {
                        // Engine not ready: with 8888 output the screen pbuffer and its contexts
                        // are rebuilt with the fallback config and made current again.
                        if (is8888) {
                            releasePbufferIndex(screenId);
                            if (contexts[0] != EGL10.EGL_NO_CONTEXT) {
                                egl.eglDestroyContext(display, contexts[0]);
                                contexts[0] = EGL10.EGL_NO_CONTEXT;
                            }
                            if (secondaryContexts[0] != EGL10.EGL_NO_CONTEXT) {
                                egl.eglDestroyContext(display, secondaryContexts[0]);
                                secondaryContexts[0] = EGL10.EGL_NO_CONTEXT;
                            }
                            pbufferConfig = chooseEglConfig(fallbackConfigAttribs);
                            if (pbufferConfig == null) {
                                if (!egl.eglChooseConfig(display, fallbackConfigAttribs, w_Configs, 1, w_NumConfig)) {
                                    Log.e(State.subSequence(287, ""),
                                            "JbOgl.initialize() eglChooseConfig():2_3 fails");
                                    return -1;
                                }
                                pbufferConfig = w_Configs[0];
                            }

                            w_PbufferIndex = getPbufferIndex(screenId, drawWidth, drawHeight, frameStyle);
                            if (w_PbufferIndex < 0) {
                                if (debug) {
                                    Log.e(State.subSequence(429, ""),
                                            new StringBuilder(star_on_androidll.regionMatches("", 86))
                                            .append(egl.eglGetError()).toString());
                                }
                                return -1;
                            }
                            if (debug) {
                                Log.e(State.subSequence(6, ""), "JbOgl.initialize(): 18");
                            }
                            if (!egl.eglMakeCurrent(display, pbufferSurfaces[w_PbufferIndex], pbufferSurfaces[w_PbufferIndex], contexts[0])) {
                                Log.e(star_on_androidll.regionMatches("", 3),
                                        "JbOgl.initialize() eglMakeCurrent():3 fails");
                                return -1;
                            }
                            currentContext = contexts[0];
                            contextId = screenId;
                            gl = currentContext.getGL();
                            if (debug) {
                                Log.e(State.subSequence(-109, ""), "JbOgl.initialize(): 19");
                            }
                        }
                        // In this branch scale becomes screenScale when that exceeds 1, which is
                        // the factor compressBitmap later divides by.
                        if (screenScale > 1) {
                            scale = screenScale;
                        }
                        drawBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.RGB_565);
                    }
                } else {
                    if (debug) {
                        Log.e(star_on_androidll.regionMatches("", 46), "JbOgl.initialize(): 20");
                    }
                    // Pixmap branch: binds the pixmap surface and context as they stand.
                    if (!egl.eglMakeCurrent(display, pixmapSurface, pixmapSurface, pixmapContext)) {
                        Log.e(star_on_androidll.regionMatches("", 1333),
                                "JbOgl.initialize() eglMakeCurrent():2 fails");
                        return -1;
                    }

                    currentContext = pixmapContext;
                }
            } catch (Throwable ex) {
                if (debug) {
                    Log.e(star_on_androidll.regionMatches("", 42),
                            new StringBuilder(State.subSequence(121, "")).append(ex).toString());
                }
                return -1;
            }
            if (debug) {
                Log.e(State.subSequence(3, ""), "JbOgl.initialize(): 21");
            }
            initialized = true;
            if (debug) {
                Log.e(star_on_androidll.regionMatches("", 157), "JbOgl.initialize():exit");
            }
            return 0;
        }

    }
    /**
     * Picks the first config whose surface-type bits overlap the requested ones, whose red, green
     * and blue sizes match exactly and whose depth is at least the requested depth. Example: a
     * request for 8/8/8 with depth 16 accepts an 8/8/8 config with depth 24 but skips 5/6/5. With
     * no EGL_SURFACE_TYPE in the list the bit test is always 0, so nothing matches.
     */
    private static EGLConfig chooseEglConfig(int[] a_RequestAttribs) {
        EGLConfig[] w_EglConfigs = new EGLConfig[50];
        int[] w_NumConfig = new int[1];
        int w_WantedSurfaceType = 0;
        int w_WantedRed = 0, w_WantedGreen = 0, w_WantedBlue = 0;
        int w_WantedDepth = 0;
        int[] w_SurfaceType = new int[1];
        int[] w_Red = new int[1];
        int[] w_Green = new int[1];
        int[] w_Blue = new int[1];
        int[] w_Depth = new int[1];

        if (debug) {
            Log.e(State.subSequence(765, ""), "JbOgl.getEglConfig() enter");
        }
        // Only five keys are read; any other key and its value are skipped as a pair.
        for (int w_Index = 0; w_Index < a_RequestAttribs.length; w_Index += 2) {
            switch (a_RequestAttribs[w_Index]) {
                case EGL10.EGL_SURFACE_TYPE: {
                    w_WantedSurfaceType = a_RequestAttribs[w_Index + 1];
                    break;
                }
                case EGL10.EGL_RED_SIZE: {
                    w_WantedRed = a_RequestAttribs[w_Index + 1];
                    break;
                }
                case EGL10.EGL_GREEN_SIZE: {
                    w_WantedGreen = a_RequestAttribs[w_Index + 1];
                    break;
                }
                case EGL10.EGL_BLUE_SIZE: {
                    w_WantedBlue = a_RequestAttribs[w_Index + 1];
                    break;
                }
                case EGL10.EGL_DEPTH_SIZE: {
                    w_WantedDepth = a_RequestAttribs[w_Index + 1];
                    break;
                }
            }
        }

        if (debug) {
            Log.e(star_on_androidll.regionMatches("", -58),
                    new StringBuilder(State.subSequence(549, "")).append(w_WantedSurfaceType).toString());
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 705),
                    new StringBuilder(State.subSequence(2537, "")).append(w_WantedRed).toString());
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 5),
                    new StringBuilder(State.subSequence(-82, "")).append(w_WantedGreen).toString());
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", -61),
                    new StringBuilder(State.subSequence(363, "")).append(w_WantedBlue).toString());
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", -12),
                    new StringBuilder(star_on_androidll.regionMatches("", 11)).append(w_WantedDepth).toString());
        }
        // At most 50 configs are examined; any beyond that are never considered.
        if (!egl.eglGetConfigs(display, w_EglConfigs, w_EglConfigs.length, w_NumConfig)) {
            Log.e(State.subSequence(2835, ""), "JbOgl.getEglConfig() fails:1");
            return null;
        }
        for (int i = 0; i < w_NumConfig[0]; i++) {
            // A failed attribute query aborts the whole search with null instead of skipping that
            // config.
            if (!egl.eglGetConfigAttrib(display, w_EglConfigs[i], EGL10.EGL_SURFACE_TYPE, w_SurfaceType)) {
                Log.e(State.subSequence(5, ""), "JbOgl.eglGetConfigAttrib() EGL_SURFACE_TYPE fails");
                return null;
            }
            if (!egl.eglGetConfigAttrib(display, w_EglConfigs[i], EGL10.EGL_RED_SIZE, w_Red)) {
                Log.e(star_on_androidll.regionMatches("", -46),
                        "JbOgl.eglGetConfigAttrib() EGL_RED_SIZE fails");
                return null;
            }
            if (!egl.eglGetConfigAttrib(display, w_EglConfigs[i], EGL10.EGL_GREEN_SIZE, w_Green)) {
                Log.e(State.subSequence(-1, ""), "JbOgl.eglGetConfigAttrib() EGL_GREEN_SIZE fails");
                return null;
            }
            if (!egl.eglGetConfigAttrib(display, w_EglConfigs[i], EGL10.EGL_BLUE_SIZE, w_Blue)) {
                Log.e(State.subSequence(85, ""), "JbOgl.eglGetConfigAttrib() EGL_BLUE_SIZE fails");
                return null;
            }
            if (!egl.eglGetConfigAttrib(display, w_EglConfigs[i], EGL10.EGL_DEPTH_SIZE, w_Depth)) {
                Log.e(State.subSequence(6, ""), "JbOgl.eglGetConfigAttrib() EGL_DEPTH_SIZE fails");
                return null;
            }

            if (debug) {
                Log.e(State.subSequence(6, ""),
                        new StringBuilder(star_on_androidll.regionMatches("", -88)).append(w_SurfaceType[0]).toString());
            }
            if (debug) {
                Log.e(State.subSequence(-72, ""),
                        new StringBuilder(star_on_androidll.regionMatches("", 26)).append(w_Red[0]).toString());
            }
            if (debug) {
                Log.e(State.subSequence(-87, ""),
                        new StringBuilder(star_on_androidll.regionMatches("", 79)).append(w_Green[0]).toString());
            }
            if (debug) {
                Log.e(State.subSequence(5, ""),
                        new StringBuilder(star_on_androidll.regionMatches("", 693)).append(w_Blue[0]).toString());
            }
            if (debug) {
                Log.e(star_on_androidll.regionMatches("", 186),
                        new StringBuilder(star_on_androidll.regionMatches("", 2365)).append(w_Depth[0]).toString());
            }
            if ((w_SurfaceType[0] & w_WantedSurfaceType) != 0 && w_Red[0] == w_WantedRed && w_Green[0] == w_WantedGreen && w_Blue[0] == w_WantedBlue && w_Depth[0] >= w_WantedDepth) {
                if (debug) {
                    Log.e(State.subSequence(605, ""), "JbOgl.getEglConfig() success");
                }
                return w_EglConfigs[i];
            }
        }
        // Null here makes every caller fall back to eglChooseConfig.
        Log.e(State.subSequence(1023, ""), "JbOgl.getEglConfig() fails:2");
        return null;
    }

    /**
     * Not synchronized on lock. It unbinds, destroys the window surface and its contexts, every
     * pbuffer, the screen contexts and the pixmap objects, then terminates the display and the
     * native side and clears the flags. The tables must already exist, so initialize must have run
     * first.
     */
    public static void terminate() {
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 3), "JbOgl.terminate(): enter");
        }
        int w_Index = 0;
        // Mode 0 always unbinds, so no surface destroyed below is still current.
        checkCurrent(0, DEFAULT_MODE);

        if (windowSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglDestroySurface(display, windowSurface);
            windowSurface = EGL10.EGL_NO_SURFACE;
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 1239), "JbOgl.terminate(): 1");
        }
        if (windowContext != EGL10.EGL_NO_CONTEXT) {
            egl.eglDestroyContext(display, windowContext);
            windowContext = EGL10.EGL_NO_CONTEXT;
        }
        if (debug) {
            Log.e(State.subSequence(5, ""), "JbOgl.terminate(): 2");
        }

        if (secondContext != EGL10.EGL_NO_CONTEXT) {
            egl.eglDestroyContext(display, secondContext);
            secondContext = EGL10.EGL_NO_CONTEXT;
        }

        if (debug) {
            Log.e(State.subSequence(4, ""), "JbOgl.terminate(): 3");
        }

        // Every slot is destroyed and freed whatever its id, unlike releasePbufferIndex.
        for (w_Index = 0; w_Index < MAX_PBUFFERS; w_Index++) {
            if (pbufferSurfaces[w_Index] != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, pbufferSurfaces[w_Index]);
                pbufferSurfaces[w_Index] = EGL10.EGL_NO_SURFACE;
            }
            if (debug) {
                Log.e(State.subSequence(57, ""), "JbOgl.terminate(): 4");
            }
            pbufferIds[w_Index] = 0;
            pbufferTags[w_Index] = 0;
        }

        if (contexts[0] != EGL10.EGL_NO_CONTEXT) {
            egl.eglDestroyContext(display, contexts[0]);
            contexts[0] = EGL10.EGL_NO_CONTEXT;
        }
        if (debug) {
            Log.e(State.subSequence(175, ""), "JbOgl.terminate(): 5");
        }

        // When the engine was ready without shared contexts, secondContext was this same object
        // and was destroyed above; when it was ready with shared contexts, this context was
        // already destroyed in initialize.
        if (!engineReady) {
            if (secondaryContexts[0] != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(display, secondaryContexts[0]);
            }
        }
        secondaryContexts[0] = EGL10.EGL_NO_CONTEXT;

        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 9), "JbOgl.terminate(): 6");
        }
        // Entry 1 of both tables only aliases other contexts, so it is cleared without being
        // destroyed.
        contexts[1] = EGL10.EGL_NO_CONTEXT;
        secondaryContexts[1] = EGL10.EGL_NO_CONTEXT;

        if (pixmapSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglDestroySurface(display, pixmapSurface);
            pixmapSurface = EGL10.EGL_NO_SURFACE;
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 4), "JbOgl.terminate(): 7");
        }
        if (pixmapContext != EGL10.EGL_NO_CONTEXT) {
            egl.eglDestroyContext(display, pixmapContext);
            pixmapContext = EGL10.EGL_NO_CONTEXT;
        }
        if (debug) {
            Log.e(State.subSequence(39, ""), "JbOgl.terminate(): 8");
        }
        currentContext = EGL10.EGL_NO_CONTEXT;
        contextId = 0;
        egl.eglTerminate(display);
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 183), "JbOgl.terminate(): 9");
        }
        // The native side is shut down after the display, so it no longer holds any EGL object.
        nativeTerminate();
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 4), "JbOgl.terminate(): 10");
        }

        usePixmap = false;
        engineReady = false;
        hasSharedContext = false;
        hasSecondaryShared = false;
        is8888 = false;
        // A null holder means the next initialize waits for attachSurface again.
        surfaceHolder = null;
        suspended = false;
        draw3dEnabled = false;
        surfaceDirty = false;
        initialized = false;
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", -40), "JbOgl.terminate(): exit");
        }

    }
    /**
     * Under lock it lets checkSurface wait for or rebuild the window surface, then swaps the
     * pixmap surface or, once the engine is ready, the window surface; with neither it does
     * nothing.
     */
    public static void wait3DRender() {
        if (debug) {
            Log.e(State.subSequence(139, ""), "");
        }
        synchronized (lock) {
            if (checkSurface()) {
                if (debug) {
                    Log.e(star_on_androidll.regionMatches("", 1325), "");
                }
                if (usePixmap) {
                    if (debug) {
                        Log.e(State.subSequence(160, ""), "");
                    }
                    egl.eglSwapBuffers(display, pixmapSurface);
                } else if (engineReady) {
                    if (debug) {
                        Log.e(star_on_androidll.regionMatches("", 6), "");
                    }
                    egl.eglSwapBuffers(display, windowSurface);
                } else {
                    if (debug) {
                        Log.e(State.subSequence(4, ""), "");
                    }
                }
            }
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 189), "");
        }
    }
    public static Bitmap getBitmap() {
        return drawBitmap;
    }
    public static Bitmap getSuspendBitmap() {
        return suspendBitmap;
    }
    /**
     * Shrinks the frame bitmap by 1/scale into a new filtered bitmap on each call: drawWidth 720
     * with scale 1.5 gives 480 pixels across.
     */
    public static Bitmap compressBitmap() {
        float scaleWidth = 1 / scale;
        float scaleHeight = 1 / scale;

        if (debug) {
            Log.e(State.subSequence(4, ""),
                    new StringBuilder(State.subSequence(1175, "")).append(scaleWidth).toString());
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        compressedBitmap = Bitmap.createBitmap(drawBitmap, 0, 0, drawWidth, drawHeight, matrix, true);
        return compressedBitmap;
    }
    /**
     * Mode 2 binds secondContext to the window surface under lock; mode 4 finds or creates the
     * target's pbuffer and binds the matching secondary context. Any other mode changes nothing
     * and returns 0, as does mode 2 when checkSurface fails.
     */
    public static int contextChange2D(int a_Mode, int a_Index, int a_FrameStyle) {
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 1881), "");
        }
        try {
            if (a_Mode == 2) {
                synchronized (lock) {
                    if (checkSurface()) {
                        if (debug) {
                            Log.e(star_on_androidll.regionMatches("", 6), "");
                        }
                        if (!egl.eglMakeCurrent(display, windowSurface, windowSurface, secondContext)) {
                            Log.e(star_on_androidll.regionMatches("", 4), "");
                            return -1;
                        }
                        currentContext = secondContext;
                        contextId = a_Index;
                        if (debug) {
                            Log.e(State.subSequence(663, ""), "");
                        }
                    }
                }
            } else if (a_Mode == 4) {
                if (debug) {
                    Log.e(star_on_androidll.regionMatches("", 79), "");
                }
                // A zero size means an existing screen pbuffer is never rebuilt here, even if the
                // frame style changed.
                int w_Index = getPbufferIndex(a_Index, 0, 0, a_FrameStyle);
                if (w_Index < 0) {
                    Log.e(star_on_androidll.regionMatches("", 18),
                            new StringBuilder(star_on_androidll.regionMatches("", 5))
                            .append(egl.eglGetError()).toString());
                    return -1;
                }
                // The screen id uses the secondary context at index 0; every other id uses index
                // 1.
                int w_ContextIndex = (a_Index == screenId ? 0 : 1);

                if (!egl.eglMakeCurrent(display, pbufferSurfaces[w_Index], pbufferSurfaces[w_Index], secondaryContexts[w_ContextIndex])) {
                    Log.e(State.subSequence(43, ""),
                            new StringBuilder(State.subSequence(2745, ""))
                            .append(egl.eglGetError()).toString());
                    return -1;
                }
                currentContext = secondaryContexts[w_ContextIndex];
                contextId = a_Index;
                if (debug) {
                    Log.e(State.subSequence(5, ""), "");
                }
            }
        } catch (Throwable ex) {
            if (debug) {
                Log.e(State.subSequence(126, ""),
                        new StringBuilder(State.subSequence(799, "")).append(ex).toString());
            }
            return -1;
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 3135), "");
        }
        return 0;
    }
    /**
     * Returns 1 when a new pbuffer slot was filled, 0 when an existing target was bound, and -1 on
     * any failure. The screen target first applies frame-style changes, then a_WindowFlag chooses
     * the window surface or a pbuffer for a_Id.
     */
    public static int setDrawTarget(int a_Id, int a_Width, int a_Height, boolean a_WindowFlag, int a_FrameStyle) {
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 10), "JbOgl.setDrawTarget():enter");
        }
        int w_Result = 0;
        pbufferCreated = false;
        try {
            if (usePixmap) {
                if (debug) {
                    Log.e(State.subSequence(174, ""), "JbOgl.setDrawTarget():1");
                }
                // The pixmap path drops the previous pixmap surface and context and builds new
                // ones around a bitmap of the requested size.
                if (pixmapSurface != EGL10.EGL_NO_SURFACE) {
                    egl.eglDestroySurface(display, pixmapSurface);
                }
                if (debug) {
                    Log.e(State.subSequence(65, ""), "JbOgl.setDrawTarget():2");
                }
                if (pixmapContext != EGL10.EGL_NO_CONTEXT) {
                    egl.eglDestroyContext(display, pixmapContext);
                }
                if (debug) {
                    Log.e(State.subSequence(4, ""), "JbOgl.setDrawTarget():3");
                }
                drawBitmap = Bitmap.createBitmap(a_Width, a_Height, Bitmap.Config.RGB_565);
                if (debug) {
                    Log.e(star_on_androidll.regionMatches("", 6), "JbOgl.setDrawTarget():4");
                }
                pixmapSurface = egl.eglCreatePixmapSurface(display, pixmapConfig, drawBitmap, null);
                if (pixmapSurface == EGL10.EGL_NO_SURFACE) {
                    Log.e(star_on_androidll.regionMatches("", 5),
                            "JbOgl.setDrawTarget() eglCreatePixmapSurface() fails");
                    return -1;
                }
                if (debug) {
                    Log.e(State.subSequence(6, ""), "JbOgl.setDrawTarget():5");
                }
                pixmapContext = egl.eglCreateContext(display, pixmapConfig, EGL10.EGL_NO_CONTEXT, null);
                if (pixmapContext == EGL10.EGL_NO_CONTEXT) {
                    Log.e(State.subSequence(142, ""),
                            new StringBuilder(star_on_androidll.regionMatches("", 6))
                            .append(egl.eglGetError()).toString());
                    return -1;
                }
                if (debug) {
                    Log.e(star_on_androidll.regionMatches("", 1953), "JbOgl.setDrawTarget():6");
                }
                if (!egl.eglMakeCurrent(display, pixmapSurface, pixmapSurface, pixmapContext)) {
                    Log.e(star_on_androidll.regionMatches("", 10),
                            "JbOgl.setDrawTarget() eglMakeCurrent():1 fails");
                    return -1;
                }
                // The viewport is set to the new bitmap's full size before drawing starts.
                gl = pixmapContext.getGL();
                ((GL10) gl).glViewport(0, 0, a_Width, a_Height);
                currentContext = pixmapContext;
                if (debug) {
                    Log.e(star_on_androidll.regionMatches("", 29), "JbOgl.setDrawTarget():7");
                }
                return w_Result;

            } else {
                if (a_Id == screenId) {
                    if (frameStyle != a_FrameStyle) {
                        // && binds tighter than ||, so this holds only when exactly one of the old
                        // and new styles is 0; e.g. 480x800 becomes 800x480, while a switch
                        // between two nonzero styles keeps the sizes.
                        if ((frameStyle == 0) && (a_FrameStyle != 0) || (frameStyle != 0) && (a_FrameStyle == 0)) {
                            int temp = screenWidth;
                            screenWidth = screenHeight;
                            screenHeight = temp;
                            temp = drawWidth;
                            drawWidth = drawHeight;
                            drawHeight = temp;
                            // Both bitmaps are reallocated so their shapes follow the swapped
                            // dimensions.
                            drawBitmap = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.RGB_565);
                            suspendBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
                        }
                        frameStyle = a_FrameStyle;
                    }
                }
                // The window path binds windowContext under lock; when checkSurface fails, nothing
                // is bound and the call still returns normally.
                if (a_WindowFlag) {
                    synchronized (lock) {
                        if (checkSurface()) {
                            if (debug) {
                                Log.e(State.subSequence(-103, ""), "JbOgl.setDrawTarget():6");
                            }
                            if (!egl.eglMakeCurrent(display, windowSurface, windowSurface, windowContext)) {
                                Log.e(star_on_androidll.regionMatches("", 2623),
                                        new StringBuilder(star_on_androidll.regionMatches("", 6))
                                        .append(egl.eglGetError()).toString());
                                return -1;
                            }

                            currentContext = windowContext;
                            contextId = a_Id;
                        }
                    }
                } else {
                    if (debug) {
                        Log.e(State.subSequence(5, ""), "JbOgl.setDrawTarget():7");
                    }
                    // The caller's size matters only for the screen id, where a nonzero size lets
                    // a frame-style change rebuild that pbuffer.
                    int w_Index = getPbufferIndex(a_Id, a_Width, a_Height, a_FrameStyle);
                    if (w_Index < 0) {
                        if (debug) {
                            Log.e(star_on_androidll.regionMatches("", 551),
                                    new StringBuilder(star_on_androidll.regionMatches("", 105))
                                    .append(egl.eglGetError()).toString());
                        }
                        return -1;
                    }
                    if (debug) {
                        Log.e(State.subSequence(27, ""), "JbOgl.setDrawTarget():8");
                    }
                    int w_ContextIndex;
                    if (a_Id == screenId) {
                        w_ContextIndex = 0;
                    } else {
                        w_ContextIndex = 1;
                    }
                    // The screen id binds contexts[0]; any other id binds contexts[1], which
                    // aliases a shared or screen context.
                    if (!egl.eglMakeCurrent(display, pbufferSurfaces[w_Index], pbufferSurfaces[w_Index], contexts[w_ContextIndex])) {
                        Log.e(State.subSequence(3, ""), "JbOgl.setDrawTarget() eglMakeCurrent():3 fails");
                        return -1;
                    }
                    currentContext = contexts[w_ContextIndex];
                    contextId = a_Id;

                    if (debug) {
                        Log.e(State.subSequence(6, ""), "JbOgl.setDrawTarget():9");
                    }
                }
            }
        } catch (Throwable ex) {
            if (debug) {
                Log.e(star_on_androidll.regionMatches("", 31),
                        new StringBuilder(State.subSequence(6, "")).append(ex).toString());
            }
            return -1;
        }
        if (debug) {
            Log.e(star_on_androidll.regionMatches("", 4), "JbOgl.setDrawTarget():exit");
        }
        // pbufferCreated was cleared at entry, so it reflects only this call's getPbufferIndex.
        if (pbufferCreated) {
            w_Result = 1;
        }
        return w_Result;
    }
    /**
     * True only when the native side reports exactly 1.
     */
    public static boolean isOglDirty() {
        return nativeIsOglDirty() == 1;
    }
    /**
     * Calls through gl, last assigned in initialize or the pixmap branch of setDrawTarget.
     */
    public static void JbOglGlScissor(int a_X, int a_Y, int a_Width, int a_Height) {
        try {
            ((GL10) gl).glScissor(a_X, a_Y, a_Width, a_Height);
        } catch (Throwable ex) {

        }
    }
    public static void JbOglGlViewport(int a_X, int a_Y, int a_Width, int a_Height) {
        try {
            ((GL10) gl).glViewport(a_X, a_Y, a_Width, a_Height);
        } catch (Throwable ex) {
        }
    }
    /**
     * Virtual screen id, frame style and size, read by initialize before the first pbuffer is
     * sized.
     */
    native private static int nativeGetVirtualScreenId();
    native private static int nativeGetVirtualScreenFrameStyle();
    native private static int nativeGetVirtualScreenWidth();
    native private static int nativeGetVirtualScreenHeight();
    /**
     * Returns 1 when a dialog is shown; getReinitBitmap treats that like a suspend.
     */
    native private static int nativeIsDialogShow();

    native private static void nativeSetContext(int a_Info);
    native private static int nativeIs8888();
    native private static int nativeIsOglDirty();
    /**
     * Returns the support mode that initialize maps onto engineReady, hasSharedContext and
     * hasSecondaryShared.
     */
    native private static int nativeInitialize(boolean usePixmap, float scale, int id, int width, int height, int androidVersion, int specialDevice);
    native private static void nativeInitializeEngine();
    native private static void nativeSetSurfaceToBitmap();
    native private static void nativeTerminate();
};
