package com.valrolix;

import com.brimeto.android.fap.FAPServiceEnum.EventDataType;
import com.brimeto.android.fap.FAPServiceEnum.EventType;

/**
 * Receives the engine's player and effect events on the looper that set it.
 */
public interface star_on_androidEventListener {
    void fap_EventNotify(int id, EventType event, EventDataType data);

    /**
     * Effect events come through this method and player events through fap_EventNotify.
     */
    void fap_Effect_EventNotify(int id, EventType event, EventDataType data);
}
