package com.valrolix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.valrolix.star_on_android.R;

import java.net.URL;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpAuthHelperTest {

    @Test
    public void aServerAskingForCredentialsGetsTheDialogAndBackAnswersNone() throws Exception {
        final HttpAuthHelper helper = new HttpAuthHelper(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()));
        helper.startRequest(new URL("http://127.0.0.1/private/page"));
        final Credentials[] answer = { null };
        Thread request = new Thread() {
            @Override
            public void run() {
                answer[0] = helper.getCredentials(new AuthScope("127.0.0.1", 80, "realm"));
            }
        };
        request.start();

        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertNotNull(dialog.findViewById(R.id.EditText01));
        assertNotNull(dialog.findViewById(R.id.EditText02));

        // The dialog's Save and Cancel labels are hidden strings, so only Back closes it.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        request.join(10000);
        assertTrue(!request.isAlive());
        assertNull(answer[0]);
    }
}
