package com.valrolix.star_on_android.jam;

import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

/**
 * ADF (Application Descriptor File) object backed by a native handle.
 * Call <code>release()</code> when the object is no longer needed in order to
 * free the native resources.
 */
public class Adf {
    public static final int TYPE_MIDLET = 1;

    public static final int TYPE_STANDARD = 1;

    public static final int TYPE_NONE = 0;

    private static final int FLAG_STORAGE_PRIVATE = 16;

    public static final int FLAG_STORAGE = 16;

    public static final int FLAG_LAUNCH_MODE = 17;

    public static final int FLAG_18 = 18;

    public static final int FLAG_19 = 19;

    public static final int FLAG_NETWORK_ACCESS = 20;

    public static final int FLAG_21 = 21;

    public static final int FLAG_USE_STORAGE = 26;

    public static final int FLAG_2 = 2;

    public static final int FLAG_LAUNCH_BY_URL = 15;

    private String url;
    private int drawarea;
    private String jarurl;
    private int apptype;
    private String appname;
    private int jarsize;
    private String cpname;
    private String appver;
    private String messagecode;
    private byte[] profilever;
    private int[] spsize;
    private String trustedAPID;
    private String allowLaunchedUrl;
    private String iconNames;
    private String mainTitleNames;
    private long lastmodified;
    private byte [] flags;
    private String debugUrl;

    private int handle;

    /**
     * Constructor of ADF object
     *
     * @param handle the handle of this object
     * @exception IllegalArgumentException
     */
    public Adf(int handle) {
        this.handle = -1;
        if(0 == handle) {
            throw new IllegalArgumentException(star_on_androidStrings.regionMatches("", 7));
        }
        nativeFetchHandle(handle);
        this.handle = handle;
    }

    /**
     * Constructor of ADF object
     *
     * @param adfBuff the ADF buffer
     * @exception IllegalArgumentException
     */
    public Adf(byte[] adfBuff) {
        this.handle = nativeImportAdf(adfBuff);
        if(0 == this.handle) {
            throw new IllegalArgumentException(State.subSequence(7, ""));
        }
    }

    public void release() {
        if (0 != handle) {
            nativeDeleteAdf(handle);
            this.handle = 0;
        }
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Get the binary format of ADF
     *
     * @return ADF buffer
     */
    public byte[] exportAdf() {
        checkHandle();
        return nativeExportAdf(this.handle);
    }

    /**
     * Gets URL for ADF file.
     *
     * @return URL for ADF
     */
    public String getUrl() {
        return url;
    }

    /**
     * Gets the JAR URL (relative to the ADF URL).
     *
     * @return JAR URL
     */
    public String getJarUrl() {
        return jarurl;
    }

    /**
     * Gets type of application.
     *
     * @return application type
     */
    public int getAppType() {
        return apptype;
    }

    /**
     * Gets name of application
     *
     * @return name of application
     */
    public String getAppName() {
        return appname;
    }

    /**
     * Gets size of JAR.
     *
     * @return size of JAR
     */
    public int getJarSize() {
        return jarsize;
    }

    /**
     * Gets size of Java object fragment.
     *
     * @return size of Java object fragment
     */
    public int[] getSpSize() {
        return spsize;
    }

    /**
     * Get content provider name
     *
     * @return content provider name of software
     */
    public String getCpName() {
        return cpname;
    }

    /**
     * Get application version
     *
     * @return version of software
     */
    public String getAppVer() {
        return appver;
    }

    /**
     * Gets profile-mode and version for application with String expression.
     *
     * @return profile version and mode, or null if no two-byte profile version is set
     */
    public String getProfileVer() {
        if (null == profilever || profilever.length != 2) {
            return null;
        }

        StringBuffer buff = new StringBuffer();
        buff.append(apptype == Adf.TYPE_NONE ? star_on_androidStrings
                .regionMatches("", 4) : star_on_androidStrings.regionMatches("", 1435));
        buff.append(profilever[0]);
        buff.append("");
        buff.append(profilever[1]);
        return buff.toString();
    }

    /**
     * Get scales of draw for this application
     *
     * @return draw area
     */
    public int getDrawArea() {
        return drawarea;
    }

    /**
     * Gets icon image names.
     *
     * @return icon image names
     */
    public String[] getIconNames() {
        return (iconNames != null ? iconNames.split("") : null);
    }

    /**
     * Gets title image names.
     *
     * @return title image names
     */
    public String[] getMainTitleNames() {
        return (mainTitleNames != null ? mainTitleNames.split("")
                : null);
    }

    /**
     * Gets last modified timestamps for this application.
     *
     * @return last modified time stamps.
     */
    public long getLastModified() {
        return lastmodified;
    }

    /**
     * Gets allows started URL.
     *
     * @return allows started URL
     */
    public String getAllowLaunchedUrl() {
        return allowLaunchedUrl;
    }

    /**
     * Get trusted AP id
     *
     * @return trusted AP id
     */
    public String getTrustedApid() {
        return trustedAPID;
    }

    /**
     * Gets message code.
     *
     * @return message code
     */
    public String getMessageCode() {
        return messagecode;
    }

    /**
     * Get status of the storage flag
     *
     * @return enable if returned true.
     */
    public boolean hasStorageFlag() {
        return getFlag(FLAG_STORAGE, flags);
    }

    /**
     * Gets status whether application will use External Storage
     * @return status whether application will use External Storage
     */
    public boolean hasUseStorageFlag() {
        return getFlag(FLAG_USE_STORAGE, flags);
    }

    /**
     * Get retained data related to flag.
     *
     * @return retained value
     */
    public int getFlag5() {
        return b(5, flags);
    }

    /**
     * Can connect to the Internet or not?
     *
     * @return connected or not
     */
    public boolean hasNetworkAccess() {
        return getFlag(FLAG_NETWORK_ACCESS, flags);
    }

    /**
     * Get retained data related to flag.
     *
     * @return retained value
     */
    public boolean hasFlag2() {
        return getFlag(FLAG_2, flags);
    }

    /**
     * Gets status of flag 19.
     *
     * @return status of flag 19.
     */
    public boolean hasFlag19() {
        return getFlag(FLAG_19, flags);
    }

    /**
     * Gets raw specified flags in bytes.
     *
     * @return flags
     */
    public byte[] getFlags() {
        return flags;
    }

    /**
     * Gets internal handle (allocated by native code)
     *
     * @return handle
     */
    public int getHandle() {
        checkHandle();
        return handle;
    }

    private final void checkHandle() {
        if(this.handle <= 0) {
            throw new IllegalStateException(State.subSequence(5, ""));
        }
    }

    /**
     * Get flag's value. Flag numbers below 16 are read through the low
     * accessor, the others through the high accessor.
     * @param n flag number
     * @param flags flag bytes
     * @return true if flag is set.
     */
    public static boolean getFlag(int n, byte[] flags) {
        return ((n < 16) ? 0 != (a(n, flags)) : 0 != (b(n - 16, flags)));
    }

    /**
     * Set flag's value. Flag numbers below 16 are written through the low
     * accessor, the others through the high accessor.
     * @param n flag number
     * @param flags flag bytes
     * @param value
     */
    public static void setFlag(int n, byte[] flags, boolean value) {
        if (n < 16) {
            c(n, flags, value);
        } else {
            d(n - 16, flags, value);
        }
    }

    private static native int a(int n, byte[] flags);

    private static native int b(int n, byte[] flags);

    private static native void c(int n, byte[] flags, boolean value);

    private static native void d(int n, byte[] flags, boolean value);

    private native int nativeImportAdf(byte[] adfBuff);

    private native void nativeFetchHandle(int handle);

    private native void nativeDeleteAdf(int handle);

    private native byte[] nativeExportAdf(int handle);
}
