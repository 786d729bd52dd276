/*
 * Tests the wave output that feeds an AudioTrack from the engine. It reads private fields by
 * reflection and reuses FAPServiceTest's shadowed FAPIJNI and its shared log.
 */
package com.brimeto.android.fap.device;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.brimeto.android.fap.FAPServiceTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FAPServiceTest.Engine.class)
public class FAPWaveOutTest {

    @Test
    public void eachPeriodPullsOneChunkFromTheEngineUntilClosed() throws Exception {
        FAPServiceTest.Engine.calls.clear();
        FAPWaveOutProxy.open();
        Field field = FAPWaveOutProxy.class.getDeclaredField("fapWaveOut");
        field.setAccessible(true);
        FAPWaveOut waveOut = (FAPWaveOut) field.get(null);
        AudioTrack track = FAPWaveOut.getAudioTrack(waveOut);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());

        // One periodic notification is expected to pull exactly one 768-sample chunk through
        // fWaveOutW and keep the engine's samples, so the buffer holds 7 at both ends.
        waveOut.onPeriodicNotification(track);
        assertEquals(asList("fWaveOutW 768"), FAPServiceTest.Engine.calls);
        assertEquals(7, FAPWaveOut.getPcmBuffer(waveOut)[0]);
        assertEquals(7, FAPWaveOut.getPcmBuffer(waveOut)[767]);

        FAPWaveOutProxy.close();
        // Closing is expected to drop the track.
        assertNull(FAPWaveOut.getAudioTrack(waveOut));
    }

    @Test
    public void reopenedOutputGetsAWriterThatKeepsRunning() throws Exception {
        FAPWaveOut waveOut = new FAPWaveOut();
        Field queue = NotifyClass.class.getDeclaredField("queue");
        queue.setAccessible(true);
        // Taking the lock of the queue declared in NotifyClass stalls the first writer until this
        // block ends, and the join afterwards waits for that writer to finish.
        synchronized (queue.get(waveOut)) {
            // the writer falls behind: chunks are still queued when the output closes
            waveOut.open();
            waveOut.close();
        }
        writeThread(waveOut).join();

        waveOut.open();
        Thread writer = writeThread(waveOut);
        // The second writer must still be alive after a full second, so state left over from the
        // first close must not stop it.
        writer.join(1000);
        assertTrue(writer.isAlive());
        waveOut.close();
    }

    private static Thread writeThread(FAPWaveOut waveOut) throws Exception {
        Field field = FAPWaveOut.class.getDeclaredField("writeThread");
        field.setAccessible(true);
        return (Thread) field.get(waveOut);
    }
}
