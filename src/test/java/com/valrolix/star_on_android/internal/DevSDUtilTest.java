/*
 * Calls DevSDUtil's write, read and list on files in the app's files directory. Robolectric
 * shadows DevSDUtil so that each report meant for the engine lands in a queue as a comma-joined
 * string. next takes the reports in order and waits up to 10 s for each, so a report that arrives
 * later still counts.
 */
package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's SD-card reads and writes (DevSDUtil), each reported back with a status code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevSDUtilTest.EngineEvents.class)
public class DevSDUtilTest {
    /** Keeps what DevSDUtil reports to the engine: id, handle, 1 read / 2 write, code, length. */
    @Implements(DevSDUtil.class)
    public static class EngineEvents {
        /**
         * Shared by the tests and never cleared, so each test has to take every report it causes.
         */
        static final BlockingQueue<String> events = new ArrayBlockingQueue<String>(16);

        @Implementation
        protected static void nativeNotifySDFileEvent(int id, int handle, int status, int code, int length) {
            events.add(id + "," + handle + "," + status + "," + code + "," + length);
        }
    }

    private static String next() throws InterruptedException {
        return EngineEvents.events.poll(10, TimeUnit.SECONDS);
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void writtenDataIsReadBack() throws Exception {
        DevSDFile out = new DevSDFile(file("sd"));
        DevSDUtil.write(1, 10, out, new byte[] {1, 2, 3});
        // Code 0 and length 3 mean all three bytes were written.
        assertEquals("1,10,2,0,3", next());

        DevSDFile in = new DevSDFile(file("sd"));
        byte[] got = new byte[3];
        // The same DevSDFile serves both reads, so the second read starts where the first one
        // stopped.
        DevSDUtil.read(2, 20, in, got);
        assertEquals("2,20,1,0,3", next());
        assertArrayEquals(new byte[] {1, 2, 3}, got);
        DevSDUtil.read(3, 30, in, new byte[1]);   // at the end of the file
        // At the end of the file a read reports code -1 with length 0.
        assertEquals("3,30,1,-1,0", next());
    }

    @Test
    public void listingADirectoryThatIsNotThereGivesNoListing() {
        // A missing directory yields null, not an empty listing.
        assertNull(DevSDUtil.list(file("none")));
    }
}
