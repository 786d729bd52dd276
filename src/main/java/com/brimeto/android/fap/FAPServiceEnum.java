package com.brimeto.android.fap;

/**
 * The values FAPService hands to and takes from its callers. FAPServiceEnumConvert maps them to
 * and from the engine's codes.
 */
public class FAPServiceEnum {

	public static enum ResultType {
		SUCCESS, ERROR, INVALID_PARAMETER, INVALID_DATA
	}

	/**
	 * EventType, EventDataType, PlayerState and EffectError are indexed by the engine's code, so
	 * their order is the mapping. UNKNOWN sits last so that no known code lands on it.
	 */
	public static enum EventType {
		PLAY_END, LOOP, CUE, SYNC_LED, SYNC_VIB, TRIGGER, UNKNOWN
	}

	public static enum EventDataType {
		OFF, ON, UNKNOWN
	}

	public static enum PlayerState {
		IDLE, READY, PREFETCHED, PLAYING, PAUSED, UNKNOWN
	}

	public static enum EffectError {
		NONE, INVALID_HANDLE, INVALID_PARAMETER, UNKNOWN
	}

	public static enum ResourceType {
		PLAYER, EFFECT
	}

	public static enum EffectType {
		LEVEL, ENABLE, REVERB, SURROUND
	}

	public static enum OutputDevice {
		SPEAKER, HEADPHONE
	}

	/**
	 * This enum is sent as its ordinal, so NORMAL is 0, SILENT 1 and VIBRATE 2.
	 */
	public static enum AudioMode {
		NORMAL, SILENT, VIBRATE
	}

	public static enum MsgCommand {
		NOTE_OFF, NOTE_ON, CONTROL_CHANGE, PROGRAM_CHANGE, PITCH_BEND
	}
}
