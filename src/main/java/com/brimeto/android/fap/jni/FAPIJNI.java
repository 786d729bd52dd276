/*
 * Declares static native methods that connect Java callers to functions in a native library; the
 * class holds no Java logic, so every call crosses JNI and returns whatever the native side
 * produces. The methods fall into four groups: engine-wide calls, calls on a player or effect
 * identified by a short value, lifecycle calls (new_X, delete_X) that return or take a long
 * handle, and field accessors that take that long together with a proxy object of the matching
 * struct type. Structured arguments such as play data or effect parameters travel as a long plus
 * its proxy. A caller gets the handle from new_X, fills it through the _set accessors, passes it
 * to an operation, reads any results through the _get accessors, and finally passes the same long
 * to delete_X. Values other than the int return come back through short[] or long[] arguments or
 * through _get accessors.
 */
package com.brimeto.android.fap.jni;

import com.valrolix.star_on_androidEffectConnection;
import com.valrolix.SynthUcs;
import com.valrolix.star_on_androidPlayEvent;
import com.valrolix.star_on_androidcx;
import com.valrolix.star_on_androidDataInfo;
import com.valrolix.star_on_androidEffectParamData;
import com.valrolix.star_on_androidEqParam;
import com.valrolix.star_on_androidDataInfoMFi;
import com.valrolix.star_on_android3dPosUnion;
import com.valrolix.Fap3DAdjust;
import com.valrolix.star_on_androidEffectParam;
import com.valrolix.star_on_android3dPos;
import com.valrolix.star_on_androidPlayData;
import com.valrolix.star_on_androidpz;
import com.valrolix.star_on_androidOutBufParam;
import com.valrolix.SynthMessage;
import com.valrolix.star_on_androidNativeData;
import com.valrolix.star_on_androidBuffer;
import com.valrolix.star_on_androidPlayAttr;
import com.valrolix.star_on_androidwd;
import com.valrolix.star_on_androidMovePosition;

/**
 * The class has only static members, so it is used without an instance. Nothing here loads a
 * native library, so the library holding these symbols must already be loaded when the first
 * method is called; otherwise the JVM throws UnsatisfiedLinkError at that call. Each method is
 * resolved lazily to a symbol built from the package, class and method name, with each underscore
 * in a name written as _1. For example, fap_InitW binds to
 * Java_com_brimeto_android_fap_jni_FAPIJNI_fap_1InitW, so renaming a method, this class or its
 * package breaks the link.
 */
public class FAPIJNI {
  /**
   * Returns nothing, so Java sees the call's effect only in native state or in the array. Java
   * passes the array by reference, which lets the native side read or change its elements in
   * place.
   */
  public final static native void fWaveOutW(short[] jarg1);
  /**
   * Unlike fap_Init, which takes a single short, this variant also takes a second short and a
   * String. A null String reaches native code as a null reference, not as an empty string, and
   * neither short may fall outside -32768 to 32767.
   */
  public final static native int fap_InitW(short jarg1, short jarg2, String jarg3);
  public final static native int fap_TerminateW();
  /**
   * Get and Set share one signature, both taking a short[]. For the getter the array is the
   * channel for results, because Java passes primitives by value and the int return leaves no room
   * for a second value.
   */
  public final static native int fap_GetResourceNumW(int jarg1, short[] jarg2);
  public final static native int fap_SetResourceNumW(int jarg1, short[] jarg2);
  public final static native int fap_ResetW();
  /**
   * The open call hands back a value through a short[], while fap_PlayerMgr_CloseW and the
   * fap_Player_*W methods below take a plain short first. The value an open yields is therefore of
   * the type those calls expect, and the caller reads it from the array after the call returns.
   */
  public final static native int fap_PlayerMgr_OpenW(short[] jarg1);
  public final static native int fap_PlayerMgr_CloseW(short jarg1);
  public final static native int fap_Player_PrefetchW(short jarg1);
  public final static native int fap_Player_DeallocateW(short jarg1);
  public final static native int fap_Player_StartW(short jarg1);
  /**
   * The second short is bounded by Java's signed 16-bit range. A caller holding a larger int must
   * cast it, and the cast wraps: (short) 40000 arrives as -25536. Fade-out takes the same pair of
   * arguments.
   */
  public final static native int fap_Player_FadeInW(short jarg1, short jarg2);
  public final static native int fap_Player_FadeOutW(short jarg1, short jarg2);
  public final static native int fap_Player_PauseW(short jarg1);
  /**
   * The rate travels as a full 32-bit int, unlike the short volume and mute arguments that follow,
   * so values beyond 32767 pass without wrapping.
   */
  public final static native int fap_Player_SetSpeedW(short jarg1, int jarg2);
  public final static native int fap_Player_SetVolumeW(short jarg1, short jarg2);
  public final static native int fap_Player_MuteW(short jarg1, short jarg2);
  /**
   * Java byte is signed, so a key above 127 has to be cast. For example, (byte) 200 arrives as -56
   * with bit pattern 0xC8, and how native code reads those bits decides the key.
   */
  public final static native int fap_Player_SetKeyW(short jarg1, byte jarg2);
  /**
   * The long and the star_on_androidPlayData proxy are a handle pair. The long comes from
   * new_fap_PlayData_t and is filled through fap_PlayData_t_length_set and
   * fap_PlayData_t_dataTop_set. Passing the proxy as an argument keeps it reachable until the
   * native call returns. The trailing int is passed through unchanged.
   */
  public final static native int fap_Player_RegistDataW(short jarg1, long jarg2, star_on_androidPlayData jarg3, int jarg4);
  public final static native int fap_Player_ReleaseDataW(short jarg1);
  /**
   * The unit description is a SynthUcs handle pair, created with new_fap_SynthUcs_t and filled
   * through the fap_SynthUcs_t_* setters further down. The message variant on the next line works
   * the same way with new_fap_SynthMsg_t and the fap_SynthMsg_t_* setters.
   */
  public final static native int fap_Player_SendSynthUcsW(short jarg1, long jarg2, SynthUcs jarg3);
  public final static native int fap_Player_SendSynthMsgW(short jarg1, long jarg2, SynthMessage jarg3);
  public final static native int fap_Player_SetStopTimeW(short jarg1, long jarg2);
  /**
   * The event struct comes from new_fap_PlayEvent_t and carries the type, ch, key and on shorts
   * that are set through the fap_PlayEvent_t_* accessors.
   */
  public final static native int fap_Player_SetPlayEventW(short jarg1, long jarg2, star_on_androidPlayEvent jarg3);
  public final static native int fap_Player_AssociateEffectW(short jarg1, short jarg2);
  /**
   * The time comes back in the long[] rather than in the return value. Java long is signed 64-bit,
   * so the full value fits without loss.
   */
  public final static native int fap_Player_GetPlayTimeW(short jarg1, long[] jarg2);
  public final static native int fap_Player_SyncVibW(short jarg1, short jarg2);
  public final static native int fap_Player_SyncLedW(short jarg1, short jarg2);
  /**
   * The state comes back through the short[] argument, with the int return kept separate from it.
   */
  public final static native int fap_Player_GetStateW(short jarg1, short[] jarg2);
  public final static native int fap_AllMuteW(short jarg1);
  /**
   * The attribute struct comes from new_fap_PlayAttr_t. Its chEnable and repeat fields are int,
   * startTime is long, and cue and loopEnable are short, each set through the matching
   * fap_PlayAttr_t_* setter before this call.
   */
  public final static native int fap_Player_SetAttrW(short jarg1, long jarg2, star_on_androidPlayAttr jarg3);
  /**
   * Unlike the player-manager open, this takes an int before the short[] that receives a value.
   * The Close, Connect and parameter calls that follow take a short first.
   */
  public final static native int fap_Effect_OpenW(int jarg1, short[] jarg2);
  public final static native int fap_Effect_CloseW(short jarg1);
  public final static native int fap_Effect_GetConnectMaxW(short jarg1, short[] jarg2);
  public final static native int fap_Effect_ResetConnectW(short jarg1);
  /**
   * The connection struct is passed by handle. Whatever native code writes into it is read
   * afterwards through fap_EffectConnect_t_from_get, _to_get and _chMask_get, using the same long.
   */
  public final static native int fap_Effect_GetConnectW(short jarg1, long jarg2, star_on_androidEffectConnection jarg3);
  /**
   * Get and Set use the same star_on_androidEffectParam handle pair. Its type field and the nested
   * data handle from fap_EffectParam_t_data_get are what the caller sets before a Set call, or
   * reads after a Get call.
   */
  public final static native int fap_Effect_GetParameterW(short jarg1, long jarg2, star_on_androidEffectParam jarg3);
  public final static native int fap_Effect_SetParameterW(short jarg1, long jarg2, star_on_androidEffectParam jarg3);
  /**
   * The argument types (short, short, long) line up with the from, to and chMask fields of the
   * connection struct. The single-disconnect call two lines down takes the same three.
   */
  public final static native int fap_Effect_ConnectW(short jarg1, short jarg2, long jarg3);
  public final static native int fap_Effect_DisConnectAllW(short jarg1);
  public final static native int fap_Effect_DisConnectW(short jarg1, short jarg2, long jarg3);
  public final static native int fap_Effect_AckTriggerW(short jarg1, long jarg2);
  /**
   * Takes no handle at all. Its only input is the short[] that carries the result back.
   */
  public final static native int fap_Effect_GetLastErrorW(short[] jarg1);
  public final static native int fap_InterruputTrigger();
  public final static native int fap_Effect_OpenPlayerW(short[] jarg1);
  public final static native int fap_Effect_ClosePlayerW(short jarg1);
  /**
   * Returns an int, whereas fap_setAudioMode further down returns void. Only this variant gives
   * the caller a result to inspect, and the same split holds for the volume pair.
   */
  public final static native int fap_setAudioModeW(int jarg1);
  /**
   * A Java float crosses JNI unchanged as a 32-bit IEEE value, so NaN and infinities reach native
   * code exactly as passed.
   */
  public final static native int fap_setAudioVolumeW(float jarg1);
  public final static native int fap_SetEQParamW(long jarg1, star_on_androidEqParam jarg2);
  /**
   * Takes two handle pairs: an input play-data struct and a star_on_androidDataInfo struct,
   * created with new_fap_DataInfo_t, whose fields are read after the call through the
   * fap_DataInfo_t_* getters.
   */
  public final static native int fap_GetDataInfoW(long jarg1, star_on_androidPlayData jarg2, long jarg3, star_on_androidDataInfo jarg4);
  public final static native int fap_LoadControlW(int jarg1, int jarg2);
  public final static native int fap_SetMasterVolW(short jarg1);
  public final static native int fap_SetOutputW(int jarg1);
  /**
   * From here on, most of the W-suffixed operations above appear again without the suffix and with
   * the same parameter lists. The two names bind to different native symbols, so choosing one
   * calls a different native function from the other.
   */
  public final static native int fap_Effect_DisConnectAll(short jarg1);
  /**
   * Engine-level and effect-level notify share the signature (short, short, long) but are separate
   * symbols.
   */
  public final static native int fap_EventNotify(short jarg1, short jarg2, long jarg3);
  public final static native int fap_Effect_Open(int jarg1, short[] jarg2);
  public final static native int fap_Effect_Close(short jarg1);
  public final static native int fap_Effect_GetConnectMax(short jarg1, short[] jarg2);
  public final static native int fap_Effect_ResetConnect(short jarg1);
  public final static native int fap_Effect_GetConnect(short jarg1, long jarg2, star_on_androidEffectConnection jarg3);
  public final static native int fap_Effect_GetParameter(short jarg1, long jarg2, star_on_androidEffectParam jarg3);
  public final static native int fap_Effect_SetParameter(short jarg1, long jarg2, star_on_androidEffectParam jarg3);
  public final static native int fap_Effect_Connect(short jarg1, short jarg2, long jarg3);
  public final static native int fap_Effect_DisConnect(short jarg1, short jarg2, long jarg3);
  public final static native int fap_Effect_EventNotify(short jarg1, short jarg2, long jarg3);
  public final static native int fap_Effect_AckTrigger(short jarg1, long jarg2);
  public final static native int fap_Effect_GetLastError(short[] jarg1);
  public final static native int fap_Effect_OpenPlayer(short[] jarg1);
  public final static native int fap_Effect_ClosePlayer(short jarg1);
  /**
   * Void, unlike fap_setAudioModeW. Any failure has no return value to report it through, so
   * callers that need a result use the W form.
   */
  public final static native void fap_setAudioMode(int jarg1);
  public final static native int fap_Set3DEffect(short jarg1);
  /**
   * The Fap3DAdjust proxy is the type that the fap_3DGain_t_* accessors take. The handle for this
   * call therefore comes from new_fap_3DGain_t, with its type and data ints set before the call.
   */
  public final static native int fap_Set3Dadjust(long jarg1, Fap3DAdjust jarg2);
  public final static native int fap_ReadEffectParam(short jarg1, short jarg2, long jarg3);
  public final static native int fap_WriteEffectParam(short jarg1, short jarg2, long jarg3);
  /**
   * Start takes a single int and Stop takes nothing. Fap_TimerTrigger, also argument-free, follows
   * them.
   */
  public final static native int fap_EventTimer_Start(int jarg1);
  public final static native int fap_EventTimer_Stop();
  public final static native int fap_TimerTrigger();
  /**
   * Returns an int while Free takes a long. The value a later Free needs therefore does not arrive
   * as this method's return value.
   */
  public final static native int fap_Malloc(long jarg1, long jarg2);
  public final static native int fap_Free(long jarg1);
  public final static native int fap_GetTime(long jarg1);
  /**
   * Both take no arguments and return nothing, so neither reports success. Any pairing of an Enter
   * with a Leave rests with the caller.
   */
  public final static native void fap_EnterCriticalSection();
  public final static native void fap_LeaveCriticalSection();
  /**
   * Only a W form exists for this call. The duration comes back in the long[] after the play-data
   * handle pair is read.
   */
  public final static native int fap_Duration_GetDurationW(long jarg1, star_on_androidPlayData jarg2, long[] jarg3);
  public final static native int fap_Player_GetState(short jarg1, short[] jarg2);
  public final static native int fap_Player_SetAttr(short jarg1, long jarg2, star_on_androidPlayAttr jarg3);
  public final static native int fap_Player_SendSynthUcs(short jarg1, long jarg2, SynthUcs jarg3);
  public final static native int fap_Player_SendSynthMsg(short jarg1, long jarg2, SynthMessage jarg3);
  public final static native int fap_Player_RegistData(short jarg1, long jarg2, star_on_androidPlayData jarg3, int jarg4);
  public final static native int fap_Player_ReleaseData(short jarg1);
  public final static native int fap_Player_SyncLed(short jarg1, short jarg2);
  public final static native int fap_Player_SyncVib(short jarg1, short jarg2);
  /**
   * The position struct comes from new_fap_3dPos_t. Its coord int and its u union, reached through
   * fap_3dPos_t_u_get, are the fields the get and set calls exchange. The trailing int is passed
   * through as is.
   */
  public final static native int fap_Player_Get3DPosition(short jarg1, long jarg2, star_on_android3dPos jarg3, int jarg4);
  public final static native int fap_Player_GetPlayTime(short jarg1, long[] jarg2);
  /**
   * Both take only raw longs rather than handle pairs. No proxy object is passed alongside, so
   * nothing here keeps a Java object reachable for these arguments.
   */
  public final static native int fap_Player_GetStateReq(short jarg1, long jarg2, long jarg3);
  public final static native int fap_Player_GetStateLog(short jarg1, long jarg2, long jarg3, long jarg4);
  public final static native int fap_Player_SetStopTime(short jarg1, long jarg2);
  public final static native int fap_Player_SetPlayEvent(short jarg1, long jarg2, star_on_androidPlayEvent jarg3);
  public final static native int fap_Player_AssociateEffect(short jarg1, short jarg2);
  public final static native int fap_GetDataInfo(long jarg1, star_on_androidPlayData jarg2, long jarg3, star_on_androidDataInfo jarg4);
  public final static native int fap_PlayerMgr_Open(short[] jarg1);
  public final static native int fap_PlayerMgr_Close(short jarg1);
  public final static native int fap_Player_Prefetch(short jarg1);
  public final static native int fap_Player_Deallocate(short jarg1);
  public final static native int fap_Player_Start(short jarg1);
  public final static native int fap_Player_FadeIn(short jarg1, short jarg2);
  public final static native int fap_Player_FadeOut(short jarg1, short jarg2);
  public final static native int fap_Player_Pause(short jarg1);
  public final static native int fap_Player_SetSpeed(short jarg1, int jarg2);
  public final static native int fap_Player_SetVolume(short jarg1, short jarg2);
  public final static native int fap_Player_Mute(short jarg1, short jarg2);
  public final static native int fap_Player_SetKey(short jarg1, byte jarg2);
  public final static native void fap_setAudioVolume(float jarg1);
  /**
   * The setter mirrors fap_Player_Get3DPosition: it takes the same short, long,
   * star_on_android3dPos and int arguments.
   */
  public final static native int fap_Player_Set3DPosition(short jarg1, long jarg2, star_on_android3dPos jarg3, int jarg4);
  public final static native int fap_Player_Set3DMode(short jarg1, int jarg2, long jarg3);
  public final static native int fap_SetEQParam(long jarg1, star_on_androidEqParam jarg2);
  public final static native int fap_LoadControl(int jarg1, int jarg2);
  public final static native int fap_SetMasterVol(short jarg1);
  public final static native int fap_AllMute(short jarg1);
  /**
   * The clock value crosses as a signed 64-bit long. Values from an unsigned 32-bit source stay
   * positive here only if widened without sign extension.
   */
  public final static native int fap_SetDeviceClock(long jarg1);
  public final static native int fap_SetOutput(int jarg1);
  /**
   * Destroy returns void and Init returns int, so only initialisation reports a result.
   */
  public final static native void fap_UserImplementDestroy();
  public final static native int fap_UserImplementInit();
  /**
   * Takes one short, where fap_InitW takes two shorts and a String. The two are distinct native
   * entry points, not overloads of one function.
   */
  public final static native int fap_Init(short jarg1);
  public final static native int fap_Terminate();
  public final static native int fap_GetResourceNum(int jarg1, short[] jarg2);
  public final static native int fap_SetResourceNum(int jarg1, short[] jarg2);
  public final static native int fap_Reset();
  /**
   * FIFO read and write take one short and two longs; the single-register forms take a short with
   * one long or one short. The _A1 pair repeats the single-register signatures under separate
   * native symbols.
   */
  public final static native int fap_ReadRegisterFifo(short jarg1, long jarg2, long jarg3);
  public final static native int fap_WriteRegisterFifo(short jarg1, long jarg2, long jarg3);
  public final static native int fap_ReadRegister(short jarg1, long jarg2);
  public final static native int fap_WriteRegister(short jarg1, short jarg2);
  public final static native int fap_ReadRegister_A1(short jarg1, long jarg2);
  public final static native int fap_WriteRegister_A1(short jarg1, short jarg2);
  /**
   * Frompointer takes and returns a raw long and no proxy. Cast, getitem and setitem take the long
   * together with a star_on_androidBuffer proxy.
   */
  public final static native long ByteArray_frompointer(long jarg1);
  public final static native long ByteArray_cast(long jarg1, star_on_androidBuffer jarg2);
  /**
   * Elements come back and go in as short, so byte values 128 to 255 fit without the negative wrap
   * a Java byte would show. The int index goes straight to native code, and nothing on the Java
   * side compares it with the size given to new_ByteArray, so keeping it in range is the caller's
   * job.
   */
  public final static native short ByteArray_getitem(long jarg1, star_on_androidBuffer jarg2, int jarg3);
  public final static native void ByteArray_setitem(long jarg1, star_on_androidBuffer jarg2, int jarg3, short jarg4);
  /**
   * These follow the same frompointer, cast, getitem and setitem pattern as the byte array, but
   * use the star_on_androidcx proxy type and short items.
   */
  public final static native long ShortPtrArray_frompointer(long jarg1);
  public final static native long ShortPtrArray_cast(long jarg1, star_on_androidcx jarg2);
  public final static native short ShortPtrArray_getitem(long jarg1, star_on_androidcx jarg2, int jarg3);
  public final static native void ShortPtrArray_setitem(long jarg1, star_on_androidcx jarg2, int jarg3, short jarg4);
  /**
   * Each new_ method returns a long that the matching delete_ method takes back. Nothing in this
   * class ties that long to a Java object's lifetime, so the caller makes the delete_ call for
   * every new_ call.
   */
  public final static native long new_ByteArray(int jarg1);
  public final static native void delete_ByteArray(long jarg1);
  public final static native long new_ShortPtrArray(int jarg1);
  public final static native void delete_ShortPtrArray(long jarg1);
  /**
   * Length and dataTop are both long fields of the play-data struct. Each accessor takes the
   * struct's handle pair first, so the struct must come from new_fap_PlayData_t before any of them
   * is called.
   */
  public final static native long fap_PlayData_t_length_get(long jarg1, star_on_androidPlayData jarg2);
  public final static native void fap_PlayData_t_length_set(long jarg1, star_on_androidPlayData jarg2, long jarg3);
  public final static native long fap_PlayData_t_dataTop_get(long jarg1, star_on_androidPlayData jarg2);
  public final static native void fap_PlayData_t_dataTop_set(long jarg1, star_on_androidPlayData jarg2, long jarg3);
  public final static native long new_fap_PlayData_t();
  public final static native void delete_fap_PlayData_t(long jarg1);
  public final static native int fap_PlayAttr_t_chEnable_get(long jarg1, star_on_androidPlayAttr jarg2);
  public final static native void fap_PlayAttr_t_chEnable_set(long jarg1, star_on_androidPlayAttr jarg2, int jarg3);
  public final static native int fap_PlayAttr_t_repeat_get(long jarg1, star_on_androidPlayAttr jarg2);
  public final static native void fap_PlayAttr_t_repeat_set(long jarg1, star_on_androidPlayAttr jarg2, int jarg3);
  public final static native long fap_PlayAttr_t_startTime_get(long jarg1, star_on_androidPlayAttr jarg2);
  public final static native void fap_PlayAttr_t_startTime_set(long jarg1, star_on_androidPlayAttr jarg2, long jarg3);
  public final static native short fap_PlayAttr_t_cue_get(long jarg1, star_on_androidPlayAttr jarg2);
  public final static native void fap_PlayAttr_t_cue_set(long jarg1, star_on_androidPlayAttr jarg2, short jarg3);
  public final static native short fap_PlayAttr_t_loopEnable_get(long jarg1, star_on_androidPlayAttr jarg2);
  public final static native void fap_PlayAttr_t_loopEnable_set(long jarg1, star_on_androidPlayAttr jarg2, short jarg3);
  public final static native long new_fap_PlayAttr_t();
  public final static native void delete_fap_PlayAttr_t(long jarg1);
  /**
   * Backs the SynthMessage proxy used by fap_Player_SendSynthMsgW and fap_Player_SendSynthMsg: ch
   * and data0 to data2 are short, and command is int.
   */
  public final static native short fap_SynthMsg_t_ch_get(long jarg1, SynthMessage jarg2);
  public final static native void fap_SynthMsg_t_ch_set(long jarg1, SynthMessage jarg2, short jarg3);
  public final static native int fap_SynthMsg_t_command_get(long jarg1, SynthMessage jarg2);
  public final static native void fap_SynthMsg_t_command_set(long jarg1, SynthMessage jarg2, int jarg3);
  public final static native short fap_SynthMsg_t_data0_get(long jarg1, SynthMessage jarg2);
  public final static native void fap_SynthMsg_t_data0_set(long jarg1, SynthMessage jarg2, short jarg3);
  public final static native short fap_SynthMsg_t_data1_get(long jarg1, SynthMessage jarg2);
  public final static native void fap_SynthMsg_t_data1_set(long jarg1, SynthMessage jarg2, short jarg3);
  public final static native short fap_SynthMsg_t_data2_get(long jarg1, SynthMessage jarg2);
  public final static native void fap_SynthMsg_t_data2_set(long jarg1, SynthMessage jarg2, short jarg3);
  public final static native long new_fap_SynthMsg_t();
  public final static native void delete_fap_SynthMsg_t(long jarg1);
  /**
   * Backs the SynthUcs proxy. Most fields are short, the wave and loop positions, keyShift and
   * waveSize are long, and cent and the two sustain fields are byte. A byte field takes -128 to
   * 127, so a caller's 0 to 255 value has to be cast to fit.
   */
  public final static native long fap_SynthUcs_t_waveTop_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_waveTop_set(long jarg1, SynthUcs jarg2, long jarg3);
  public final static native long fap_SynthUcs_t_loopStart_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_loopStart_set(long jarg1, SynthUcs jarg2, long jarg3);
  public final static native long fap_SynthUcs_t_loopEnd_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_loopEnd_set(long jarg1, SynthUcs jarg2, long jarg3);
  public final static native short fap_SynthUcs_t_key_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_key_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native long fap_SynthUcs_t_keyShift_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_keyShift_set(long jarg1, SynthUcs jarg2, long jarg3);
  /**
   * The cent field is one of three byte fields in this struct. (byte) 255 is written as -1 here.
   */
  public final static native byte fap_SynthUcs_t_cent_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_cent_set(long jarg1, SynthUcs jarg2, byte jarg3);
  public final static native long fap_SynthUcs_t_waveSize_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_waveSize_set(long jarg1, SynthUcs jarg2, long jarg3);
  public final static native short fap_SynthUcs_t_tvfType_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfType_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvfCutOff_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfCutOff_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvfQ_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfQ_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvfLevel_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfLevel_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvfAttack_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfAttack_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvfDecay_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfDecay_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native byte fap_SynthUcs_t_tvfSustain_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfSustain_set(long jarg1, SynthUcs jarg2, byte jarg3);
  public final static native short fap_SynthUcs_t_tvfRelease_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfRelease_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvfKeyFollowCoef_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfKeyFollowCoef_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvfKeyFollowKey_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvfKeyFollowKey_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvaAttack_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvaAttack_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_tvaDecay_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvaDecay_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native byte fap_SynthUcs_t_tvaSustain_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvaSustain_set(long jarg1, SynthUcs jarg2, byte jarg3);
  public final static native short fap_SynthUcs_t_tvaRelease_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_tvaRelease_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_lfoType_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_lfoType_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_mainSubMixing_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_mainSubMixing_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_subNo_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_subNo_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_mixingLevel_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_mixingLevel_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_ucsNo_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_ucsNo_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_lfoRate_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_lfoRate_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_lfoDelay_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_lfoDelay_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_lfoDepth_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_lfoDepth_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native short fap_SynthUcs_t_lfoAmpLevel_get(long jarg1, SynthUcs jarg2);
  public final static native void fap_SynthUcs_t_lfoAmpLevel_set(long jarg1, SynthUcs jarg2, short jarg3);
  public final static native long new_fap_SynthUcs_t();
  public final static native void delete_fap_SynthUcs_t(long jarg1);
  /**
   * The type, ch, key and on fields are all short. They fill the event handle passed to
   * fap_Player_SetPlayEventW and fap_Player_SetPlayEvent.
   */
  public final static native short fap_PlayEvent_t_type_get(long jarg1, star_on_androidPlayEvent jarg2);
  public final static native void fap_PlayEvent_t_type_set(long jarg1, star_on_androidPlayEvent jarg2, short jarg3);
  public final static native short fap_PlayEvent_t_ch_get(long jarg1, star_on_androidPlayEvent jarg2);
  public final static native void fap_PlayEvent_t_ch_set(long jarg1, star_on_androidPlayEvent jarg2, short jarg3);
  public final static native short fap_PlayEvent_t_key_get(long jarg1, star_on_androidPlayEvent jarg2);
  public final static native void fap_PlayEvent_t_key_set(long jarg1, star_on_androidPlayEvent jarg2, short jarg3);
  public final static native short fap_PlayEvent_t_on_get(long jarg1, star_on_androidPlayEvent jarg2);
  public final static native void fap_PlayEvent_t_on_set(long jarg1, star_on_androidPlayEvent jarg2, short jarg3);
  public final static native long new_fap_PlayEvent_t();
  public final static native void delete_fap_PlayEvent_t(long jarg1);
  public final static native int fap_3DGain_t_type_get(long jarg1, Fap3DAdjust jarg2);
  public final static native void fap_3DGain_t_type_set(long jarg1, Fap3DAdjust jarg2, int jarg3);
  public final static native int fap_3DGain_t_data_get(long jarg1, Fap3DAdjust jarg2);
  public final static native void fap_3DGain_t_data_set(long jarg1, Fap3DAdjust jarg2, int jarg3);
  public final static native long new_fap_3DGain_t();
  public final static native void delete_fap_3DGain_t(long jarg1);
  /**
   * The union u has only a getter. The handle it returns is used with the fap_3dPos_t_u_cart and
   * _pol accessors, which take a star_on_android3dPosUnion proxy, so the union is edited through
   * that handle rather than replaced.
   */
  public final static native long fap_3dPos_t_u_get(long jarg1, star_on_android3dPos jarg2);
  /**
   * Cartesian coordinates x, y and z are short values on the star_on_androidwd proxy. Polar
   * coordinates, further down, hold r as int and a and e as short on the star_on_androidpz proxy.
   */
  public final static native short fap_3dPosCartesian_t_x_get(long jarg1, star_on_androidwd jarg2);
  public final static native void fap_3dPosCartesian_t_x_set(long jarg1, star_on_androidwd jarg2, short jarg3);
  public final static native short fap_3dPosCartesian_t_y_get(long jarg1, star_on_androidwd jarg2);
  public final static native void fap_3dPosCartesian_t_y_set(long jarg1, star_on_androidwd jarg2, short jarg3);
  public final static native short fap_3dPosCartesian_t_z_get(long jarg1, star_on_androidwd jarg2);
  public final static native void fap_3dPosCartesian_t_z_set(long jarg1, star_on_androidwd jarg2, short jarg3);
  public final static native long new_fap_3dPosCartesian_t();
  public final static native void delete_fap_3dPosCartesian_t(long jarg1);
  public final static native int fap_3dPosPolar_t_r_get(long jarg1, star_on_androidpz jarg2);
  public final static native void fap_3dPosPolar_t_r_set(long jarg1, star_on_androidpz jarg2, int jarg3);
  public final static native short fap_3dPosPolar_t_a_get(long jarg1, star_on_androidpz jarg2);
  public final static native void fap_3dPosPolar_t_a_set(long jarg1, star_on_androidpz jarg2, short jarg3);
  public final static native short fap_3dPosPolar_t_e_get(long jarg1, star_on_androidpz jarg2);
  public final static native void fap_3dPosPolar_t_e_set(long jarg1, star_on_androidpz jarg2, short jarg3);
  public final static native long new_fap_3dPosPolar_t();
  public final static native void delete_fap_3dPosPolar_t(long jarg1);
  /**
   * The int coord field sits beside the union in the same position struct and is set with the cart
   * or pol data.
   */
  public final static native int fap_3dPos_t_coord_get(long jarg1, star_on_android3dPos jarg2);
  public final static native void fap_3dPos_t_coord_set(long jarg1, star_on_android3dPos jarg2, int jarg3);
  public final static native long fap_3dPos_t_u_cart_get(long jarg1, star_on_android3dPosUnion jarg2);
  /**
   * A struct-valued field is set from a second handle pair: the third and fourth arguments are the
   * long and the star_on_androidwd proxy of a Cartesian struct from new_fap_3dPosCartesian_t.
   */
  public final static native void fap_3dPos_t_u_cart_set(long jarg1, star_on_android3dPosUnion jarg2, long jarg3, star_on_androidwd jarg4);
  public final static native long fap_3dPos_t_u_pol_get(long jarg1, star_on_android3dPosUnion jarg2);
  public final static native void fap_3dPos_t_u_pol_set(long jarg1, star_on_android3dPosUnion jarg2, long jarg3, star_on_androidpz jarg4);
  public final static native long new_fap_3dPos_t_u();
  public final static native void delete_fap_3dPos_t_u(long jarg1);
  public final static native long new_fap_3dPos_t();
  public final static native void delete_fap_3dPos_t(long jarg1);
  /**
   * The move struct holds two star_on_android3dPos fields, pos and velocity, each set from a
   * position handle pair, and an int time field between them.
   */
  public final static native long fap_3dMove_t_pos_get(long jarg1, star_on_androidMovePosition jarg2);
  public final static native void fap_3dMove_t_pos_set(long jarg1, star_on_androidMovePosition jarg2, long jarg3, star_on_android3dPos jarg4);
  public final static native int fap_3dMove_t_time_get(long jarg1, star_on_androidMovePosition jarg2);
  public final static native void fap_3dMove_t_time_set(long jarg1, star_on_androidMovePosition jarg2, int jarg3);
  public final static native long fap_3dMove_t_velocity_get(long jarg1, star_on_androidMovePosition jarg2);
  public final static native void fap_3dMove_t_velocity_set(long jarg1, star_on_androidMovePosition jarg2, long jarg3, star_on_android3dPos jarg4);
  public final static native long new_fap_3dMove_t();
  public final static native void delete_fap_3dMove_t(long jarg1);
  /**
   * The getParam and thrdNum fields are long, formatID is int, and adpcm, syncLed, syncVib and cue
   * are short. The mfi field is itself a struct, reached through a long handle and set from a
   * star_on_androidDataInfoMFi pair.
   */
  public final static native long fap_DataInfo_t_getParam_get(long jarg1, star_on_androidDataInfo jarg2);
  public final static native void fap_DataInfo_t_getParam_set(long jarg1, star_on_androidDataInfo jarg2, long jarg3);
  public final static native long fap_DataInfo_t_thrdNum_get(long jarg1, star_on_androidDataInfo jarg2);
  public final static native void fap_DataInfo_t_thrdNum_set(long jarg1, star_on_androidDataInfo jarg2, long jarg3);
  public final static native long fap_DataInfo_t_mfi_get(long jarg1, star_on_androidDataInfo jarg2);
  public final static native void fap_DataInfo_t_mfi_set(long jarg1, star_on_androidDataInfo jarg2, long jarg3, star_on_androidDataInfoMFi jarg4);
  public final static native int fap_DataInfo_t_formatID_get(long jarg1, star_on_androidDataInfo jarg2);
  public final static native void fap_DataInfo_t_formatID_set(long jarg1, star_on_androidDataInfo jarg2, int jarg3);
  public final static native short fap_DataInfo_t_adpcm_get(long jarg1, star_on_androidDataInfo jarg2);
  public final static native void fap_DataInfo_t_adpcm_set(long jarg1, star_on_androidDataInfo jarg2, short jarg3);
  public final static native short fap_DataInfo_t_syncLed_get(long jarg1, star_on_androidDataInfo jarg2);
  public final static native void fap_DataInfo_t_syncLed_set(long jarg1, star_on_androidDataInfo jarg2, short jarg3);
  public final static native short fap_DataInfo_t_syncVib_get(long jarg1, star_on_androidDataInfo jarg2);
  public final static native void fap_DataInfo_t_syncVib_set(long jarg1, star_on_androidDataInfo jarg2, short jarg3);
  public final static native short fap_DataInfo_t_cue_get(long jarg1, star_on_androidDataInfo jarg2);
  public final static native void fap_DataInfo_t_cue_set(long jarg1, star_on_androidDataInfo jarg2, short jarg3);
  public final static native long new_fap_DataInfo_t();
  public final static native void delete_fap_DataInfo_t(long jarg1);
  /**
   * Every field of this struct except trackNum takes a star_on_androidNativeData pair. That is the
   * proxy type of the fap_DataSub_t accessors, so each such field holds a data long and a length
   * int read through fap_DataSub_t_data_get and _length_get on the handle returned here.
   */
  public final static native long fap_DataInfoMFi_t_thrd_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_thrd_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native short fap_DataInfoMFi_t_trackNum_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_trackNum_set(long jarg1, star_on_androidDataInfoMFi jarg2, short jarg3);
  public final static native long fap_DataInfoMFi_t_titl_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_titl_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_auth_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_auth_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_supt_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_supt_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_ainf_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_ainf_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_note_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_note_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_vers_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_vers_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_sorc_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_sorc_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_copy_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_copy_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_date_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_date_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_prot_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_prot_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_code_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_code_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long fap_DataInfoMFi_t_exst_get(long jarg1, star_on_androidDataInfoMFi jarg2);
  public final static native void fap_DataInfoMFi_t_exst_set(long jarg1, star_on_androidDataInfoMFi jarg2, long jarg3, star_on_androidNativeData jarg4);
  public final static native long new_fap_DataInfoMFi_t();
  public final static native void delete_fap_DataInfoMFi_t(long jarg1);
  /**
   * As with the position union, the data member has only a getter. Its handle is edited in place
   * through the fap_EffectParam_t_data_* accessors, which take the star_on_androidEffectParamData
   * proxy instead of the outer star_on_androidEffectParam.
   */
  public final static native long fap_EffectParam_t_data_get(long jarg1, star_on_androidEffectParam jarg2);
  public final static native short fap_EffectParam_t_data_level_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_level_set(long jarg1, star_on_androidEffectParamData jarg2, short jarg3);
  /**
   * Nested fields pos, eqParam and movePos are set from handle pairs of their own struct types: a
   * position, an EQ parameter and a move struct, created with new_fap_3dPos_t, new_fap_EQParam_t
   * and new_fap_3dMove_t respectively.
   */
  public final static native long fap_EffectParam_t_data_pos_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_pos_set(long jarg1, star_on_androidEffectParamData jarg2, long jarg3, star_on_android3dPos jarg4);
  public final static native long fap_EffectParam_t_data_enable_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_enable_set(long jarg1, star_on_androidEffectParamData jarg2, long jarg3);
  public final static native short fap_EffectParam_t_data_reverbType_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_reverbType_set(long jarg1, star_on_androidEffectParamData jarg2, short jarg3);
  public final static native int fap_EffectParam_t_data_reverbGain_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_reverbGain_set(long jarg1, star_on_androidEffectParamData jarg2, int jarg3);
  public final static native int fap_EffectParam_t_data_reverbTime_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_reverbTime_set(long jarg1, star_on_androidEffectParamData jarg2, int jarg3);
  public final static native short fap_EffectParam_t_data_surroundType_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_surroundType_set(long jarg1, star_on_androidEffectParamData jarg2, short jarg3);
  public final static native long fap_EffectParam_t_data_eqParam_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_eqParam_set(long jarg1, star_on_androidEffectParamData jarg2, long jarg3, star_on_androidEqParam jarg4);
  public final static native long fap_EffectParam_t_data_movePos_get(long jarg1, star_on_androidEffectParamData jarg2);
  public final static native void fap_EffectParam_t_data_movePos_set(long jarg1, star_on_androidEffectParamData jarg2, long jarg3, star_on_androidMovePosition jarg4);
  public final static native long new_fap_EffectParam_t_data();
  public final static native void delete_fap_EffectParam_t_data(long jarg1);
  public final static native int fap_EffectParam_t_type_get(long jarg1, star_on_androidEffectParam jarg2);
  public final static native void fap_EffectParam_t_type_set(long jarg1, star_on_androidEffectParam jarg2, int jarg3);
  public final static native long new_fap_EffectParam_t();
  public final static native void delete_fap_EffectParam_t(long jarg1);
  /**
   * From and to are short and chMask is long. These are the same types that fap_Effect_Connect and
   * fap_Effect_DisConnect take as plain arguments.
   */
  public final static native short fap_EffectConnect_t_from_get(long jarg1, star_on_androidEffectConnection jarg2);
  public final static native void fap_EffectConnect_t_from_set(long jarg1, star_on_androidEffectConnection jarg2, short jarg3);
  public final static native short fap_EffectConnect_t_to_get(long jarg1, star_on_androidEffectConnection jarg2);
  public final static native void fap_EffectConnect_t_to_set(long jarg1, star_on_androidEffectConnection jarg2, short jarg3);
  public final static native long fap_EffectConnect_t_chMask_get(long jarg1, star_on_androidEffectConnection jarg2);
  public final static native void fap_EffectConnect_t_chMask_set(long jarg1, star_on_androidEffectConnection jarg2, long jarg3);
  public final static native long new_fap_EffectConnect_t();
  public final static native void delete_fap_EffectConnect_t(long jarg1);
  /**
   * This struct has a long data field and an int length field. It is the shared shape behind every
   * star_on_androidNativeData field of the MFi info struct.
   */
  public final static native long fap_DataSub_t_data_get(long jarg1, star_on_androidNativeData jarg2);
  public final static native void fap_DataSub_t_data_set(long jarg1, star_on_androidNativeData jarg2, long jarg3);
  public final static native int fap_DataSub_t_length_get(long jarg1, star_on_androidNativeData jarg2);
  public final static native void fap_DataSub_t_length_set(long jarg1, star_on_androidNativeData jarg2, int jarg3);
  public final static native long new_fap_DataSub_t();
  public final static native void delete_fap_DataSub_t(long jarg1);
  /**
   * The outBufAdrs field is long and ch is int. A handle filled this way is what fsse_FrameProc
   * takes as its second and third arguments.
   */
  public final static native long fsse_OutBufParam_t_outBufAdrs_get(long jarg1, star_on_androidOutBufParam jarg2);
  public final static native void fsse_OutBufParam_t_outBufAdrs_set(long jarg1, star_on_androidOutBufParam jarg2, long jarg3);
  public final static native int fsse_OutBufParam_t_ch_get(long jarg1, star_on_androidOutBufParam jarg2);
  public final static native void fsse_OutBufParam_t_ch_set(long jarg1, star_on_androidOutBufParam jarg2, int jarg3);
  public final static native long new_fsse_OutBufParam_t();
  public final static native void delete_fsse_OutBufParam_t(long jarg1);
  /**
   * The type field is int while sampling and data are long. The struct is passed to fap_SetEQParam
   * and fap_SetEQParamW and also sits inside the effect parameter data as eqParam.
   */
  public final static native int fap_EQParam_t_type_get(long jarg1, star_on_androidEqParam jarg2);
  public final static native void fap_EQParam_t_type_set(long jarg1, star_on_androidEqParam jarg2, int jarg3);
  public final static native long fap_EQParam_t_sampling_get(long jarg1, star_on_androidEqParam jarg2);
  public final static native void fap_EQParam_t_sampling_set(long jarg1, star_on_androidEqParam jarg2, long jarg3);
  public final static native long fap_EQParam_t_data_get(long jarg1, star_on_androidEqParam jarg2);
  public final static native void fap_EQParam_t_data_set(long jarg1, star_on_androidEqParam jarg2, long jarg3);
  public final static native long new_fap_EQParam_t();
  public final static native void delete_fap_EQParam_t(long jarg1);
  /**
   * The getter and setter take no handle, so they read and write one value shared by every caller
   * in the process that uses this loaded library.
   */
  public final static native long mInterruptStatus_get();
  public final static native void mInterruptStatus_set(long jarg1);
  public final static native void fsse_StartUp();
  /**
   * The unsigned-named form takes and returns int, while the signed-named form takes and returns
   * short. The second argument of each is an int.
   */
  public final static native int fsse_impl_ByteToWordU(int jarg1, int jarg2);
  public final static native short fsse_impl_ByteToWordS(short jarg1, int jarg2);
  /**
   * The set, clear and copy helpers take raw long addresses with no proxy, and their names pair X
   * and Y in all four copy directions. The int arguments are counts or fill values passed through
   * unchanged.
   */
  public final static native void fsse_impl_WordMemorySetX(long jarg1, int jarg2, int jarg3);
  public final static native void fsse_impl_WordMemorySetY(long jarg1, int jarg2, int jarg3);
  public final static native void fsse_impl_WordMemoryClearX(long jarg1, int jarg2);
  public final static native void fsse_impl_WordMemoryClearY(long jarg1, int jarg2);
  public final static native void fsse_impl_WordMemoryCopyXtoX(long jarg1, long jarg2, int jarg3);
  public final static native void fsse_impl_WordMemoryCopyXtoY(long jarg1, long jarg2, int jarg3);
  public final static native void fsse_impl_WordMemoryCopyYtoX(long jarg1, long jarg2, int jarg3);
  public final static native void fsse_impl_WordMemoryCopyYtoY(long jarg1, long jarg2, int jarg3);
  /**
   * These gain and volume helpers are pure short-in, short-out calls with no handle. Each operand
   * is limited to -32768 to 32767 before it reaches native code.
   */
  public final static native short fsse_impl_CalcX8Gain(short jarg1, short jarg2);
  public final static native short fsse_impl_CalcX8ThruGain(short jarg1, short jarg2, short jarg3);
  public final static native short fsse_impl_CalcCombineVolume(short jarg1, short jarg2, short jarg3);
  /**
   * The three interrupt calls take no arguments and return nothing, so Java gets no sign of their
   * outcome.
   */
  public final static native void fsse_impl_EnableInterrupt();
  public final static native void fsse_impl_DisableInterrupt();
  public final static native void fsse_impl_SetInterrupt();
  /**
   * Java int is signed, so a mask with the top bit set, such as 0x80000000, is passed as
   * -2147483648. JNI carries the bits unchanged.
   */
  public final static native int fsse_impl_CountSetBit(int jarg1, int jarg2);
  public final static native void fsse_Write(long jarg1);
  public final static native void fsse_Read(long jarg1);
  /**
   * Takes a raw long plus an out-buffer handle pair built with new_fsse_OutBufParam_t. The long is
   * passed without a proxy of its own.
   */
  public final static native void fsse_FrameProc(long jarg1, star_on_androidOutBufParam jarg2);
  /**
   * Takes one short and returns nothing, so no limit or result comes back to Java.
   */
  public final static native void fsse_MaxVoice(short jarg1);
}
