package stubs.player;

import com.valrolix.star_on_android.internal.AmUiEvent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's key and touch input (AmUiEvent.notifyKeyEvent, notifyTouchEvent): it
 * keeps the events the engine is sent, as "type,keyCode" and "type,x,y", and answers as the native does
 * without an engine (false).
 */
@Implements(AmUiEvent.class)
public class ShadowAmUiEvent {
    public static final List<String> keyEvents = new ArrayList<String>();
    public static final List<String> touchEvents = new ArrayList<String>();

    @Implementation
    protected static boolean notifyKeyEvent(int type, int keyCode) {
        keyEvents.add(type + "," + keyCode);
        return false;
    }

    @Implementation
    protected static boolean notifyTouchEvent(int type, long x, long y) {
        touchEvents.add(type + "," + x + "," + y);
        return false;
    }
}
