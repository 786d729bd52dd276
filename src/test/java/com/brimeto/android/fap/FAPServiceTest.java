/*
 * Tests FAPService against a Robolectric shadow of FAPIJNI that answers native calls with fixed
 * values and logs selected calls as strings. Each test drives the service, then compares the log
 * with the exact engine calls it expects. This checks argument conversion, clamping and call order
 * at once. Native callbacks are simulated by invoking the service's private static post methods
 * through reflection and then idling the main looper.
 */
package com.brimeto.android.fap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brimeto.android.fap.FAPServiceEnum.EffectType;
import com.brimeto.android.fap.FAPServiceEnum.EventDataType;
import com.brimeto.android.fap.FAPServiceEnum.EventType;
import com.brimeto.android.fap.FAPServiceEnum.PlayerState;
import com.brimeto.android.fap.FAPServiceEnum.ResultType;
import com.brimeto.android.fap.jni.FAPIJNI;
import com.brimeto.android.fap.jni.ShadowFAPIJNI;
import com.valrolix.star_on_androidBuffer;
import com.valrolix.star_on_androidEffectParam;
import com.valrolix.star_on_androidEffectParamData;
import com.valrolix.star_on_androidEventListener;
import com.valrolix.star_on_androidPlayData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FAPServiceTest.Engine.class)
public class FAPServiceTest {

    /** Notes the engine calls the tests look at; answers as the engine stand-in does otherwise. */
    @Implements(FAPIJNI.class)
    public static class Engine extends ShadowFAPIJNI {
        /**
         * Static and shared by every test, including FAPWaveOutTest, so each test must clear it
         * first. Methods not overridden here come from ShadowFAPIJNI.
         */
        public static final List<String> calls = new ArrayList<String>();

        @Implementation
        protected static int fap_InitW(short mode, short groups, String name) {
            calls.add("InitW " + groups);
            return 0;
        }

        /**
         * Writes handle 5 into the out array without logging it, so a later CloseW 5 shows the
         * service passed the opened handle through.
         */
        @Implementation
        protected static int fap_PlayerMgr_OpenW(short[] handle) {
            handle[0] = 5;
            return 0;
        }

        @Implementation
        protected static int fap_PlayerMgr_CloseW(short handle) {
            calls.add("CloseW " + handle);
            return 0;
        }

        /**
         * State 3 is what the test expects the service to map to PLAYING.
         */
        @Implementation
        protected static int fap_Player_GetStateW(short handle, short[] state) {
            state[0] = 3;
            return 0;
        }

        /**
         * Logs index and value, which lets a test check how signed bytes were widened.
         */
        @Implementation
        protected static void ByteArray_setitem(long ptr, star_on_androidBuffer array, int index, short value) {
            calls.add("item " + index + "=" + value);
        }

        @Implementation
        protected static void fap_PlayData_t_length_set(long ptr, star_on_androidPlayData data, long value) {
            calls.add("length " + value);
        }

        @Implementation
        protected static int fap_Player_RegistDataW(short handle, long ptr, star_on_androidPlayData data, int format) {
            calls.add("RegistDataW " + handle);
            return 0;
        }

        @Implementation
        protected static void fap_SynthUcs_t_tvaDecay_set(long ptr, com.valrolix.SynthUcs ucs, short value) {
            calls.add("decay " + value);
        }

        @Implementation
        protected static void fap_EffectParam_t_type_set(long ptr, star_on_androidEffectParam param, int value) {
            calls.add("type " + value);
        }

        /**
         * Returns 3, which the effect test expects to read back as SURROUND.
         */
        @Implementation
        protected static int fap_EffectParam_t_type_get(long ptr, star_on_androidEffectParam param) {
            return 3;
        }

        @Implementation
        protected static void fap_EffectParam_t_data_level_set(long ptr, star_on_androidEffectParamData data, short value) {
            calls.add("level " + value);
        }

        @Implementation
        protected static void fap_EffectParam_t_data_reverbGain_set(long ptr, star_on_androidEffectParamData data, int value) {
            calls.add("reverbGain " + value);
        }

        @Implementation
        protected static short fap_EffectParam_t_data_surroundType_get(long ptr, star_on_androidEffectParamData data) {
            return 7;
        }

        /**
         * Logs the chunk length and fills the chunk with 7, so the wave-out test can tell the
         * engine wrote the buffer.
         */
        @Implementation
        protected static void fWaveOutW(short[] chunk) {
            calls.add("fWaveOutW " + chunk.length);
            Arrays.fill(chunk, (short) 7);
        }
    }

    private final FAPService service = new FAPService("client");

    @Before
    public void clearEngine() {
        Engine.calls.clear();
    }

    @Test
    public void createSessionKeepsGroupsWithinBoundsAndRefusesNoBand() {
        // A first argument of 0 is refused before InitW is called, since no log entry appears for
        // it.
        assertEquals(ResultType.INVALID_PARAMETER, service.createSession((short) 0, (short) 16));
        assertEquals(ResultType.SUCCESS, service.createSession((short) 1, (short) 200));
        assertEquals(ResultType.SUCCESS, service.createSession((short) 1, (short) 2));
        assertEquals(asList("InitW 128", "InitW 4"), Engine.calls);
    }

    @Test
    public void setPlayDataRegistersUnsignedBytesForAnyGroupOfTheSession() {
        service.createSession((short) 1, (short) 16);
        PlayData data = new PlayData();
        // 0xFF is -1 as a Java byte, and the expected log entry item 1=255 shows that the service
        // sends it unsigned.
        data.setData(new byte[] {1, (byte) 0xFF});

        assertEquals(ResultType.INVALID_PARAMETER, service.setPlayData((short) 0, data));
        // Group 12 lies within the session's 16 and is passed to RegistDataW unchanged, after both
        // items and the length 2 have been set.
        assertEquals(ResultType.SUCCESS, service.setPlayData((short) 12, data));
        assertEquals(asList("InitW 16", "item 0=1", "item 1=255", "length 2", "RegistDataW 12"), Engine.calls);
    }

    @Test
    public void playerIsOpenedReadAndClosedInTheWideFamily() {
        short[] handle = new short[1];
        PlayerState[] state = new PlayerState[1];

        assertEquals(ResultType.SUCCESS, service.openPlayerManager(handle));
        assertEquals(ResultType.SUCCESS, service.getPlayerState(handle[0], state));
        assertEquals(ResultType.SUCCESS, service.closePlayerManager(handle[0]));
        assertEquals(PlayerState.PLAYING, state[0]);
        assertEquals(asList("CloseW 5"), Engine.calls);
    }

    @Test
    public void effectParameterTypeSelectsTheDataMembers() {
        EffectParam param = new EffectParam();
        param.setType(EffectType.REVERB);
        // The level is set but must not reach the engine, because a reverb type sends only its
        // reverb member; REVERB itself is sent as type 2.
        param.setLevel((short) 9);
        param.setReverbGain(40);
        assertEquals(ResultType.SUCCESS, service.setEffectParam((short) 1, param));
        assertEquals(asList("type 2", "reverbGain 40"), Engine.calls);

        EffectParam read = new EffectParam();
        // Reading works the other way round: the engine's type 3 selects SURROUND, and that type
        // makes the service read surroundType, which is 7.
        assertEquals(ResultType.SUCCESS, service.fetchEffectParam((short) 1, read));
        assertEquals(EffectType.SURROUND, read.getType());
        assertEquals(7, read.getSurroundType());
    }

    @Test
    public void synthUcsDecayIsZeroOnceModeOrLevelReachesSixteen() {
        // In each case decay 9 is sent first. With mode or level at 16, a second decay 0 follows,
        // while mode 15 with level 15 sends decay only once.
        assertEquals(asList("decay 9"), decaySent(15, 15));
        assertEquals(asList("decay 9", "decay 0"), decaySent(16, 0));
        assertEquals(asList("decay 9", "decay 0"), decaySent(0, 16));
    }

    /**
     * Clears the log itself and returns a copy, because the shared list is cleared again by the
     * next call.
     */
    private List<String> decaySent(int mode, int level) {
        Engine.calls.clear();
        SynthUcs ucs = new SynthUcs();
        ucs.setSamples(new short[0]);
        ucs.setDecay((short) 9);
        ucs.setMode((short) mode);
        ucs.setLevel((short) level);
        assertEquals(ResultType.SUCCESS, service.setSynthUcs((short) 1, ucs));
        return new ArrayList<String>(Engine.calls);
    }

    @Test
    public void nativeEventsReachTheListenerUntilItIsCleared() throws Exception {
        final List<String> heard = new ArrayList<String>();
        service.setListener(new star_on_androidEventListener() {
            public void fap_EventNotify(int id, EventType event, EventDataType data) {
                heard.add("player " + id + " " + event + " " + data);
            }

            public void fap_Effect_EventNotify(int id, EventType event, EventDataType data) {
                heard.add("effect " + id + " " + event + " " + data);
            }
        });
        post("PostNativeEventNotify", 1, 3, 1);
        post("PostNativeEffectEventNotify", 2, 99, 0);
        // The assertion comes after the idle, so delivery is expected to be posted to the main
        // looper rather than made inside post. Player event 3 with data 1 becomes SYNC_LED ON, and
        // the unknown effect event 99 with data 0 becomes UNKNOWN OFF.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("player 1 SYNC_LED ON", "effect 2 UNKNOWN OFF"), heard);

        // This event is posted while the listener is still set, yet the count stays at 2 after the
        // idle. So the listener must be looked up when the message runs, not when it is posted.
        post("PostNativeEventNotify", 1, 0, 0);
        service.setListener(null);
        post("PostNativeEventNotify", 1, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
    }

    /** The engine calls these private statics through JNI. */
    private static void post(String name, int id, int event, int data) throws Exception {
        // The methods are private and static, so each is made accessible and invoked with a null
        // receiver.
        Method method = FAPService.class.getDeclaredMethod(name, int.class, int.class, int.class);
        method.setAccessible(true);
        method.invoke(null, id, event, data);
    }
}
