package com.brimeto.android.fap.device;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

        waveOut.onPeriodicNotification(track);
        assertEquals(asList("fWaveOutW 768"), FAPServiceTest.Engine.calls);
        assertEquals(7, FAPWaveOut.getPcmBuffer(waveOut)[0]);
        assertEquals(7, FAPWaveOut.getPcmBuffer(waveOut)[767]);

        FAPWaveOutProxy.close();
        assertNull(FAPWaveOut.getAudioTrack(waveOut));
    }
}
