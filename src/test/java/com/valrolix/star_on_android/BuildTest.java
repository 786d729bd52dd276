/*
 * Checks under Robolectric that the app's launch intent opens the jam FileChooser activity and
 * that R.string.app_name resolves to a resource name in the app's own package.
 */
package com.valrolix.star_on_android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource apk and manifest that the build makes are the ones the host loads. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void launcherAndResourcesComeFromTheBuild() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null when the manifest declares no launcher activity, so the next line would
        // fail with a NullPointerException rather than an assertion error.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(app.getPackageName() + ".jam.FileChooser", launch.getComponent().getClassName());
        assertEquals("com.valrolix.star_on_android:string/app_name",
                app.getResources().getResourceName(R.string.app_name));
    }
}
