package com.brimeto.android.fap;

import com.brimeto.android.fap.FAPServiceEnum.AudioMode;
import com.brimeto.android.fap.FAPServiceEnum.EffectError;
import com.brimeto.android.fap.FAPServiceEnum.EffectType;
import com.brimeto.android.fap.FAPServiceEnum.EventDataType;
import com.brimeto.android.fap.FAPServiceEnum.EventType;
import com.brimeto.android.fap.FAPServiceEnum.MsgCommand;
import com.brimeto.android.fap.FAPServiceEnum.OutputDevice;
import com.brimeto.android.fap.FAPServiceEnum.PlayerState;
import com.brimeto.android.fap.FAPServiceEnum.ResourceType;
import com.brimeto.android.fap.FAPServiceEnum.ResultType;
import com.valrolix.FapOutput;
import com.valrolix.FapResourceType;
import com.valrolix.FapResult;
import com.valrolix.SynthCommand;
import com.valrolix.star_on_androidEffectType;

/**
 * Maps FAPServiceEnum values to the engine's and back. A code from the engine is the position of
 * the value in its enum; a code past the known ones gives UNKNOWN. Values sent to the engine go to
 * the engine enum's constant of the same name.
 */
public class FAPServiceEnumConvert {

	/**
	 * Code 2 gives CUE, while -1 or 7 give UNKNOWN.
	 */
	public static EventType convertEventType(int type) {
		return byCode(EventType.values(), type, EventType.UNKNOWN);
	}

	public static EventDataType convertEventDataType(int data) {
		return byCode(EventDataType.values(), data, EventDataType.UNKNOWN);
	}

	/**
	 * The short is widened to int, so any negative state gives UNKNOWN.
	 */
	public static PlayerState convertPlayerState(short state) {
		return byCode(PlayerState.values(), state, PlayerState.UNKNOWN);
	}

	public static EffectError convertEffectError(short error) {
		return byCode(EffectError.values(), error, EffectError.UNKNOWN);
	}

	public static ResultType convertResultType(FapResult result) {
		// Every engine result without its own case becomes ERROR.
		switch (result) {
		case SUCCESS:
			return ResultType.SUCCESS;
		case INVALID_PARAMETER:
			return ResultType.INVALID_PARAMETER;
		case INVALID_DATA:
			return ResultType.INVALID_DATA;
		default:
			return ResultType.ERROR;
		}
	}

	/**
	 * Matching is by constant name. valueOf throws IllegalArgumentException if the engine enum has
	 * no constant of that name, and a null type throws NullPointerException.
	 */
	public static FapResourceType convertResourceType(ResourceType type) {
		return FapResourceType.valueOf(type.name());
	}

	public static star_on_androidEffectType convertEffectType(EffectType type) {
		return star_on_androidEffectType.valueOf(type.name());
	}

	public static EffectType convertEffectType(star_on_androidEffectType type) {
		return EffectType.valueOf(type.name());
	}

	public static FapOutput convertOutDev(OutputDevice device) {
		return FapOutput.valueOf(device.name());
	}

	public static SynthCommand convertMsgCommand(MsgCommand command) {
		return SynthCommand.valueOf(command.name());
	}

	/**
	 * The engine takes the position, not the name, so reordering AudioMode changes what is sent.
	 */
	public static int convertAudioMode(AudioMode mode) {
		return mode.ordinal();
	}

	/**
	 * The engine's field is an unsigned 32-bit number.
	 */
	public static long convertGetParam(int param) {
		// The mask keeps the low 32 bits without sign extension. For example, -1 gives 4294967295
		// and 5 stays 5.
		return param & 0xFFFFFFFFL;
	}

	/**
	 * The bounds check turns an out-of-range code into the fallback instead of an
	 * ArrayIndexOutOfBoundsException.
	 */
	private static <T> T byCode(T[] values, int code, T unknown) {
		return code >= 0 && code < values.length ? values[code] : unknown;
	}
}
