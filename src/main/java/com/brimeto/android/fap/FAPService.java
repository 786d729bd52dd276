/*
 * Wraps a native audio engine, reached through FapWrapper, behind a per-client Java API built from
 * groups (players), effects and master settings. Each public call checks its reference arguments,
 * converts app-level objects and enums into wrapper types through FAPServiceEnumConvert and the
 * static convert methods of PlayData, PlayAttr and similar classes, calls the matching FapWrapper
 * method, maps the returned code back to a ResultType and logs any failure. createSession must
 * come before setPlayData, because createSession decides how many group slots playDataArray has.
 * Engine events travel the other way: the static Post methods pack three ints into a Message for
 * the static handler built in setListener, which passes them to the listener on a looper thread.
 */
package com.brimeto.android.fap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brimeto.android.fap.FAPServiceEnum.AudioMode;
import com.brimeto.android.fap.FAPServiceEnum.EffectError;
import com.brimeto.android.fap.FAPServiceEnum.EffectType;
import com.brimeto.android.fap.FAPServiceEnum.EventDataType;
import com.brimeto.android.fap.FAPServiceEnum.EventType;
import com.brimeto.android.fap.FAPServiceEnum.OutputDevice;
import com.brimeto.android.fap.FAPServiceEnum.PlayerState;
import com.brimeto.android.fap.FAPServiceEnum.ResourceType;
import com.brimeto.android.fap.FAPServiceEnum.ResultType;
import com.valrolix.star_on_androidBuffer;
import com.valrolix.star_on_androidDataInfo;
import com.valrolix.star_on_androidEffectConnection;
import com.valrolix.FapDataFormat;
import com.valrolix.star_on_androidEffectParam;
import com.valrolix.star_on_androidEventListener;
import com.valrolix.FapWrapper;
import com.valrolix.star_on_androidPlayAttr;
import com.valrolix.star_on_androidPlayData;
import com.valrolix.star_on_androidPlayEvent;
import com.valrolix.star_on_androidStrings;
import com.valrolix.SynthMessage;
import com.ixrilia.zc.ui.State;

/**
 * Every session and playback method is synchronized on the instance, so calls from several threads
 * reach the wrapper one at a time per instance; setListener and the static handler field fall
 * outside that lock.
 */
public class FAPService {

	/**
	 * Used as the message text of the error logged when setListener receives null.
	 */
	private static final String EMPTY_STRING = "";
	/**
	 * Sets the size of playDataArray only until createSession replaces the array with one of
	 * groupNum elements.
	 */
	private static final short MAX_CHANNELS = 8;	// グループごとの再生データ配列の要素数
	/**
	 * Static, so all instances share it: the latest setListener call decides which listener
	 * receives events, and when it is null both Post methods drop their events.
	 */
	private static Handler handler;
	/**
	 * Recorded in setListener and used only to build the handler, so events are delivered on that
	 * thread.
	 */
	private Looper looper;

	/**
	 * Appended to a fixed prefix string and passed to initWide when the session is created.
	 */
	private	String clientId;	// クライアント識別ID
	private star_on_androidEventListener listener;	// イベント通知用のリスナー
	/**
	 * Indexed by group minus one, so group 1 uses slot 0; each slot holds the buffer made in
	 * setPlayData for that group.
	 */
	private star_on_androidBuffer[] playDataArray = new star_on_androidBuffer[MAX_CHANNELS]; // グループごとの再生データ

	/**
	 * Only stores the id; nothing reaches the native layer until createSession is called.
	 */
	public FAPService(String clientId) {
		this.clientId = clientId;
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Packs an event for delivery on the handler thread: arg1 becomes the listener's first
	 * argument, arg2 the event type, and arg3 is carried as a decimal string in obj. For example
	 * arg3 = 12 becomes "12", which handleMessage parses back to 12; what = 7 routes the message
	 * to fap_EventNotify.
	 */
	private static void PostNativeEventNotify(int arg1, int arg2, int arg3) {
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.arg1 = arg1;
			m.arg2 = arg2;
			m.obj = Integer.toString(arg3);
			m.what = 7;
			handler.sendMessage(m);
		}
	}

	/**
	 * Same packing as PostNativeEventNotify, but what = 9 makes handleMessage call
	 * fap_Effect_EventNotify instead.
	 */
	private static void PostNativeEffectEventNotify(int arg1, int arg2, int arg3) {
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.arg1 = arg1;
			m.arg2 = arg2;
			m.obj = Integer.toString(arg3);
			m.what = 9;
			handler.sendMessage(m);
		}
	}
	/**
	 * イベント通知用のリスナーを設定します
	 * @param listner
	 */
	public void setListener(star_on_androidEventListener listner) {
		this.listener = listner;
		// A thread without a looper, such as a plain worker thread, falls back to the main looper,
		// so a handler can always be built.
		this.looper = Looper.myLooper() != null ? Looper.myLooper()
				: Looper.getMainLooper();
		if (this.listener != null) {
			// Replaces the shared static handler, including one built by another instance, so only
			// the latest listener is notified from then on.
			handler = new Handler(looper) {
				@Override
				public void handleMessage(Message msg) {
					if (listener == null) {
						return;	// cleared after the event was posted
					}
					// Both conversions run before the switch, so they run for any what value,
					// including ones the switch ignores.
					EventType event = FAPServiceEnumConvert.convertEventType(msg.arg2);
					// Reverses the Integer.toString done when the message was posted, turning the
					// string back into the event data code.
					EventDataType data = FAPServiceEnumConvert.convertEventDataType(Integer.parseInt((String) msg.obj));

					switch (msg.what) {
					case 7:
						listener.fap_EventNotify(msg.arg1, event, data);
						break;
					case 9:
						listener.fap_Effect_EventNotify(msg.arg1, event, data);
						break;
					default:
						break;
					}
				}
			};
		} else {
			// With no handler, both Post methods skip their work, so events raised while no
			// listener is set are lost rather than queued.
			handler = null;
			Log.e(State.subSequence(4, ""), EMPTY_STRING);
		}
	}

	/**
	 * Opens the native session; the band id must be positive and the group count is clamped before
	 * use.
	 */
	public synchronized ResultType createSession(short bandId, short groupNum) {
		ResultType result = ResultType.SUCCESS;
		// Rejects zero and negative ids before playDataArray or the native layer is touched, so an
		// earlier session's state stays as it was.
		if (0 >= bandId) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		// Clamps into the range 4 to 128: for example 2 becomes 4, 200 becomes 128, and 16 is left
		// unchanged.
		if (4 > groupNum) {
			groupNum = 4;
		}
		else if (128 < groupNum) {
			groupNum = 128;
		}
		// Reallocated before initWide runs, so buffers from an earlier session are dropped even if
		// initialisation then fails; valid groups for setPlayData become 1 to groupNum.
		playDataArray = new star_on_androidBuffer[groupNum];

		// The client id is sent as the suffix of a prefixed string.
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.initWide(bandId, groupNum, State.subSequence(3, "") + this.clientId));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 4), star_on_androidStrings.regionMatches("", 6) + result.toString());
		}
		return result;
	}

	/**
	 * Only the native session is ended; playDataArray and the listener stay as they are.
	 */
	public synchronized ResultType terminate() {
		ResultType result = ResultType.SUCCESS;
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.terminateWide());
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(-24, ""), State.subSequence(4, "") + result.toString());
		}
		return result;
	}

	/**
	 * Passes the reset straight to the wrapper and reports its mapped result code.
	 */
	public synchronized ResultType reset() {
		ResultType result = ResultType.SUCCESS;
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.resetWide());
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(3, ""), State.subSequence(735, "") + result.toString());
		}
		return result;
	}

	/**
	 * The array is handed to the wrapper as an output holder; only null is checked, not its
	 * length.
	 */
	public synchronized ResultType openPlayerManager(short[] player) {
		ResultType result = ResultType.SUCCESS;

		if (player == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.openPlayerManagerWide(player));

		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 1219), State.subSequence(230, "") + result.toString());
		}
		return result;
	}

	/**
	 * Closes the player manager for the given group and reports the mapped result.
	 */
	public synchronized ResultType closePlayerManager(short group) {
		ResultType result = ResultType.SUCCESS;
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.closePlayerManagerWide(group));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(-22, ""), State.subSequence(22, "") + result.toString());
		}
		return result;
	}

	/**
	 * The resource type is mapped to its wrapper code, and resourceNum is passed to the wrapper as
	 * an output array.
	 */
	public synchronized ResultType getResourceNum(ResourceType resourceType, short[] resourceNum) {
		ResultType result = ResultType.SUCCESS;

		if (resourceNum == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.getResourceNumWide(FAPServiceEnumConvert.convertResourceType(resourceType),
				resourceNum));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 4), star_on_androidStrings.regionMatches("", -61) + result.toString());
		}
		return result;
	}

	/**
	 * Reads information from play data without registering it for any group.
	 */
	public synchronized ResultType queryData(PlayData playData, DataInfo dataInfo) {
		ResultType result = ResultType.SUCCESS;

		// Missing play data, or data with no contents, reports INVALID_DATA, while a missing
		// result holder reports INVALID_PARAMETER; callers can tell the two apart.
		if (playData == null || playData.getData() == null) {
			result = ResultType.INVALID_DATA;
			return result;
		} else if (dataInfo == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}

		star_on_androidDataInfo info = new star_on_androidDataInfo();
		if (info != null) {
			// The caller's dataInfo names which item to query; its param is copied into the
			// wrapper object before the call.
			info.setParam(FAPServiceEnumConvert.convertGetParam(dataInfo.getParam()));
			star_on_androidPlayData play = new star_on_androidPlayData();
			// Uses a temporary buffer sized by getSize that is not kept after the call, unlike the
			// buffer in setPlayData.
			PlayData.convertPlayData(playData, play,
					new star_on_androidBuffer(playData.getSize()));

			result = FAPServiceEnumConvert.convertResultType(FapWrapper.getDataInfoWide(play, info));
			if (result == ResultType.SUCCESS) {
				// dataInfo is filled only on success; on failure it keeps whatever the caller put
				// in.
				DataInfo.convertDataInfo(info, dataInfo);
			} else {
				Log.e(State.subSequence(4, ""), star_on_androidStrings.regionMatches("", 1581) + result.toString());
			}
		}
		return result;
	}

	public synchronized ResultType setPlayData(short group,
			PlayData playData) {
		ResultType result = ResultType.SUCCESS;

		// Groups are 1-based: after createSession(…, 4), groups 1 to 4 pass and 0 or 5 are
		// rejected.
		if (playData == null || playData.getData() == null || group < 1 || group > playDataArray.length) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		star_on_androidPlayData play = new star_on_androidPlayData();
		// The buffer is stored in the field, so this object keeps a reference to it after the call
		// returns, and it replaces any earlier buffer for the group.
		playDataArray[group - 1] = new star_on_androidBuffer(playData.getSize());
		PlayData.convertPlayData(playData, play, playDataArray[group - 1]);
		// Data is always registered with FapDataFormat.DEFAULT; no other format can be chosen
		// here.
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.registerPlayerDataWide(group, play, FapDataFormat.DEFAULT));

		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 18), State.subSequence(5, "") + result.toString());
		}
		return result;
	}

	/**
	 * Only the native release is made; the buffer in playDataArray stays until the group is set
	 * again or createSession reallocates the array.
	 */
	public synchronized ResultType releasePlayData(short group) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.releasePlayerDataWide(group));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(-9, ""), State.subSequence(6, "") + result.toString());
		}
		return result;
	}

	/**
	 * prefetch, deallocate, start and pause each pass the group id to the matching wrapper call
	 * without local checks; the wrapper decides whether the group is valid.
	 */
	public synchronized ResultType prefetch(short group) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.prefetchPlayerWide(group));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(3, ""), star_on_androidStrings.regionMatches("", 74) + result.toString());
		}
		return result;
	}

	public synchronized ResultType deallocate(short group) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.deallocatePlayerWide(group));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 48), State.subSequence(-60, "") + result.toString());
		}
		return result;
	}

	public synchronized ResultType start(short group) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.startPlayerWide(group));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(40, ""), State.subSequence(103, "") + result.toString());
		}
		return result;
	}

	public synchronized ResultType pause(short group) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.pausePlayerWide(group));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 49), State.subSequence(74, "") + result.toString());
		}
		return result;
	}

	/**
	 * The attribute object is converted into a fresh wrapper object on every call, so later
	 * changes to playAttribute have no effect on the engine.
	 */
	public synchronized ResultType setPlayAttribute(short group,
			PlayAttr playAttribute) {
		ResultType result = ResultType.SUCCESS;

		if (playAttribute == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		star_on_androidPlayAttr attribute = new star_on_androidPlayAttr();
		PlayAttr.convertPlayAttribute(playAttribute, attribute);

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setPlayerAttrWide(group, attribute));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(27, ""), State.subSequence(1035, "") + result.toString());
		}
		return result;
	}

	/**
	 * The message is converted field by field into a new SynthMessage before it is sent to the
	 * group.
	 */
	public synchronized ResultType setSynthMessage(short group, SynthMsg message) {
		ResultType result = ResultType.SUCCESS;

		if (message == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		SynthMessage synthMSG = new SynthMessage();
		SynthMsg.convertSynthMsg(message, synthMSG);
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.sendPlayerSynthMessageWide(group, synthMSG));

		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 46), star_on_androidStrings.regionMatches("", 64) + result.toString());
		}
		return result;
	}

	/**
	 * The wrapper SynthUcs is named by its full package because the parameter type has the same
	 * simple name; its data goes through a temporary buffer sized by message.getSize.
	 */
	public synchronized ResultType setSynthUcs(short group, SynthUcs message) {
		ResultType result = ResultType.SUCCESS;

		if (message == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		com.valrolix.SynthUcs synthUcs = new com.valrolix.SynthUcs();
		SynthUcs.convertSynthUcs(message, synthUcs, new star_on_androidBuffer(message.getSize()));
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.sendPlayerSynthUcsWide(group, synthUcs));

		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(222, ""), star_on_androidStrings.regionMatches("", 261) + result.toString());
		}
		return result;
	}

	/**
	 * state must have at least one element; state[0] is written only on success and is left
	 * untouched on failure.
	 */
	public synchronized ResultType getPlayerState(short group,
			PlayerState[] state) {
		ResultType result = ResultType.SUCCESS;

		if (state == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		short[] tmpState = new short[1];

		if (tmpState != null) {
			// The wrapper returns the state as a raw short in a one-element holder, which is then
			// mapped to the PlayerState enum.
			result = FAPServiceEnumConvert.convertResultType(FapWrapper.getPlayerStateWide(group, tmpState));
			if (result == ResultType.SUCCESS) {
				// convert from short to PlayerState
				state[0] = FAPServiceEnumConvert
						.convertPlayerState(tmpState[0]);
			} else {
				Log.e(star_on_androidStrings.regionMatches("", 5), star_on_androidStrings.regionMatches("", 2209) + result.toString());
			}
		}
		return result;
	}

	/**
	 * The mute value is passed on as a raw short with no range check, as are the volume in
	 * setVolume, the key in setKey and the speed in setSpeed.
	 */
	public synchronized ResultType mute(short group, short mute) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.mutePlayerWide(group, mute));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 4), State.subSequence(4, "") + result.toString());
		}
		return result;
	}

	public synchronized ResultType setVolume(short group, short volume) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setPlayerVolumeWide(group, volume));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(147, ""), star_on_androidStrings.regionMatches("", -2) + result.toString());
		}
		return result;
	}

	public synchronized ResultType setKey(short group, byte key) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setPlayerKeyWide(group, key));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 31), State.subSequence(118, "") + result.toString());
		}
		return result;
	}

	public synchronized ResultType setSpeed(short group, int speed) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setPlayerSpeedWide(group, speed));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 5), star_on_androidStrings.regionMatches("", 3843) + result.toString());
		}
		return result;
	}

	/**
	 * playTime is passed directly as the wrapper's output array, with no length check.
	 */
	public synchronized ResultType getPlayTimes(short group,
			long[] playTime) {
		ResultType result = ResultType.SUCCESS;

		if (playTime == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.getPlayerPlayTimeWide(group, playTime));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", -23), State.subSequence(119, "") + result.toString());
		}
		return result;
	}

	/**
	 * The event description is converted into a new wrapper event before the call; only null is
	 * rejected.
	 */
	public synchronized ResultType setPlayEvent(short group,
			PlayEvent playEvent) {
		ResultType result = ResultType.SUCCESS;

		if (playEvent == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		star_on_androidPlayEvent event = new star_on_androidPlayEvent();
		PlayEvent.convertPlayEvent(playEvent, event);
		result = FAPServiceEnumConvert.convertResultType(
				FapWrapper.setPlayerPlayEventWide(group, event));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(561, ""), star_on_androidStrings.regionMatches("", 4) + result.toString());
		}
		return result;
	}

	/**
	 * The led and vib values in syncLed and syncVib are forwarded unchanged for the given group.
	 */
	public synchronized ResultType syncLed(short group, short led) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.syncPlayerLedWide(group, led));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(1711, ""), State.subSequence(5, "") + result.toString());
		}
		return result;
	}

	public synchronized ResultType syncVib(short group, short vib) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.syncPlayerVibWide(group, vib));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 34), State.subSequence(945, "") + result.toString());
		}
		return result;
	}

	/**
	 * Links an effect id to a group; neither id is checked here.
	 */
	public synchronized ResultType associateEffect(short group, short effect) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.associatePlayerEffectWide(group, effect));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 205), State.subSequence(-22, "") + result.toString());
		}
		return result;
	}

	/**
	 * Both arguments must be non-null; the effect type is mapped to its wrapper code and effect
	 * receives output from the wrapper.
	 */
	public synchronized ResultType openEffect(short[] effect,
			EffectType effectType) {
		ResultType result = ResultType.SUCCESS;

		if (effect == null || effectType == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.openEffectWide(
				FAPServiceEnumConvert.convertEffectType(effectType), effect));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(1767, ""), State.subSequence(-11, "") + result.toString());
		}
		return result;
	}

	/**
	 * Closes the given effect id through the wrapper.
	 */
	public synchronized ResultType closeEffect(short effect) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.closeEffectWide(effect));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(4, ""), star_on_androidStrings.regionMatches("", 2065) + result.toString());
		}
		return result;
	}

	/**
	 * player is the wrapper's output array; only null is checked.
	 */
	public synchronized ResultType openEffectPlayer(short[] player) {
		ResultType result = ResultType.SUCCESS;

		if (player == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.openEffectPlayerWide(player));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 83), star_on_androidStrings.regionMatches("", -15) + result.toString());
		}
		return result;
	}

	/**
	 * Closes the given effect player through the wrapper.
	 */
	public synchronized ResultType closeEffectPlayer(short player) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.closeEffectPlayerWide(player));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 6), State.subSequence(8, "") + result.toString());
		}
		return result;
	}

	/**
	 * chMask is a long channel mask passed unchanged to the wrapper, both here and in
	 * disconnectEffect.
	 */
	public synchronized ResultType connectEffect(short group, short effect,
			long chMask) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.connectEffectWide(group, effect, chMask));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(1749, ""), star_on_androidStrings.regionMatches("", 5) + result.toString());
		}
		return result;
	}

	public synchronized ResultType disconnectEffect(short group, short effect,
			long chMask) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.disconnectEffectWide(group, effect, chMask));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(46, ""), State.subSequence(735, "") + result.toString());
		}
		return result;
	}

	/**
	 * Takes only the effect id, so every connection of that effect is removed in one wrapper call.
	 */
	public synchronized ResultType disconnectAllEffects(short effect) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.disconnectAllEffectsWide(effect));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(5, ""), State.subSequence(3, "") + result.toString());
		}
		return result;
	}

	/**
	 * max is passed to the wrapper as an output array and is only null-checked.
	 */
	public synchronized ResultType getEffectConnectMax(short group,
			short[] max) {
		ResultType result = ResultType.SUCCESS;

		if (max == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.getEffectConnectMaxWide(group, max));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(3, ""), State.subSequence(3, "") + result.toString());
		}
		return result;
	}

	/**
	 * The first argument is sent to the wrapper as the group id; param is filled from the wrapper
	 * result only on success.
	 */
	public synchronized ResultType getEffectConnect(short groupNum,
			EffectConnect param) {
		ResultType result = ResultType.SUCCESS;

		if (param == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		star_on_androidEffectConnection effect = new star_on_androidEffectConnection();
		if (effect != null) {
			result = FAPServiceEnumConvert.convertResultType(FapWrapper.getEffectConnectWide(groupNum, effect));
			if (result == ResultType.SUCCESS) {
				// convert from star_on_androidEffectConnection to EffectConnect
				EffectConnect.convertEffectConnect(effect, param);
			} else {
				Log.e(State.subSequence(-43, ""), State.subSequence(158, "") + result.toString());
			}
		}
		return result;
	}

	/**
	 * Converts the caller's parameters into a wrapper object before sending them.
	 */
	public synchronized ResultType setEffectParam(short group,
			EffectParam param) {
		ResultType result = ResultType.SUCCESS;

		if (param == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		star_on_androidEffectParam effectParam = new star_on_androidEffectParam();
		EffectParam.convertFromEffectParam(param, effectParam);

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setEffectParameterWide(group, effectParam));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(5, ""), star_on_androidStrings.regionMatches("", 97) + result.toString());
		}
		return result;
	}

	/**
	 * Converts in the opposite direction to setEffectParam: the wrapper fills a fresh object,
	 * which is copied into param only on success.
	 */
	public synchronized ResultType fetchEffectParam(short group,
			EffectParam param) {
		ResultType result = ResultType.SUCCESS;

		if (param == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		star_on_androidEffectParam effectParam = new star_on_androidEffectParam();
		if (effectParam != null) {
			result = FAPServiceEnumConvert.convertResultType(FapWrapper.getEffectParameterWide(group, effectParam));
			if (result == ResultType.SUCCESS) {
				// convert from star_on_androidEffectParam to EffectParam
				EffectParam.convertToEffectParam(effectParam, param);
			} else {
				Log.e(star_on_androidStrings.regionMatches("", 13), star_on_androidStrings.regionMatches("", 3) + result.toString());
			}
		}
		return result;
	}

	/**
	 * error must have at least one element; error[0] is set from the wrapper's last effect error
	 * code only when the query succeeds.
	 */
	public synchronized ResultType getEffectError(
			EffectError[] error) {
		ResultType result = ResultType.SUCCESS;

		if (error == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		short[] tmpError = new short[1];
		if (tmpError != null) {
			result = FAPServiceEnumConvert.convertResultType(FapWrapper.getEffectLastErrorWide(tmpError));
			if (result == ResultType.SUCCESS) {
				// convert from short to EffectError
				error[0] = FAPServiceEnumConvert.convertEffectError(tmpError[0]);
			} else {
				Log.e(star_on_androidStrings.regionMatches("", 627), star_on_androidStrings.regionMatches("", 131) + result.toString());

			}
		}
		return result;
	}

	/**
	 * The master volume and the muteAll flag are passed as raw shorts with no range check.
	 */
	public synchronized ResultType setMasterVolume(short volume) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setMasterVolumeWide(volume));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(2961, ""), State.subSequence(3, "") + result.toString());
		}
		return result;
	}

	public synchronized ResultType muteAll(short mute) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.muteAllWide(mute));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", 4), star_on_androidStrings.regionMatches("", 119) + result.toString());
		}
		return result;
	}

	/**
	 * A null device is rejected before the enum is mapped to its wrapper code; setAudioMode
	 * follows the same pattern.
	 */
	public synchronized ResultType setOutputDevice(OutputDevice type) {
		ResultType result = ResultType.SUCCESS;

		if (type == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setOutputWide(FAPServiceEnumConvert.convertOutDev(type)));

		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(-37, ""), star_on_androidStrings.regionMatches("", 5) + result.toString());
		}
		return result;
	}

	/**
	 * control and value are passed to the wrapper unchanged.
	 */
	public synchronized ResultType loadControl(int control, int value) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.loadControlWide(control, value));
		if (result != ResultType.SUCCESS) {
			Log.e(State.subSequence(6, ""), State.subSequence(5, "") + result.toString());
		}
		return result;
	}

	public synchronized ResultType setAudioMode(AudioMode mode) {
		ResultType result = ResultType.SUCCESS;

		if (mode == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setAudioModeWide(FAPServiceEnumConvert.convertAudioMode(mode)));

		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", -63), star_on_androidStrings.regionMatches("", 3) + result.toString());
		}
		return result;
	}

	/**
	 * The float gain goes to setAudioVolumeWide unchanged and is not range-checked here.
	 */
	public synchronized ResultType setMasterGain(float gain) {
		ResultType result = ResultType.SUCCESS;

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.setAudioVolumeWide(gain));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", -2), star_on_androidStrings.regionMatches("", 1925) + result.toString());
		}
		return result;
	}

	/**
	 * Converts play data through a temporary buffer, as queryData does, but missing data reports
	 * INVALID_PARAMETER here instead of INVALID_DATA.
	 */
	public synchronized ResultType getDuration(PlayData pdata,
			long[] duration) {
		ResultType result = ResultType.SUCCESS;

		if (pdata == null || pdata.getData() == null) {
			result = ResultType.INVALID_PARAMETER;
			return result;
		}
		star_on_androidPlayData playData = new star_on_androidPlayData();
		PlayData.convertPlayData(pdata, playData, new star_on_androidBuffer(
				pdata.getSize()));

		result = FAPServiceEnumConvert.convertResultType(FapWrapper.getDurationWide(playData, duration));
		if (result != ResultType.SUCCESS) {
			Log.e(star_on_androidStrings.regionMatches("", -87), star_on_androidStrings.regionMatches("", 527) + result.toString());
		}
		return result;
	}
}
