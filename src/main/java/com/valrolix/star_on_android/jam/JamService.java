/*
 * Wraps a native service handle created with a memory size, and on top of it at most one open
 * descriptor and one open JAR, each backed by its own native handle. create builds the service.
 * openDescriptor and openJar require a live service and close any earlier object of the same kind
 * before opening a new one. Descriptor.getAdf turns the native result into an Adf, and
 * JarHandle.getResource returns a named entry's bytes. close releases the descriptor, then the
 * JAR, then the service, and finalize calls close as well.
 */
package com.valrolix.star_on_android.jam;

import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

public class JamService {

    // JNI関数群
    private static native int nativeCreate(int memSize);

    private native int nativeDelete(int service);

    private native int nativeDescOpen(int service, String jarURL, byte[] jarData);

    private native int nativeDescClose(int service, int descriptor);

    private native int nativeDescGetAdf(int service, int descriptor, int[] exceptionInfo);

    private native int nativeJarOpen(int service, byte[] jarData);

    private native int nativeJarClose(int service);

    private native byte[] nativeJarGetResource(int service, String name);

    // フィールド
    private static final int nullHandle = 0;
    /**
     * Exception type and status pair that the native ADF lookup can report; getAdf uses a match on
     * both values to choose between its two error messages.
     */
    private static final int expectedType = 10;
    private static final int expectedStatus = -112;
    /**
     * 0 means there is no native service. The constructor sets it and close clears it; the open
     * methods refuse to run while it is 0.
     */
    private int handle = nullHandle;
    /**
     * The currently open descriptor and JAR. openDescriptor and openJar replace them, and close
     * releases them.
     */
    private Descriptor descriptor = null;
    private JarHandle jar = null;

    /**
     * コンストラクタ
     */
    private JamService(int memSize) {
        // nativeCreate returns 0 on failure, which becomes an exception here, so a JamService
        // object never exists without a live handle.
        handle = nativeCreate(memSize);
        if (handle == nullHandle) {
            throw new RuntimeException(star_on_androidStrings.regionMatches("", 108));
        }
    }

    /**
     * 記述子
     */
    public class Descriptor {
        /**
         * Kept because every native descriptor call after opening needs the owning service handle
         * as well.
         */
        private int serviceHandle;
        private int handle = nullHandle;

        public Descriptor(int serviceHandle, String jarURL, byte[] jadData) {
            handle = descOpen(JamService.this, serviceHandle, jarURL, jadData);
            // Any non-positive value from the native open counts as failure.
            if (handle <= 0) {
                throw new RuntimeException(State.subSequence(-74, ""));
            }

            this.serviceHandle = serviceHandle;
        }

        public Adf getAdf() {
            if (handle <= 0) {
                throw new IllegalStateException(State.subSequence(0x5, ""));
            }

            // On failure the native call fills slot 0 with an exception type and slot 1 with a
            // status.
            int[] exceptionInfo = new int[2];
            int adfHandle = descGetAdf(JamService.this, serviceHandle, handle, exceptionInfo);
            if (adfHandle == nullHandle) {
                // For example, type 10 with status -112 skips this throw and reaches the second
                // message; any other pair throws here. Both cases throw IllegalArgumentException.
                if ((exceptionInfo[0] != expectedType) || (exceptionInfo[1] != expectedStatus)) {
                    throw new IllegalArgumentException(star_on_androidStrings.regionMatches("", 10));
                }

                throw new IllegalArgumentException(State.subSequence(0x4a5, ""));
            }

            return new Adf(adfHandle);
        }

        public void close() {
            // Resetting the handle to 0 means a second close does nothing, and getAdf afterwards
            // throws IllegalStateException.
            if (handle > 0) {
                descClose(JamService.this, serviceHandle, handle);
                handle = nullHandle;
            }
        }
    }

    /**
     * JARファイル
     */
    public class JarHandle {
        private int handle = nullHandle;

        /**
         * The service handle is used only to open the JAR; later resource reads and close pass
         * just the JAR handle.
         */
        public JarHandle(int serviceHandle, byte[] jarData) {
            handle = jarOpen(JamService.this, serviceHandle, jarData);
            if (handle <= 0) {
                throw new RuntimeException(star_on_androidStrings.regionMatches("", 3));
            }
        }

        /**
         * リソースを取得する
         * 
         * @param name   リソースファイル名
         * @return   リソースデータ
         */
        public byte[] getResource(String name) {
            if (handle <= 0) {
                throw new IllegalStateException(State.subSequence(0x83, ""));
            }

            // Returns whatever the native lookup gives back for that entry name.
            return jarGetResource(JamService.this, handle, name);
        }

        public void close() {
            if (handle > 0) {
                jarClose(JamService.this, handle);
                handle = nullHandle;
            }
        }
    }

    /**
     * デスクリプタオープン処理
     * 
     * @param   jarURL   JARファイルURL
     * @return  デスクリプタハンドル
     */
    public static int descOpen(JamService jamService, int serviceHandle, String jarURL, byte[] jadData) {
        // Like the other static helpers, this only forwards to the native instance method, using
        // jamService as the receiver.
        return jamService.nativeDescOpen(serviceHandle, jarURL, jadData);
    }

    /**
     * デスクリプタクローズ処理
     * 
     * @param descriptorHandle
     *            デスクリプタハンドル
     */
    public static int descClose(JamService jamService, int serviceHandle, int descriptorHandle) {
        return jamService.nativeDescClose(serviceHandle, descriptorHandle);
    }

    public static int descGetAdf(JamService jamService, int serviceHandle, int descriptorHandle, int[] exceptionInfo) {
        return jamService.nativeDescGetAdf(serviceHandle, descriptorHandle, exceptionInfo);
    }

    /**
     * JARオープン処理
     * 
     * @param jamService
     *            サービス
     * @param serviceHandle
     *            サービスハンドル
     * @param jarData
     *            JARファイルデータ
     * @return JARファイルハンドル
     */
    public static int jarOpen(JamService jamService, int serviceHandle, byte[] jarData) {
        return jamService.nativeJarOpen(serviceHandle, jarData);
    }

    /**
     * JARクローズ処理
     * 
     * @param jamService
     *            サービス
     * @param jarHandle
     *            JARファイルハンドル
     */
    public static int jarClose(JamService jamService, int jarHandle) {
        return jamService.nativeJarClose(jarHandle);
    }

    /**
     * リソースを取得する
     * 
     * @param jamService
     *            サービス
     * @param jarHandle
     *            JARファイルハンドル
     * @param name
     *            リソースファイル名
     * @return リソースデータ
     */
    public static byte[] jarGetResource(JamService jamService, int jarHandle, String name) {
        return jamService.nativeJarGetResource(jarHandle, name);
    }

    public static JamService create(int maxAmsMemSize) {
        return new JamService(maxAmsMemSize);
    }

    /**
     * Synchronized with the open methods, so a close cannot interleave with a replacement.
     */
    public synchronized void close() {
        if (descriptor != null) {
            descriptor.close();
            descriptor = null;
        }
        if (jar != null) {
            jar.close();
            jar = null;
        }
        if (handle != nullHandle) {
            nativeDelete(handle);
            handle = nullHandle;
        }
    }

    public synchronized Descriptor openDescriptor(String jarURL, byte[] jadData) {
        if (handle == nullHandle) {
            throw new IllegalStateException(State.subSequence(0x35, ""));
        }

        // Only one descriptor is open at a time, so a Descriptor returned earlier is closed here
        // and its getAdf will throw afterwards.
        if (descriptor != null) {
            descriptor.close();
            descriptor = null;
        }

        descriptor = new Descriptor(handle, jarURL, jadData);
        return descriptor;
    }

    public synchronized JarHandle openJar(byte[] jarData) {
        if (handle == nullHandle) {
            throw new IllegalStateException(star_on_androidStrings.regionMatches("", 3));
        }

        // The previous JarHandle is closed, so any reference to it left with a caller can no
        // longer read resources.
        if (jar != null) {
            jar.close();
        }

        jar = new JarHandle(handle, jarData);
        return jar;
    }

    /**
     * close is idempotent, so an explicit close followed by finalization does not release anything
     * twice.
     */
    @Override
    public void finalize() {
        close();
    }
}
