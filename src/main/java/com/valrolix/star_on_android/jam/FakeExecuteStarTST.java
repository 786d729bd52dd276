package com.valrolix.star_on_android.jam;

import android.app.Activity;
import android.content.Context;

import com.valrolix.star_on_android.StarAppLaunchOption;
import com.valrolix.star_on_android.StarAppTag;

/**
 * Test-mode (TST) executor of the launcher. The native engine says whether the handset is in
 * test mode. This executor runs no test harness of its own: it remembers the application under
 * test and lets the launcher start it the usual way.
 */
public class FakeExecuteStarTST {

    /** startTest: nothing of its own was started, the launcher starts the application itself. */
    public static final int KIND_LAUNCH = 3;

    /**
     * Null until createInstance is called. Each call to createInstance replaces the instance, and
     * the context is not used.
     */
    private static FakeExecuteStarTST instance;

    private StarAppTag testTag;

    public static native boolean nativeGetTstMode();

    public static FakeExecuteStarTST getInstance() {
        return instance;
    }

    public static FakeExecuteStarTST createInstance(Context context) {
        instance = new FakeExecuteStarTST();
        return instance;
    }

    /**
     * Always false, because this executor runs no test of its own.
     */
    public boolean isRunning() {
        return false;
    }

    /**
     * Only the tag is remembered. The option and exitWhenError are ignored, and the result is
     * always KIND_LAUNCH.
     */
    public int startTest(Activity activity, StarAppTag tag, StarAppLaunchOption option, boolean exitWhenError) {
        testTag = tag;
        return KIND_LAUNCH;
    }

    /** Result of the application under test: 0 when it passed. */
    public int checkTestResult(Activity activity) {
        // Also 0 when no test was started.
        return testTag != null ? testTag.getTstResult() : 0;
    }

    public StarAppTag getTestTag() {
        return testTag;
    }
}
