/*
 * Java wrapper around a native DataInfoMFi record, reached through FAPIJNI by a long handle. Each
 * setter passes the handle, this wrapper, and the handle and Java object of a
 * star_on_androidNativeData. Each getter wraps the returned native pointer in a new
 * star_on_androidNativeData built with false, or returns null for a zero pointer. The owned flag
 * decides whether release() deletes the native record. The no-argument constructor allocates a
 * record and owns it, while the two-argument form wraps an existing handle with whatever ownership
 * it is given.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

/**
 * データ情報構造
 */
public class star_on_androidDataInfoMFi {
  /**
   * True when this wrapper must delete the native record. release() clears it before deleting, so
   * deletion happens at most once.
   */
  public boolean owned;
  /**
   * Native pointer; zero means there is no record, either because none was given or because
   * release() has run.
   */
  private long handle;

  public star_on_androidDataInfoMFi(long handle, boolean owned) {
    this.owned = owned;
    this.handle = handle;
  }

  /**
   * Null-tolerant accessor: a null wrapper yields 0. That 0 is also the value the setters pass to
   * FAPIJNI when given a null argument.
   */
  public static long getHandle(star_on_androidDataInfoMFi ref) {
    return (ref == null) ? 0 : ref.handle;
  }

  @Override
  public void finalize() {
    // Frees the native record when the garbage collector finalizes a wrapper that still owns one.
    release();
  }

  /**
   * Synchronized, so concurrent calls, including one from finalize, delete the record at most
   * once. A non-owning wrapper only forgets its handle and never deletes it.
   */
  public synchronized void release() {
    if (handle != 0) {
      if (owned) {
        owned = false;
        FAPIJNI.delete_fap_DataInfoMFi_t(handle);
      }
      // With the handle zeroed, later release() calls skip straight past the check and do nothing.
      handle = 0;
    }
  }

  /**
   * 作成元
   */
  public void setSource(star_on_androidNativeData data) {
    // Both the native handle and the Java object of data are passed on. A null data passes handle
    // 0.
    FAPIJNI.fap_DataInfoMFi_t_sorc_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * 作成元
   */
  public star_on_androidNativeData getSource() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_sorc_get(handle, this);
    // A zero pointer becomes null. Otherwise a new wrapper is built on every call, so two calls
    // return distinct objects for the same field.
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * タイトル
   */
  public void setTitle(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_titl_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * タイトル
   */
  public star_on_androidNativeData getTitle() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_titl_get(handle, this);
    // The getters below follow the same pattern as getSource, each for its own field.
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * バージョン
   */
  public void setVersion(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_vers_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * バージョン
   */
  public star_on_androidNativeData getVersion() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_vers_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * 日付
   */
  public void setDate(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_date_set(handle, this, star_on_androidNativeData.getHandle(data),
        data);
  }

  /**
   * 日付
   */
  public star_on_androidNativeData getDate() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_date_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * コピーライト
   */
  public void setCopyright(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_copy_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * コピーライト
   */
  public star_on_androidNativeData getCopyright() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_copy_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * プロテクト
   */
  public void setProtection(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_prot_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * プロテクト
   */
  public star_on_androidNativeData getProtection() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_prot_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * ノート
   */
  public void setNote(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_note_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * ノート
   */
  public star_on_androidNativeData getNote() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_note_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * エクステンション
   */
  public void setExtension(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_exst_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * エクステンション
   */
  public star_on_androidNativeData getExtension() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_exst_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * オーサー
   */
  public void setAuthor(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_auth_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * オーサー
   */
  public star_on_androidNativeData getAuthor() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_auth_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * サポート
   */
  public void setSupport(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_supt_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * サポート
   */
  public star_on_androidNativeData getSupport() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_supt_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * アディショナルインフォメーション
   */
  public void setAdditionalInfo(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_ainf_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * アディショナルインフォメーション
   */
  public star_on_androidNativeData getAdditionalInfo() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_ainf_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * スレッド
   */
  public void setThread(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_thrd_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * スレッド
   */
  public star_on_androidNativeData getThread() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_thrd_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * コード
   */
  public void setCode(star_on_androidNativeData data) {
    FAPIJNI.fap_DataInfoMFi_t_code_set(handle, this,
        star_on_androidNativeData.getHandle(data), data);
  }

  /**
   * コード
   */
  public star_on_androidNativeData getCode() {
    long cPtr = FAPIJNI.fap_DataInfoMFi_t_code_get(handle, this);
    return (cPtr == 0) ? null : new star_on_androidNativeData(cPtr, false);
  }

  /**
   * トラック番号
   */
  public void setTrackNumber(short elem) {
    // The track number is a plain short passed by value, unlike the other fields, which go through
    // star_on_androidNativeData handles.
    FAPIJNI.fap_DataInfoMFi_t_trackNum_set(this.handle, this, elem);
  }

  /**
   * トラック番号
   */
  public short getTrackNumber() {
    return FAPIJNI.fap_DataInfoMFi_t_trackNum_get(this.handle, this);
  }

  public star_on_androidDataInfoMFi() {
    // Allocates a fresh native record and marks it owned, so release() or finalization will delete
    // it.
    this(FAPIJNI.new_fap_DataInfoMFi_t(), true);
  }
}
