/*
 * Runs the converter service under Robolectric and checks that a conversion started through its
 * bound interface reports back, through the callback, the request id that startConvert returned
 * and the engine's error code. The test writes a minimal jar, binds the service, waits on a latch
 * for the callback, then checks the id, the error and the output file.
 */
package com.valrolix.star_on_android.jar2jxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valrolix.star_on_androidConvertCallback;
import com.valrolix.star_on_androidJar2Jxe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A client binds the converter service, starts a conversion and hears how it ended. */
@RunWith(RobolectricTestRunner.class)
public class Jar2JxeServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void conversionReportsTheEnginesResultToTheCallback() throws Exception {
        File jar = folder.newFile("app.jar");
        FileOutputStream out = new FileOutputStream(jar);
        // These four bytes are the zip local-header signature, so the file starts like a jar
        // without holding any entries.
        out.write(new byte[] { 'P', 'K', 3, 4 });
        out.close();
        File jxe = new File(folder.getRoot(), "app.jxe");

        star_on_androidJar2Jxe converter = star_on_androidJar2Jxe.Stub.asInterface(
                Robolectric.setupService(Jar2JxeService.class).onBind(new Intent()));
        // The callback may run on another thread, so it writes the id and error into this array
        // and the latch publishes them.
        final int[] finished = new int[2];
        final CountDownLatch done = new CountDownLatch(1);
        int requestId = converter.startConvert(jar.getPath(), jxe.getPath(),
                new star_on_androidConvertCallback.Stub() {
                    @Override
                    public void onConvertFinished(int id, int error) {
                        finished[0] = id;
                        finished[1] = error;
                        done.countDown();
                    }
                });

        // The wait is bounded at ten seconds, so a missing callback fails the test instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(requestId, finished[0]);
        // The conversion itself is the native engine's; without it the engine answers false.
        assertEquals(-1, finished[1]);
        // The output file is expected to exist even though the engine reported -1.
        assertTrue(jxe.exists());
    }
}
