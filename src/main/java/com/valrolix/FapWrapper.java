/*
 * Exposes the FAP native audio library to Java as static methods that pass their arguments to the
 * matching FAPIJNI entry point without changing them. Most calls return a native result code,
 * which is converted through FapResult.fromValue. The fsse helpers near the end, and a few
 * setters, return a raw value or nothing. Objects that wrap native memory are passed by the handle
 * or pointer their own class extracts, often followed by the object itself, and enum-like
 * arguments are reduced to their numeric value first. Methods with the Wide suffix repeat much of
 * the first family through separately named native entry points. No state is kept on the Java
 * side, and no call order is enforced here.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

/**
 * Static wrappers around the FAP native calls; result codes are turned into FapResult values.
 */
public class FapWrapper implements FapConstants {
  /**
   * The event and its param reach the native side unchanged. param is a 64-bit Java long, so no
   * narrowing happens in this wrapper.
   */
  public static FapResult eventNotify(short id, short event, long param) {
    return FapResult.fromValue(FAPIJNI.fap_EventNotify(id, event, param));
  }
  
  /**
   * mode is a signed 16-bit Java short. initWide further down takes an extra option and a path for
   * its own native entry point.
   */
  public static FapResult init(short mode) {
    return FapResult.fromValue(FAPIJNI.fap_Init(mode));
  }
  
  public static FapResult terminate() {
    return FapResult.fromValue(FAPIJNI.fap_Terminate());
  }
  
  public static FapResult reset() {
    return FapResult.fromValue(FAPIJNI.fap_Reset());
  }
  
  public static FapResult setDeviceClock(long clock) {
    return FapResult.fromValue(FAPIJNI.fap_SetDeviceClock(clock));
  }
  
  /**
   * The return value carries only the result code, so any player id produced natively can come
   * back only through the caller's playerIdOut array.
   */
  public static FapResult openPlayerManager(short[] playerIdOut) {
    return FapResult.fromValue(FAPIJNI.fap_PlayerMgr_Open(playerIdOut));
  }
  
  /**
   * Takes a player id in the same short form that openPlayerManager hands back through its array.
   */
  public static FapResult closePlayerManager(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_PlayerMgr_Close(playerId));
  }
  
  /**
   * Both the handle and the star_on_androidPlayData object itself go to the native call, so the handle and its
   * owner must describe the same data. A null format fails with a NullPointerException before any
   * native call is made.
   */
  public static FapResult registerPlayerData
    (short playerId, star_on_androidPlayData data, FapDataFormat format) {
    // Java evaluates arguments left to right. star_on_androidPlayData.getHandle(data) therefore
    // runs before format.value(), so the null check on format fires only after the handle has been
    // looked up.
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_RegistData
	       (playerId, star_on_androidPlayData.getHandle(data), data,
		format.value()));
  }
  
  public static FapResult releasePlayerData(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_ReleaseData(playerId));
  }
  
  /**
   * Prefetch, deallocate, start and pause take only the player id. Any state these calls change is
   * held natively, not in this class.
   */
  public static FapResult prefetchPlayer(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_Prefetch(playerId));
  }
  
  public static FapResult deallocatePlayer(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_Deallocate(playerId));
  }
  
  public static FapResult startPlayer(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_Start(playerId));
  }
  
  public static FapResult pausePlayer(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_Pause(playerId));
  }
  
  public static FapResult setPlayerAttr(short playerId, star_on_androidPlayAttr attr) {
    // As with registerPlayerData, the attribute travels twice: first as the handle
    // star_on_androidPlayAttr extracts, then as the object itself.
    return FapResult.fromValue(FAPIJNI.fap_Player_SetAttr(playerId, star_on_androidPlayAttr.getHandle(attr), attr));
  }
  
  public static FapResult setPlayer3DMode(short playerId, Fap3DMode mode, long param) {
    // mode.value() is evaluated before the native call, so a null mode throws NullPointerException
    // in Java and never reaches the native side.
    return FapResult.fromValue(FAPIJNI.fap_Player_Set3DMode(playerId, mode.value(), param));
  }
  
  public static FapResult setPlayer3DPosition(short playerId, star_on_android3dPos position, int param) {
    // star_on_android3dPos gives its native address through getPointer rather than getHandle. The
    // trailing param here is a 32-bit int, unlike the long param of setPlayer3DMode.
    return FapResult.fromValue
             (FAPIJNI.fap_Player_Set3DPosition(playerId, star_on_android3dPos.getPointer(position),
	      position, param));
  }
  
  public static FapResult getPlayer3DPosition
    (short playerId, star_on_android3dPos position, Fap3DPositionMode mode) {
    // Has the same argument shape as setPlayer3DPosition, except that the last argument comes from
    // mode.value(). A null mode therefore fails in Java before any native call.
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_Get3DPosition
	       (playerId, star_on_android3dPos.getPointer(position), position,
		mode.value()));
  }
  
  public static FapResult getPlayerState(short playerId, short[] stateOut) {
    // Any state value can come back only through stateOut, because the return slot is taken by the
    // result code.
    return FapResult.fromValue(FAPIJNI.fap_Player_GetState(playerId, stateOut));
  }
  
  public static FapResult mutePlayer(short playerId, short mute) {
    return FapResult.fromValue(FAPIJNI.fap_Player_Mute(playerId, mute));
  }
  
  public static FapResult setPlayerVolume(short playerId, short volume) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SetVolume(playerId, volume));
  }
  
  public static FapResult setPlayerKey(short playerId, byte key) {
    // byte is signed in Java, so key spans -128 to 127. For example, a key of -2 reaches the
    // native call as -2, with no conversion here.
    return FapResult.fromValue(FAPIJNI.fap_Player_SetKey(playerId, key));
  }
  
  public static FapResult setPlayerSpeed(short playerId, int speed) {
    // speed is passed as a 32-bit int. The stop time in the next wrapper uses a 64-bit long.
    return FapResult.fromValue(FAPIJNI.fap_Player_SetSpeed(playerId, speed));
  }
  
  public static FapResult setPlayerStopTime(short playerId, long stopTime) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SetStopTime(playerId, stopTime));
  }
  
  public static FapResult fadePlayerIn(short playerId, short duration) {
    // duration is a signed short, so the largest value this wrapper can pass is 32767. Fading out
    // below has the same limit.
    return FapResult.fromValue(FAPIJNI.fap_Player_FadeIn(playerId, duration));
  }
  
  public static FapResult fadePlayerOut(short playerId, short duration) {
    return FapResult.fromValue(FAPIJNI.fap_Player_FadeOut(playerId, duration));
  }
  
  public static FapResult getPlayerPlayTime(short playerId, long[] playTimeOut) {
    // Any play time comes back only through playTimeOut, a long array supplied by the caller.
    return FapResult.fromValue(FAPIJNI.fap_Player_GetPlayTime(playerId, playTimeOut));
  }
  
  public static FapResult setPlayerPlayEvent(short playerId, star_on_androidPlayEvent event) {
    // The event object is passed as its extracted handle followed by the object itself, the same
    // pattern used for play data and attributes.
    return FapResult.fromValue
             (FAPIJNI.fap_Player_SetPlayEvent(playerId, star_on_androidPlayEvent.getHandle(event),
	      event));
  }
  
  /**
   * Only the handles of the two buffers go down, not the star_on_androidNativeHandle objects, so the caller must
   * keep both buffers alive and sized for the requested count until the call returns.
   */
  public static FapResult getPlayerStateLog
    (short playerId, long count, star_on_androidNativeHandle first, star_on_androidNativeHandle second) {
    // count is a 64-bit long and is forwarded unchanged. The two handles are extracted in argument
    // order, first then second.
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_GetStateLog
	       (playerId, count, star_on_androidNativeHandle.getHandle(first),
		star_on_androidNativeHandle.getHandle(second)));
  }
  
  public static FapResult getPlayerStateRequest
    (short playerId, star_on_androidNativeHandle first, star_on_androidNativeHandle second) {
    // No count is passed, unlike getPlayerStateLog. Nothing on this side tells the native call how
    // large the two buffers are.
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_GetStateReq
	       (playerId, star_on_androidNativeHandle.getHandle(first),
		star_on_androidNativeHandle.getHandle(second)));
  }
  
  public static FapResult syncPlayerLed(short playerId, short led) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SyncLed(playerId, led));
  }
  
  public static FapResult syncPlayerVib(short playerId, short vib) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SyncVib(playerId, vib));
  }
  
  public static FapResult sendPlayerSynthMessage(short playerId, SynthMessage message) {
    // SynthMessage supplies its own static getHandle. The message is then passed a second time as
    // an object, so the handle must come from this same message.
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_SendSynthMsg(playerId, SynthMessage.getHandle(message),
					      message));
  }
  
  public static FapResult sendPlayerSynthUcs(short playerId, SynthUcs ucs) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_SendSynthUcs(playerId, SynthUcs.getHandle(ucs),
					      ucs));
  }
  
  public static FapResult getResourceNum(FapResourceType type, short[] counts) {
    // The counts array itself is passed, and its length is not checked here. type.value() throws
    // NullPointerException for a null type before any native call.
    return FapResult.fromValue
	     (FAPIJNI.fap_GetResourceNum(type.value(), counts));
  }
  
  public static FapResult setResourceNum(FapResourceType type, short[] counts) {
    // Uses the same short array type as getResourceNum, so one array shape serves both the read
    // and the write direction.
    return FapResult.fromValue
	     (FAPIJNI.fap_SetResourceNum(type.value(), counts));
  }
  
  public static FapResult getDataInfo
    (star_on_androidPlayData data, star_on_androidDataInfo info) {
    // Two wrapped objects go down, each as its handle followed by the object, in the order data
    // then info. All four arguments are evaluated left to right before the native call.
    return FapResult.fromValue
	     (FAPIJNI.fap_GetDataInfo(star_on_androidPlayData.getHandle(data), data,
				      star_on_androidDataInfo.getHandle(info), info));
  }
  
  public static FapResult setMasterVolume(short volume) {
    return FapResult.fromValue(FAPIJNI.fap_SetMasterVol(volume));
  }
  
  public static FapResult muteAll(short mute) {
    return FapResult.fromValue(FAPIJNI.fap_AllMute(mute));
  }
  
  public static FapResult setOutput(FapOutput output) {
    // output.value() is evaluated first, so a null output fails in Java before the native call.
    return FapResult.fromValue(FAPIJNI.fap_SetOutput(output.value()));
  }
  
  public static FapResult setEqParam(star_on_androidEqParam param) {
    // star_on_androidEqParam gives its handle through handleOf rather than getHandle, but the
    // handle-then-object order matches the other wrappers.
    return FapResult.fromValue
	     (FAPIJNI.fap_SetEQParam(star_on_androidEqParam.handleOf(param), param));
  }
  
  public static FapResult set3DEffect(short effect) {
    return FapResult.fromValue(FAPIJNI.fap_Set3DEffect(effect));
  }
  
  public static FapResult set3DAdjust(Fap3DAdjust adjust) {
    // Fap3DAdjust supplies the handle through its own static getHandle, and the adjust object
    // follows it as the second argument.
    return FapResult.fromValue
	     (FAPIJNI.fap_Set3Dadjust(Fap3DAdjust.getHandle(adjust), adjust));
  }
  
  /**
   * Links a player id and an effect id, both in the short form returned through the open calls'
   * out arrays.
   */
  public static FapResult associatePlayerEffect(short playerId, short effectId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_AssociateEffect(playerId, effectId));
  }
  
  /**
   * Has the same shape as eventNotify, but targets an effect id rather than a general id.
   */
  public static FapResult effectEventNotify(short effectId, short event, long param) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_EventNotify(effectId, event, param));
  }
  
  public static FapResult openEffect(star_on_androidEffectType type, short[] effectIdOut) {
    // star_on_androidEffectType is read through getValue, while the other enum-like types here use
    // value(). A null type still fails in Java before the native call.
    return FapResult.fromValue
	     (FAPIJNI.fap_Effect_Open(type.getValue(), effectIdOut));
  }
  
  public static FapResult closeEffect(short effectId) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_Close(effectId));
  }
  
  public static FapResult openEffectPlayer(short[] playerIdOut) {
    // Any new player id comes back only through playerIdOut. There is no separate id argument,
    // unlike openEffect, which also takes a type.
    return FapResult.fromValue(FAPIJNI.fap_Effect_OpenPlayer(playerIdOut));
  }
  
  public static FapResult closeEffectPlayer(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_ClosePlayer(playerId));
  }
  
  public static FapResult resetEffectConnect(short effectId) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_ResetConnect(effectId));
  }
  
  public static FapResult connectEffect(short effectId, short target, long param) {
    // effectId, target and the 64-bit param are forwarded in this order. disconnectEffect below
    // uses the identical argument list.
    return FapResult.fromValue(FAPIJNI.fap_Effect_Connect(effectId, target, param));
  }
  
  public static FapResult disconnectEffect(short effectId, short target, long param) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_DisConnect(effectId, target, param));
  }
  
  public static FapResult disconnectAllEffects(short effectId) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_DisConnectAll(effectId));
  }
  
  public static FapResult getEffectConnectMax(short effectId, short[] maxOut) {
    // Any maximum comes back only through maxOut, since the return value is taken by the result
    // code.
    return FapResult.fromValue
	     (FAPIJNI.fap_Effect_GetConnectMax(effectId, maxOut));
  }
  
  public static FapResult getEffectConnect(short effectId, star_on_androidEffectConnection connect) {
    // The connection object is passed as its handle and then as itself, so the two must describe
    // the same native data.
    return FapResult.fromValue(FAPIJNI.fap_Effect_GetConnect(effectId, star_on_androidEffectConnection.getHandle(connect), connect));
  }
  
  public static FapResult setEffectParameter(short effectId, star_on_androidEffectParam parameter) {
    // getEffectParameter below has exactly the same arguments; only the native entry point
    // differs. The parameter's pointer comes from getPointer, not getHandle.
    return FapResult.fromValue
	     (FAPIJNI.fap_Effect_SetParameter(effectId, star_on_androidEffectParam.getPointer(parameter), parameter
	       ));
  }
  
  public static FapResult getEffectParameter(short effectId, star_on_androidEffectParam parameter) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Effect_GetParameter(effectId, star_on_androidEffectParam.getPointer(parameter), parameter
	       ));
  }
  
  public static FapResult getEffectLastError(short[] errorOut) {
    // Takes no effect id, so the error it reports is not tied to a specific effect by any argument
    // here.
    return FapResult.fromValue(FAPIJNI.fap_Effect_GetLastError(errorOut));
  }
  
  public static FapResult acknowledgeEffectTrigger(short effectId, long trigger) {
    // trigger is a 64-bit long and is forwarded unchanged with the effect id.
    return FapResult.fromValue(FAPIJNI.fap_Effect_AckTrigger(effectId, trigger));
  }
  
  public static FapResult loadControl(int control, int value) {
    // Both control and value are plain 32-bit ints, with no enum conversion on this side.
    return FapResult.fromValue(FAPIJNI.fap_LoadControl(control, value));
  }
  
  public static FapResult interruptTrigger() {
    return FapResult.fromValue(FAPIJNI.fap_InterruputTrigger());
  }
  
  public static FapResult timerTrigger() {
    return FapResult.fromValue(FAPIJNI.fap_TimerTrigger());
  }
  
  public static void setAudioMode(int mode) {
    // Returns nothing, so the caller gets no result code. setAudioModeWide, by contrast, returns a
    // FapResult.
    FAPIJNI.fap_setAudioMode(mode);
  }
  
  public static void setAudioVolume(float volume) {
    // volume is a Java float passed as is. As with setAudioMode, no result code reaches the
    // caller.
    FAPIJNI.fap_setAudioVolume(volume);
  }
  
  /**
   * The buffer is passed only by handle, so the star_on_androidNativeHandle object must stay reachable until this
   * returns.
   */
  public static FapResult writeEffectParam(short effectId, short index, star_on_androidNativeHandle buffer) {
    // index is a signed short, and no buffer size travels with the handle.
    return FapResult.fromValue
	     (FAPIJNI.fap_WriteEffectParam(effectId, index, star_on_androidNativeHandle.getHandle(buffer)));
  }
  
  public static FapResult readEffectParam(short effectId, short index, star_on_androidNativeHandle buffer) {
    // Has the same shape as writeEffectParam: effect id, index and a bare buffer handle, with no
    // length.
    return FapResult.fromValue
	     (FAPIJNI.fap_ReadEffectParam(effectId, index, star_on_androidNativeHandle.getHandle(buffer)));
  }
  
  public static FapResult getTime(star_on_androidNativeHandle time) {
    // Only the handle of time goes down, so any time value is written into the native memory
    // behind it and not returned here.
    return FapResult.fromValue
	     (FAPIJNI.fap_GetTime(star_on_androidNativeHandle.getHandle(time)));
  }
  
  public static FapResult startEventTimer(int interval) {
    // interval is a 32-bit int. stopEventTimer takes no arguments.
    return FapResult.fromValue(FAPIJNI.fap_EventTimer_Start(interval));
  }
  
  public static FapResult stopEventTimer() {
    return FapResult.fromValue(FAPIJNI.fap_EventTimer_Stop());
  }
  
  public static FapResult readRegister(short address, star_on_androidNativeHandle buffer) {
    // address is a signed short. An unsigned address above 32767, such as 0xFFFF, must be written
    // as (short) 0xFFFF, which is -1 in Java, and it reaches the native call with those 16 bits.
    return FapResult.fromValue
	     (FAPIJNI.fap_ReadRegister(address, star_on_androidNativeHandle.getHandle(buffer)));
  }
  
  public static FapResult readRegisterA1(short address, star_on_androidNativeHandle buffer) {
    // Has the same arguments as readRegister but reaches the separate A1 entry point.
    return FapResult.fromValue
	     (FAPIJNI.fap_ReadRegister_A1(address, star_on_androidNativeHandle.getHandle(buffer)));
  }
  
  public static FapResult writeRegister(short address, short value) {
    // value is signed as well. For example, (short) 0x8000 is -32768 here but carries the same 16
    // bits as 0x8000.
    return FapResult.fromValue(FAPIJNI.fap_WriteRegister(address, value));
  }
  
  public static FapResult writeRegisterA1(short address, short value) {
    return FapResult.fromValue(FAPIJNI.fap_WriteRegister_A1(address, value));
  }
  
  public static FapResult writeRegisterFifo(short address, star_on_androidNativeHandle buffer, long length) {
    // length is a 64-bit long passed beside the buffer handle. readRegisterFifo below uses the
    // identical argument order.
    return FapResult.fromValue
	     (FAPIJNI.fap_WriteRegisterFifo(address, star_on_androidNativeHandle.getHandle(buffer), length));
  }
  
  public static FapResult readRegisterFifo(short address, star_on_androidNativeHandle buffer, long length) {
    return FapResult.fromValue
	     (FAPIJNI.fap_ReadRegisterFifo(address, star_on_androidNativeHandle.getHandle(buffer), length));
  }
  
  /**
   * The allocated pointer is written through the handle of pointerOut. The returned memory is not
   * tied to any Java object and must be released with free, which takes a star_on_androidNativeHandle instead.
   */
  public static FapResult malloc(long size, star_on_androidNativeHandle pointerOut) {
    // size is a 64-bit long and is passed through with no bound check in this wrapper.
    return FapResult.fromValue
	     (FAPIJNI.fap_Malloc(size, star_on_androidNativeHandle.getHandle(pointerOut)));
  }
  
  public static FapResult free(star_on_androidNativeHandle block) {
    // Nothing here tracks allocations, so handing back the same star_on_androidNativeHandle that
    // received the pointer from malloc is left to the caller.
    return FapResult.fromValue(FAPIJNI.fap_Free(star_on_androidNativeHandle.getHandle(block)));
  }
  
  public static FapResult userImplementInit() {
    // Returns a FapResult, while userImplementDestroy below returns nothing.
    return FapResult.fromValue(FAPIJNI.fap_UserImplementInit());
  }
  
  public static void userImplementDestroy() {
    FAPIJNI.fap_UserImplementDestroy();
  }
  
  public static void enterCriticalSection() {
    // Nothing on the Java side counts entries or checks that leaveCriticalSection follows. The
    // caller keeps the two balanced, for example with try/finally.
    FAPIJNI.fap_EnterCriticalSection();
  }
  
  public static void leaveCriticalSection() {
    FAPIJNI.fap_LeaveCriticalSection();
  }
  
  public static FapResult initWide(short mode, short option, String path) {
    // path is a Java String handed straight to the native call, and nothing here checks it for
    // null or emptiness. option has no counterpart in init.
    return FapResult.fromValue(FAPIJNI.fap_InitW(mode, option, path));
  }
  
  public static FapResult terminateWide() {
    // Takes no arguments, like terminate, but reaches the separate W entry point. The same holds
    // for resetWide.
    return FapResult.fromValue(FAPIJNI.fap_TerminateW());
  }
  
  public static FapResult resetWide() {
    return FapResult.fromValue(FAPIJNI.fap_ResetW());
  }
  
  public static FapResult openPlayerManagerWide(short[] playerIdOut) {
    // Any player id comes back only through playerIdOut, as in openPlayerManager.
    return FapResult.fromValue(FAPIJNI.fap_PlayerMgr_OpenW(playerIdOut));
  }
  
  public static FapResult closePlayerManagerWide(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_PlayerMgr_CloseW(playerId));
  }
  
  public static FapResult registerPlayerDataWide
    (short playerId, star_on_androidPlayData data, FapDataFormat format) {
    // Argument evaluation matches registerPlayerData: the handle is looked up before
    // format.value() can throw for a null format.
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_RegistDataW
	       (playerId, star_on_androidPlayData.getHandle(data), data,
		format.value()));
  }
  
  public static FapResult releasePlayerDataWide(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_ReleaseDataW(playerId));
  }
  
  public static FapResult prefetchPlayerWide(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_PrefetchW(playerId));
  }
  
  public static FapResult deallocatePlayerWide(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_DeallocateW(playerId));
  }
  
  public static FapResult startPlayerWide(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_StartW(playerId));
  }
  
  public static FapResult pausePlayerWide(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_PauseW(playerId));
  }
  
  public static FapResult setPlayerAttrWide(short playerId, star_on_androidPlayAttr attr) {
    // The handle is passed and then the object, as in setPlayerAttr.
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_SetAttrW(playerId, star_on_androidPlayAttr.getHandle(attr), attr));
  }
  
  public static FapResult getPlayerStateWide(short playerId, short[] stateOut) {
    return FapResult.fromValue(FAPIJNI.fap_Player_GetStateW(playerId, stateOut));
  }
  
  public static FapResult mutePlayerWide(short playerId, short mute) {
    return FapResult.fromValue(FAPIJNI.fap_Player_MuteW(playerId, mute));
  }
  
  public static FapResult setPlayerVolumeWide(short playerId, short volume) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SetVolumeW(playerId, volume));
  }
  
  public static FapResult setPlayerKeyWide(short playerId, byte key) {
    // key has the same signed byte range as in setPlayerKey, -128 to 127.
    return FapResult.fromValue(FAPIJNI.fap_Player_SetKeyW(playerId, key));
  }
  
  public static FapResult setPlayerSpeedWide(short playerId, int speed) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SetSpeedW(playerId, speed));
  }
  
  public static FapResult setPlayerStopTimeWide(short playerId, long stopTime) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SetStopTimeW(playerId, stopTime));
  }
  
  public static FapResult fadePlayerInWide(short playerId, short duration) {
    return FapResult.fromValue(FAPIJNI.fap_Player_FadeInW(playerId, duration));
  }
  
  public static FapResult fadePlayerOutWide(short playerId, short duration) {
    return FapResult.fromValue(FAPIJNI.fap_Player_FadeOutW(playerId, duration));
  }
  
  public static FapResult getPlayerPlayTimeWide(short playerId, long[] playTimeOut) {
    // Any play time comes back only through the caller's long array.
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_GetPlayTimeW(playerId, playTimeOut));
  }
  
  public static FapResult setPlayerPlayEventWide(short playerId, star_on_androidPlayEvent event) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_SetPlayEventW(playerId, star_on_androidPlayEvent.getHandle(event),
					       event));
  }
  
  public static FapResult syncPlayerLedWide(short playerId, short led) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SyncLedW(playerId, led));
  }
  
  public static FapResult syncPlayerVibWide(short playerId, short vib) {
    return FapResult.fromValue(FAPIJNI.fap_Player_SyncVibW(playerId, vib));
  }
  
  public static FapResult sendPlayerSynthMessageWide(short playerId, SynthMessage message) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_SendSynthMsgW(playerId, SynthMessage.getHandle(message),
					       message));
  }
  
  public static FapResult sendPlayerSynthUcsWide
    (short playerId, SynthUcs ucs) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Player_SendSynthUcsW(playerId, SynthUcs.getHandle(ucs),
					       ucs));
  }
  
  public static FapResult getResourceNumWide
    (FapResourceType type, short[] counts) {
    // type.value() throws for a null type before the native call, and the counts array length is
    // not checked.
    return FapResult.fromValue
	     (FAPIJNI.fap_GetResourceNumW(type.value(), counts));
  }
  
  public static FapResult setResourceNumWide
    (FapResourceType type, short[] counts) {
    return FapResult.fromValue
	     (FAPIJNI.fap_SetResourceNumW(type.value(), counts));
  }
  
  public static FapResult getDataInfoWide
    (star_on_androidPlayData data, star_on_androidDataInfo info) {
    // Has the same four-argument shape as getDataInfo, with data's handle and object first, then
    // info's.
    return FapResult.fromValue
	     (FAPIJNI.fap_GetDataInfoW(star_on_androidPlayData.getHandle(data), data,
				       star_on_androidDataInfo.getHandle(info), info));
  }
  
  public static FapResult setMasterVolumeWide(short volume) {
    return FapResult.fromValue(FAPIJNI.fap_SetMasterVolW(volume));
  }
  
  public static FapResult muteAllWide(short mute) {
    return FapResult.fromValue(FAPIJNI.fap_AllMuteW(mute));
  }
  
  public static FapResult setOutputWide(FapOutput output) {
    return FapResult.fromValue
	     (FAPIJNI.fap_SetOutputW(output.value()));
  }
  
  public static FapResult setEqParamWide(star_on_androidEqParam param) {
    // Uses star_on_androidEqParam.handleOf, as setEqParam does.
    return FapResult.fromValue
	     (FAPIJNI.fap_SetEQParamW(star_on_androidEqParam.handleOf(param), param));
  }
  
  public static FapResult associatePlayerEffectWide(short playerId, short effectId) {
    return FapResult.fromValue(FAPIJNI.fap_Player_AssociateEffectW(playerId, effectId));
  }
  
  public static FapResult openEffectWide(star_on_androidEffectType type, short[] effectIdOut) {
    // Reads the type through getValue, as openEffect does. Any effect id comes back only through
    // effectIdOut.
    return FapResult.fromValue(FAPIJNI.fap_Effect_OpenW(type.getValue(), effectIdOut));
  }
  
  public static FapResult closeEffectWide(short effectId) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_CloseW(effectId));
  }
  
  public static FapResult openEffectPlayerWide(short[] playerIdOut) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_OpenPlayerW(playerIdOut));
  }
  
  public static FapResult closeEffectPlayerWide(short playerId) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_ClosePlayerW(playerId));
  }
  
  public static FapResult resetEffectConnectWide(short effectId) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_ResetConnectW(effectId));
  }
  
  public static FapResult connectEffectWide(short effectId, short target, long param) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_ConnectW(effectId, target, param));
  }
  
  public static FapResult disconnectEffectWide(short effectId, short target, long param) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_DisConnectW(effectId, target, param));
  }
  
  public static FapResult disconnectAllEffectsWide(short effectId) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_DisConnectAllW(effectId));
  }
  
  public static FapResult getEffectConnectMaxWide(short effectId, short[] maxOut) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Effect_GetConnectMaxW(effectId, maxOut));
  }
  
  public static FapResult getEffectConnectWide(short effectId, star_on_androidEffectConnection connect) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_GetConnectW(effectId, star_on_androidEffectConnection.getHandle(connect), connect));
  }
  
  public static FapResult setEffectParameterWide(short effectId, star_on_androidEffectParam parameter) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Effect_SetParameterW(effectId, star_on_androidEffectParam.getPointer(parameter),
					       parameter));
  }
  
  public static FapResult getEffectParameterWide(short effectId, star_on_androidEffectParam parameter) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Effect_GetParameterW(effectId, star_on_androidEffectParam.getPointer(parameter),
					       parameter));
  }
  
  public static FapResult getEffectLastErrorWide(short[] errorOut) {
    return FapResult.fromValue
	     (FAPIJNI.fap_Effect_GetLastErrorW(errorOut));
  }
  
  public static FapResult acknowledgeEffectTriggerWide(short effectId, long trigger) {
    return FapResult.fromValue(FAPIJNI.fap_Effect_AckTriggerW(effectId, trigger));
  }
  
  public static FapResult loadControlWide(int control, int value) {
    return FapResult.fromValue(FAPIJNI.fap_LoadControlW(control, value));
  }
  
  public static FapResult setAudioModeWide(int mode) {
    // Unlike setAudioMode, this wrapper passes the native return value through
    // FapResult.fromValue.
    return FapResult.fromValue(FAPIJNI.fap_setAudioModeW(mode));
  }
  
  public static FapResult setAudioVolumeWide(float volume) {
    // volume is a float, as in setAudioVolume, but here a FapResult is returned.
    return FapResult.fromValue(FAPIJNI.fap_setAudioVolumeW(volume));
  }
  
  public static FapResult getDurationWide
    (star_on_androidPlayData data, long[] durationOut) {
    // Has no counterpart outside the Wide family. Any duration comes back only through
    // durationOut.
    return FapResult.fromValue
	     (FAPIJNI.fap_Duration_GetDurationW(star_on_androidPlayData.getHandle(data), data,
						durationOut));
  }
  
  public static void writeWaveOutWide(short[] samples) {
    // No separate length is passed; the array itself is all the native call receives. Each sample
    // is a signed 16-bit short.
    FAPIJNI.fWaveOutW(samples);
  }
  
  public static void setInterrupt() {
    // This wrapper and the two interrupt wrappers below return nothing and take no arguments, so
    // no failure is reported to the caller.
    FAPIJNI.fsse_impl_SetInterrupt();
  }
  
  public static void enableInterrupt() {
    FAPIJNI.fsse_impl_EnableInterrupt();
  }
  
  public static void disableInterrupt() {
    FAPIJNI.fsse_impl_DisableInterrupt();
  }
  
  public static void copyWordXtoX(star_on_androidNativeHandle source, star_on_androidNativeHandle destination, int count) {
    // Source and destination handles are passed in that order, and count is an int forwarded
    // unchanged. No bounds are checked against either handle here. The other three copy wrappers
    // follow the same pattern.
    FAPIJNI.fsse_impl_WordMemoryCopyXtoX
      (star_on_androidNativeHandle.getHandle(source), star_on_androidNativeHandle.getHandle(destination), count);
  }
  
  public static void copyWordXtoY(star_on_androidNativeHandle source, star_on_androidNativeHandle destination, int count) {
    FAPIJNI.fsse_impl_WordMemoryCopyXtoY
      (star_on_androidNativeHandle.getHandle(source), star_on_androidNativeHandle.getHandle(destination), count);
  }
  
  public static void copyWordYtoX(star_on_androidNativeHandle source, star_on_androidNativeHandle destination, int count) {
    FAPIJNI.fsse_impl_WordMemoryCopyYtoX
      (star_on_androidNativeHandle.getHandle(source), star_on_androidNativeHandle.getHandle(destination), count);
  }
  
  public static void copyWordYtoY(star_on_androidNativeHandle source, star_on_androidNativeHandle destination, int count) {
    FAPIJNI.fsse_impl_WordMemoryCopyYtoY
      (star_on_androidNativeHandle.getHandle(source), star_on_androidNativeHandle.getHandle(destination), count);
  }
  
  public static void setWordX
    (star_on_androidNativeHandle memory, int value, int count) {
    // value and count are both ints, passed after the memory handle. setWordY below is identical
    // apart from its native entry point.
    FAPIJNI.fsse_impl_WordMemorySetX
      (star_on_androidNativeHandle.getHandle(memory), value, count);
  }
  
  public static void setWordY
    (star_on_androidNativeHandle memory, int value, int count) {
    FAPIJNI.fsse_impl_WordMemorySetY
      (star_on_androidNativeHandle.getHandle(memory), value, count);
  }
  
  /**
   * Clears count words; no length is taken from the star_on_androidNativeHandle object.
   */
  public static void clearWordX(star_on_androidNativeHandle memory, int count) {
    FAPIJNI.fsse_impl_WordMemoryClearX(star_on_androidNativeHandle.getHandle(memory), count);
  }
  
  public static void clearWordY(star_on_androidNativeHandle memory, int count) {
    // Identical to clearWordX apart from the native entry point. Only the handle and count go
    // down.
    FAPIJNI.fsse_impl_WordMemoryClearY(star_on_androidNativeHandle.getHandle(memory), count);
  }
  
  public static int countSetBits(int value, int bits) {
    // Returns the native int directly rather than a FapResult, as each of the fsse_impl
    // calculation helpers below does.
    return FAPIJNI.fsse_impl_CountSetBit(value, bits);
  }
  
  public static short byteToWordSigned(short value, int index) {
    // The signed form uses short for the value and the return, while byteToWordUnsigned uses int
    // for both. index is an int in each.
    return FAPIJNI.fsse_impl_ByteToWordS(value, index);
  }
  
  public static int byteToWordUnsigned(int value, int index) {
    return FAPIJNI.fsse_impl_ByteToWordU(value, index);
  }
  
  public static short calcX8ThruGain
    (short input, short gain, short thruGain) {
    // All three inputs and the result are shorts, so every value stays within -32768 to 32767 on
    // the Java side.
    return FAPIJNI.fsse_impl_CalcX8ThruGain(input, gain, thruGain);
  }
  
  public static short calcX8Gain(short input, short gain) {
    return FAPIJNI.fsse_impl_CalcX8Gain(input, gain);
  }
  
  public static short calcCombineVolume
    (short first, short second, short third) {
    // Returns the native short directly, so there is no result code to check.
    return FAPIJNI.fsse_impl_CalcCombineVolume(first, second, third);
  }
  
  public static void setInterruptStatus(long status) {
    // Writes the native mInterruptStatus value as a 64-bit long, and getInterruptStatus reads the
    // same value back.
    FAPIJNI.mInterruptStatus_set(status);
  }
  
  public static long getInterruptStatus() {
    return FAPIJNI.mInterruptStatus_get();
  }
  
  public static void startUp() {
    FAPIJNI.fsse_StartUp();
  }
  
  public static void frameProcess(star_on_androidOutBufParam frame) {
    // The frame is passed as its handle followed by the object, the same pattern used for the
    // other wrapped objects.
    FAPIJNI.fsse_FrameProc(star_on_androidOutBufParam.getHandle(frame),
			   frame);
  }
  
  public static void writeBuffer(star_on_androidNativeHandle memory) {
    // Only the handle goes down, with no length. readBuffer below has the same shape.
    FAPIJNI.fsse_Write
      (star_on_androidNativeHandle.getHandle(memory));
  }
  
  public static void readBuffer(star_on_androidNativeHandle memory) {
    FAPIJNI.fsse_Read
      (star_on_androidNativeHandle.getHandle(memory));
  }
  
  public static void setMaxVoice(short count) {
    // count is a signed short, and this wrapper returns nothing.
    FAPIJNI.fsse_MaxVoice(count);
  }
}
