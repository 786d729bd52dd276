/*
 * Runs on its own thread to fetch a star descriptor and, when it has a page list, the ADF it
 * names. It compares them with any stored application tag, then downloads or looks up that tag and
 * reports one result code through onFinished. run calls prepare, checkExisting, the display-fit
 * check, an optional wait loop, fetchAppTag and applyAppTag in that order. These steps pass their
 * results through public fields such as appDescriptor, adfInfo, sdfInfo, the state flags and
 * errorCode. Subclasses supply the networking, database, activity and wait decision. cancel sets a
 * flag under the object's lock, and run checks it before starting, inside the wait loop and before
 * reporting, so a cancelled run reports nothing.
 */
package com.valrolix.star_on_android.jam;

import android.app.Activity;

import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarDatabase;
import com.valrolix.star_on_androidActivityUtil;
import com.valrolix.star_on_androidAppDescriptor;
import com.valrolix.star_on_androidStrings;
import com.valrolix.star_on_androidSiteList;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * This class downloads ADFs and JARs and prepares the application tag.
 *
 */
public abstract class Downloader extends Thread {
    private static final boolean DEBUG = false;
    private static final String TAG = DownloadActivity.class.getSimpleName();

    /** Initial state */
    public static final int STATE_NONE = 0;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;

    public static final int ERR_GENERAL = -1;
    public static final int ERR_DECLINED = -2;
    public static final int ERR_3  = -3;
    public static final int ERR_UP_TO_DATE = -4;
    public static final int ERR_LAUNCH_NOT_ALLOWED = -5;
    public static final int ERR_NO_TAG = -6;
    public static final int ERR_APP_TYPE_CHANGED = -7;
    public static final int ERR_MESSAGE_CODE_CHANGED = -8;
    public static final int ERR_TRUSTED_APID_CHANGED = -9;
    public static final int ERR_USE_STORAGE_DROPPED = -10;
    public static final int ERR_BAD_ADF = -11;
    public static final int ERR_12 = -12;
    public static final int ERR_PROHIBITED_SITE = -13;
    public static final int ERR_14 = -14;
    public static final int ERR_DISPLAY_CLASS = -15;
    public static final int ERR_16 = -16;

    public final String url;
    public final String appUrl;
    public final JamService jamService;
    public final boolean storageFlag;

    /**
     * This method returns the database.
     *
     * @return StarDatabase
     */
    public abstract StarDatabase getDatabase();

    /**
     * This method called when download operation was finished/cancelled.
     *
     * @param resultCode
     */
    public abstract void onFinished(int resultCode);

    /**
     * This method returns Activity.
     *
     * @return Activity
     */
    public abstract Activity getActivity();

    /**
     * This method download bytes from specified URL.
     *
     * @param url target URL
     * @param hash
     * @param pinfo
     * @return downloaded byte
     * @throws IOException communication error
     */
    public abstract byte[] downloadBytes(URL url, int hash, boolean pinfo)
            throws IOException;

    /**
     * This method downloads encrypted bytes from specified URL.
     *
     * @param url target URL
     * @param hash
     * @param pinfo
     * @param requestID ID for encryption
     * @param requestName Name for encryption
     * @return downloaded bytes
     * @throws IOException communication error
     */

    public abstract byte[] downloadEncrypted(URL url, int hash, boolean pinfo,
            int requestID, String requestName) throws IOException;

    /**
     * This method downloads StarAppTag.
     *
     * @return StarAppTag object.
     * @throws IOException Communication error.
     */
    public abstract StarAppTag downloadTag() throws IOException;

    /**
     * Called while waiting before the application tag is fetched.
     *
     * @return true to check again, false to stop waiting.
     */
    public abstract boolean continueWaiting();

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(getClass().getName())).append('@')
                .append(Integer.toHexString(hashCode()))
                .append(star_on_androidStrings.regionMatches("", 4)).append(url)
                .append(star_on_androidStrings.regionMatches("", 2193)).append(appUrl).toString();
    }

    public StarAppTag appTag;

    public star_on_androidAppDescriptor appDescriptor;
    public Sdf sdfInfo;
    public Adf adfInfo;
    public int resultCode;
    public boolean needsFetch;
    public boolean needsUpdate;
    public boolean hasPendingFlags;
    public boolean notExecutable;
    public boolean useStorage;
    public boolean cancelled;
    public int launchType;
    public int errorCode;

    public Downloader(JamService jamService, String url, String jarUrl,
            boolean storageFlag) {
        this.appDescriptor = null;
        this.sdfInfo = null;
        this.adfInfo = null;
        this.needsFetch = false;
        this.needsUpdate = false;
        this.hasPendingFlags = false;
        this.notExecutable = false;
        this.useStorage = false;
        this.cancelled = false;
        this.launchType = 0;
        // Starts at ERR_GENERAL, so a failure that prepare does not map to a specific code reports
        // -1.
        this.errorCode = -1;
        this.jamService = jamService;
        this.url = url;
        this.appUrl = jarUrl;
        this.storageFlag = storageFlag;
    }

    @Override
    public void run() {
        // Stays ERR_GENERAL unless a later step assigns it, so leaving because the ADF does not
        // fit the display reports -1.
        int code = ERR_GENERAL;
        synchronized (this) {
            // Checked under the same lock that cancel() uses, so a cancel before start skips every
            // step, including onFinished.
            if (this.cancelled) {
                return;
            }
        }
        try {
            try {
                finish: {
                    // prepare runs only while no ADF is set, and checkExisting only when prepare
                    // returns true. Any result other than 0 or ERR_3 ends the run with that code;
                    // for example ERR_UP_TO_DATE (-4) is reported unchanged.
                    if (this.adfInfo == null && prepare()) {
                        this.resultCode = checkExisting();
                        if (this.resultCode != STATE_NONE && this.resultCode != ERR_3) {
                            code = this.resultCode;
                            break finish;
                        }
                    }
                    // An ADF whose packed draw area exceeds the screen ends the run with the code
                    // still ERR_GENERAL. When adfInfo is null this check is skipped.
                    if (this.adfInfo != null && !JamProperty.fitsAdf(getActivity().getApplicationContext(), this.adfInfo)) {
                        break finish;
                    }
                    if (!this.storageFlag) {
                        // Wait while any of the pending conditions is set.
                        while (this.hasPendingFlags || this.needsUpdate || this.notExecutable) {
                            synchronized (this) {
                                if (this.cancelled) {
                                    break finish;
                                }
                            }
                            // continueWaiting is called again on each pass while any flag stays
                            // set. The loop does not clear the flags itself, so it ends when the
                            // flags change, on cancel, or when continueWaiting returns false,
                            // which reports ERR_DECLINED (-2).
                            if (!continueWaiting()) {
                                code = ERR_DECLINED;
                                break finish;
                            }
                        }
                    }
                    star_on_androidActivityUtil.waitForActivity(getActivity(), 200, 10);
                    // fetchAppTag downloads only when needsFetch is set. Otherwise it passes null,
                    // and applyAppTag then looks the tag up in the database.
                    code = applyAppTag(fetchAppTag());
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // prepare sets errorCode before throwing for prohibited sites, display class and
                // bad ADFs, so that specific code replaces ERR_GENERAL. Left at -1, the report is
                // still -1.
                if (0 != errorCode)
                    code = errorCode;
            }
        }
        catch (Throwable t) {
            synchronized (this) {
                if (!this.cancelled) {
                    // A throwable that is not an Exception still reports ERR_GENERAL before being
                    // rethrown, so onFinished is called on this path too.
                    onFinished(ERR_GENERAL);
                }
            }
            throw t;
        }
        synchronized (this) {
            if (!this.cancelled) {
                onFinished(code);
            }
        }
    }

    /** Cancel downloading. */
    public final void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
        // The flag is set before interrupting, so any interruptible wait or I/O that wakes sees
        // the cancel at run's next check.
        this.interrupt();
    }

    /**
     * This method downloads the Star Descriptor and, if it has a page list,
     * the ADF.
     *
     * @return TRUE if the descriptor has no page list or the ADF has been loaded, if not, false.
     * @throws IOException Communication error to fetch Star Descriptor.
     */
    public boolean prepare() throws IOException {
        boolean retval = false;
        byte[] bytes;
        URL sdfUrl = null;
        URL jarUrl = null;

        // A malformed url throws MalformedURLException, which is an IOException and so ends the
        // run through run's catch.
        sdfUrl = new URL(this.url);
        try {
            bytes = downloadBytes(sdfUrl, 0, false);
            String sdfstr = new String(bytes, star_on_androidStrings.regionMatches("", 112));
            this.appDescriptor = new star_on_androidAppDescriptor(sdfstr);
        } catch (IOException e) {
            throw e;
        }
        // A missing or disabled descriptor becomes an IOException; errorCode is still -1 here, so
        // run reports ERR_GENERAL.
        if (this.appDescriptor == null || !this.appDescriptor.isEnabledFlag()) {
            throw new IOException(com.ixrilia.zc.ui.State.subSequence(943, ""));
        }

        // Jar URL strings have priority.
        if (null != this.appUrl) {
            jarUrl = new URL(this.appUrl);
        }
        else {
            String jarUrlStr = this.appDescriptor.getUrl();
            // A relative descriptor URL resolves against the descriptor's own location; for
            // example app.jar next to .../dir/app.sdf gives .../dir/app.jar. Only this derived URL
            // is checked against the site list, not an explicit appUrl.
            jarUrl = new URL(sdfUrl, jarUrlStr);

            star_on_androidSiteList siteList = star_on_androidSiteList.getInstance(this.getActivity()
                    .getApplicationContext());
            if(siteList.isProhibited(jarUrl)) {
                // errorCode is set before throwing so run reports ERR_PROHIBITED_SITE (-13)
                // instead of -1.
                errorCode = ERR_PROHIBITED_SITE;
                throw new IllegalArgumentException(star_on_androidStrings.regionMatches("", 46) + jarUrl.toString());
            }
        }

        // Without a page list no ADF is loaded: the result is true and adfInfo stays null, so
        // checkExisting and the display-fit check do nothing with an ADF.
        if (this.appDescriptor == null || !this.appDescriptor.hasPageList()) {
            return true;
        }
        int displayClass = JamProperty.getDisplayClass(this.getActivity());
        // getDisplayClass may first run JamProperty.initDisplay; display classes 1 and 2 stop here
        // with ERR_DISPLAY_CLASS (-15).
        if(displayClass == JamProperty.DISPLAY_CLASS_1 || displayClass == JamProperty.DISPLAY_CLASS_2) {
            errorCode = ERR_DISPLAY_CLASS;
            throw new IOException(star_on_androidStrings.regionMatches("", 66));
        }
        byte[] jarBin = null;
        if (this.appDescriptor.hasExtra()) {
            // Descriptors that have extra data take the encrypted download, with the descriptor's
            // version and name as request id and request name.
            jarBin = downloadEncrypted(jarUrl, 0, false, this.appDescriptor.getVersion(),this.appDescriptor.getName());
        } else {
            jarBin = downloadBytes(jarUrl, 0, false);
        }
        JamService.Descriptor descriptor = null;
        try {
            descriptor = this.jamService.openDescriptor(jarUrl.toString(), jarBin);
            this.adfInfo = descriptor.getAdf();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
            String em = e.getMessage();
            // An IllegalArgumentException whose message equals one fixed table string maps to
            // ERR_14, and any other to ERR_BAD_ADF. Either way it is rethrown as an IOException so
            // run reports errorCode.
            errorCode = ((em != null && em.equals(com.ixrilia.zc.ui.State.subSequence(5, ""))) ? ERR_14 : ERR_BAD_ADF);
            throw new IOException(star_on_androidStrings.regionMatches("", 177) + jarUrl.toString());
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERR_BAD_ADF;
            throw new IOException(com.ixrilia.zc.ui.State.subSequence(22, "") + jarUrl.toString());
        } finally {
            if (descriptor != null) {
                // The descriptor is closed whether getAdf succeeded or threw.
                descriptor.close();
            }
        }
        if (this.adfInfo != null) {
            // An Sdf is built only for an ADF with a trusted APID and a non-empty default page
            // table. Otherwise sdfInfo stays null, which checkExisting treats as having no SDF
            // storage request.
            if(this.adfInfo.getTrustedApid()!=null) {
                ArrayList pageTable = this.appDescriptor.getDefaultPageTable();
                if(pageTable != null && !pageTable.isEmpty()) {
                    this.sdfInfo = new Sdf(pageTable);
                }
            }
            retval = true;
        }
        // False only when the opened descriptor returned a null ADF.
        return retval;
    }

    /**
     * This method checks the existing application and sets the state flags.
     *
     * @return 0 on success, ERR_3 or ERR_UP_TO_DATE if the installed application is
     *         up to date, or another negative error code.
     * @throws IOException Communication error occured.
     */
    public int checkExisting() throws IOException {
        final int RET_SUCCESS = 0;
        int retval = RET_SUCCESS;

        // We needs Star Descriptor.
        if (this.appDescriptor != null) {
            // Only page-list descriptors are compared with the database. A descriptor with just an
            // alternative page list yields ERR_3, and one with neither yields 0.
            if (this.appDescriptor.hasPageList()) {
                // .sdf has "Use Storage" flag ?
                if (this.adfInfo.hasStorageFlag()
                        || (this.sdfInfo != null && this.sdfInfo.hasStorageFlag())) {
                    // Storage is wanted if either the ADF or the SDF requests it; the update path
                    // below may clear this again.
                    this.useStorage = true;
                }

                // Keyed by the ADF's own URL, which is the same key applyAppTag uses when adfInfo
                // is set.
                StarAppTag tag = getDatabase().getStarAppTag(
                        this.adfInfo.getUrl());

                if (null != tag) {
                    // A stored tag that cannot execute is fetched again. The early return also
                    // skips the pending-flags check at the end of this block.
                    if (!tag.canExecutable()) {
                        this.notExecutable = true;
                        this.needsFetch = true;
                        return RET_SUCCESS;
                    }

                    // Each identity field must match the stored tag, or a distinct error is
                    // returned; a null value matches only null.
                    if (tag.getAppType() != this.adfInfo.getAppType()) {
                        return ERR_APP_TYPE_CHANGED;
                    }
                    String m1 = tag.getMessageCode();
                    String m2 = adfInfo.getMessageCode();
                    if(!(m1 == null ? (m2 == null) : m1.equals(m2))) {
                        return ERR_MESSAGE_CODE_CHANGED;
                    }
                    String t1 = tag.getTrustedAPID();
                    String t2 = adfInfo.getTrustedApid();
                    if(!(t1 == null ? t2 == null : t1.equals(t2))) {
                        return ERR_TRUSTED_APID_CHANGED;
                    }
                    // An update may add the use-storage flag but may not remove one the stored tag
                    // had.
                    if((tag.getUseStorage() && (!this.adfInfo.hasUseStorageFlag())))  {
                        return ERR_USE_STORAGE_DROPPED;
                    }
                    String appName = tag.getName();
                    String adfAppName = this.adfInfo.getAppName();
                    // Treated as up to date when the stored timestamp is not older and the names
                    // match. For example, stored 100 against ADF 100 with the same name gives
                    // ERR_3 when appUrl is null, which lets run continue, and otherwise
                    // ERR_UP_TO_DATE, which ends it.
                    if (tag.getLastModified() >= this.adfInfo.getLastModified() &&
                            (appName == null ? (adfAppName == null) : appName.equals(adfAppName))) {
                        return this.isLocalOnly() ? ERR_3 : ERR_UP_TO_DATE;
                    }
                    // A newer or renamed app is handled as an update: launch type 1, and the tag
                    // is fetched again.
                    this.launchType = 1;
                    this.needsUpdate = true;
                    this.needsFetch = true;
                    if (this.useStorage) {
                        byte[] adfFlags = tag.getAdfFlags();
                        byte[] sdfFlags = tag.getSdfFlags();

                        // Storage is already settled for a side when that side does not ask for
                        // it, or when the stored flags of that side have FLAG_STORAGE set. For
                        // example, an ADF asking for storage, stored ADF flags with that bit set
                        // and no SDF leave both settled, so useStorage is cleared.
                        boolean adfStorage = !this.adfInfo.hasStorageFlag()
                                || (adfFlags != null && Adf.getFlag(
                                        Adf.FLAG_STORAGE, adfFlags));

                        boolean sdfStorage = this.sdfInfo == null || !this.sdfInfo.hasStorageFlag()
                                || (null != sdfFlags && Sdf.getFlag(Sdf.FLAG_STORAGE, sdfFlags));

                        if (adfStorage && sdfStorage) {
                            this.useStorage = false;
                        }
                    }
                } else if (this.adfInfo.getTrustedApid() == null
                        || star_on_androidSiteList.getInstance(
                                this.getActivity().getApplicationContext()).isHostAllowed(
                                        new URL(this.adfInfo.getUrl()))) {
                    // A new app is fetched when it has no trusted APID or comes from a host the
                    // site list allows. A trusted app from any other host is refused with an
                    // IllegalArgumentException, which run reports through errorCode.
                    this.needsFetch = true;
                } else {
                    throw new IllegalArgumentException(new StringBuilder(com.ixrilia.zc.ui.State.subSequence(177, "")).append(
                            this.adfInfo.getUrl()).toString());
                }

                if(this.adfInfo.getTrustedApid() != null
                        || this.adfInfo.hasUseStorageFlag() || this.adfInfo.getFlag5() != 0
                        || this.adfInfo.hasNetworkAccess() || this.adfInfo.hasFlag2()
                        || this.adfInfo.hasFlag19()) {
                    // Any of these ADF features makes run wait on continueWaiting, unless the
                    // downloader was created with storageFlag set.
                    this.hasPendingFlags = true;
                }
                retval = RET_SUCCESS;

            } else if (this.appDescriptor.hasAltPageList()) {
                retval = ERR_3;
            }
        }
        return retval;
    }

    public StarAppTag fetchAppTag() throws IOException {
        StarAppTag tag = null;
        // Returns null when needsFetch is unset, leaving applyAppTag to use the stored tag.
        if(this.needsFetch) {
            tag = downloadTag();
        }
        return tag;
    }

    /**
     * This method applies StarAppTag object.
     *
     * @param tag StarAppTag object, or null to look it up in the database
     * @return Return 0 on success. If failed, then return negative value,
     *         -6 if neither 'tag' nor StarAppTag object in the database were
     *         available.
     */
    public final int applyAppTag(StarAppTag tag) {
        int resultType = 0;
        String tagUrl;
        if (null == this.adfInfo) {
            URI parent = URI.create(this.url);
            URI child = URI.create(this.appDescriptor.getUrl());
            // Without an ADF, the key is the descriptor URL resolved against this.url and
            // normalized, so a/../b.jar and b.jar give the same key.
            URI resolved = parent.resolve(child).normalize();
            tagUrl = resolved.toString();
        }
        else {
            tagUrl = this.adfInfo.getUrl();
        }
        if (null == tag) {
            tag = getDatabase().getStarAppTag(tagUrl);
            if (null == tag) {
                return ERR_NO_TAG;
            }
        }
        // A frequency of 0 sets launch type 1; any other value resets the params to an empty list.
        if (0 == tag.getFreqency()) {
            tag.setLaunchType(1);
        } else {
            tag.setParams(new ArrayList<>());
        }
        // Only the ERR_3 path changes the result. An alternative page list with an executable,
        // URL-allowed tag launches with type 5 and the descriptor's page table. A tag that fails
        // either check gives ERR_LAUNCH_NOT_ALLOWED, and no alternative page list returns ERR_3
        // itself.
        if (this.resultCode == ERR_3) {
            if (this.appDescriptor != null && this.appDescriptor.hasAltPageList()) {
                if (tag.canExecutable() && isLaunchAllowed(this.url, tag)) {
                    this.launchType = 2;
                    tag.setLaunchType(5);
                    tag.setParams(this.appDescriptor.getPageTable());
                } else {
                    resultType = ERR_LAUNCH_NOT_ALLOWED;
                }
            } else {
                resultType = this.resultCode;
            }
        }
        // The tag is stored even when a negative code is returned.
        this.appTag = tag;
        return resultType;
    }

    public boolean isLocalOnly() {
        return null == appUrl;
    }

    public final boolean isLaunchAllowed(String url, StarAppTag tag) {
        boolean launchAllowed = false;
        String allowLaunchedURL = tag.getAllowLaunchedURL();
        if(allowLaunchedURL!=null) {
            // Flag 15 is below 16, so it is read through Adf's low accessor from the tag's
            // getAdfFlagsIndv bytes. No allow-prefix, or a clear bit, means the launch is refused.
            boolean bit = Adf.getFlag(Adf.FLAG_LAUNCH_BY_URL, tag.getAdfFlagsIndv());
            if(bit) {
                final String lowerPrefix = allowLaunchedURL.toLowerCase(Locale.ENGLISH);

                // One fixed table value allows any url. Otherwise the url must start with the
                // prefix, and both are lowercased in the English locale so the comparison ignores
                // case.
                if(lowerPrefix.equals(com.ixrilia.zc.ui.State.subSequence(6, ""))) {
                    launchAllowed = true;
                } else {
                    final String lowerUrl = url.toLowerCase(Locale.ENGLISH);
                    if(lowerUrl.startsWith(lowerPrefix)) {
                        launchAllowed = true;
                    }
                }
            }
        }
        return launchAllowed;
    }

    public URL resolveJarUrl() throws MalformedURLException {
        String adfUrl = adfInfo.getUrl();
        String jarUrl = adfInfo.getJarUrl();
        // URI.create throws IllegalArgumentException for a malformed ADF URL, and toURL throws it
        // as well if the resolved URI is not absolute.
        URI adfUri = URI.create(adfUrl);
        URI jarUri = adfUri.resolve(jarUrl);
        return jarUri.toURL();
    }

}
