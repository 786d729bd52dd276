/*
 * Checks Downloader.checkExisting against an installed app record. TestDownloader supplies the
 * database and activity hooks and makes every network hook fail. adf() builds an ADF by writing
 * its private fields through reflection. install() adds one Puzzle app with message code m, no
 * trusted APID, a chosen storage flag and last-modified 1000. Each test then hands checkExisting
 * an ADF that differs in one field and reads the error code it returns, or the update, fetch,
 * launch-type and pending flags it sets.
 */
package com.valrolix.star_on_android.jam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarDatabase;
import com.valrolix.star_on_androidAppDescriptor;
import com.valrolix.star_on_androidSiteList;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How a downloaded ADF is checked against the application that is installed from the same URL. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderRulesTest {
    /**
     * The same URL is used for the installed app and for every ADF, so checkExisting finds the
     * installed record by it.
     */
    private static final String ADF_URL = "http://127.0.0.1/app.adf";

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Before
    public void uninstall() {
        // StarDatabase is one per process, so an app installed by an earlier test is still there.
        StarAppTag installed = StarDatabase.getInstance(activity).getStarAppTag(ADF_URL);
        if (installed != null) {
            StarDatabase.getInstance(activity).deleteApplication(installed);
        }
    }

    /**
     * Every download hook throws AssertionError, so a test fails if checkExisting tries to fetch
     * anything.
     */
    private class TestDownloader extends Downloader {
        TestDownloader(String jarUrl) {
            // Only jarUrl varies between tests; a null jarUrl changes the outcome, as
            // theSameVersionIsUpToDateAndANewerOneAsksToUpdate shows.
            super(null, "http://127.0.0.1/app.sdf", jarUrl, false);
            // The page-list key is a hidden string, so the descriptor says so by overriding.
            appDescriptor = new star_on_androidAppDescriptor("<descriptor/>") {
                @Override
                public boolean hasPageList() {
                    return true;
                }
            };
        }

        @Override public StarDatabase getDatabase() { return StarDatabase.getInstance(activity); }
        @Override public void onFinished(int resultCode) { }
        @Override public Activity getActivity() { return activity; }
        @Override public byte[] downloadBytes(URL url, int hash, boolean pinfo) { throw new AssertionError(); }
        @Override public byte[] downloadEncrypted(URL url, int hash, boolean pinfo, int id, String name) {
            throw new AssertionError();
        }
        @Override public StarAppTag downloadTag() { throw new AssertionError(); }
        @Override public boolean continueWaiting() { return false; }
    }

    /** An ADF as the engine fills it in (Adf's fields are written by the native side). */
    private static Adf adf(int type, String message, String apid, String name, long modified)
            throws Exception {
        // Writes each value the engine would fill in; url is always ADF_URL so the ADF matches the
        // installed app by URL.
        Adf adf = new Adf(1);
        set(adf, "url", ADF_URL);
        set(adf, "apptype", type);
        set(adf, "messagecode", message);
        set(adf, "trustedAPID", apid);
        set(adf, "appname", name);
        set(adf, "lastmodified", modified);
        return adf;
    }

    private static void set(Adf adf, String field, Object value) throws Exception {
        // getDeclaredField finds the field even when it is private, and setAccessible lifts the
        // access check for the write.
        Field f = Adf.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(adf, value);
    }

    private void install(boolean useStorage) {
        StarAppTag tag = new StarAppTag(0, 1, "Puzzle", ADF_URL, null, null, null, null, null, null,
                null, 0, null, new int[2], 1000L);
        // Message code m and no trusted APID are the stored values the ADFs below are compared
        // against.
        tag.setMessageCode("m");
        tag.setTrustedAPID(null);
        tag.setUseStorage(useStorage);
        StarDatabase.getInstance(activity).addApplication(tag);
    }

    /**
     * Builds a fresh downloader for jarUrl, gives it the ADF directly instead of downloading one,
     * and returns the code from checkExisting.
     */
    private int check(String jarUrl, Adf adf) throws Exception {
        Downloader downloader = new TestDownloader(jarUrl);
        downloader.adfInfo = adf;
        return downloader.checkExisting();
    }

    @Test
    public void anInstalledAppThatDiffersRefusesTheDownload() throws Exception {
        install(false);
        // Each ADF changes one field from what the installed app accepts: type 2 where type 1
        // matches, another message code, then a trusted APID where none was stored; each change
        // gives its own error code.
        assertEquals(Downloader.ERR_APP_TYPE_CHANGED, check(ADF_URL, adf(2, "m", null, "Puzzle", 2000L)));
        assertEquals(Downloader.ERR_MESSAGE_CODE_CHANGED, check(ADF_URL, adf(1, "other", null, "Puzzle", 2000L)));
        assertEquals(Downloader.ERR_TRUSTED_APID_CHANGED, check(ADF_URL, adf(1, "m", "apid", "Puzzle", 2000L)));
    }

    @Test
    public void anAppUsingStorageCannotBeReplacedByOneWithout() throws Exception {
        install(true);
        // Every ADF field matches, but the installed app uses storage and this ADF does not set
        // it, so the download is refused.
        assertEquals(Downloader.ERR_USE_STORAGE_DROPPED, check(ADF_URL, adf(1, "m", null, "Puzzle", 2000L)));
    }

    @Test
    public void theSameVersionIsUpToDateAndANewerOneAsksToUpdate() throws Exception {
        install(false);
        // The same last-modified value, 1000, as the installed app means up to date; with a null
        // jarUrl the same ADF yields ERR_3 instead.
        assertEquals(Downloader.ERR_UP_TO_DATE, check(ADF_URL, adf(1, "m", null, "Puzzle", 1000L)));
        assertEquals(Downloader.ERR_3, check(null, adf(1, "m", null, "Puzzle", 1000L)));

        // Last-modified 2000 is newer than the installed 1000, so checkExisting returns 0 and
        // marks an update and a fetch, with launch type 1 and no pending flags.
        Downloader update = new TestDownloader(ADF_URL);
        update.adfInfo = adf(1, "m", null, "Puzzle", 2000L);
        assertEquals(0, update.checkExisting());
        assertTrue(update.needsUpdate);
        assertTrue(update.needsFetch);
        assertEquals(1, update.launchType);
        assertFalse(update.hasPendingFlags);
    }

    @Test
    public void aNewTrustedAppIsFetchedOnlyFromAnAllowedSiteAndAsksFirst() throws Exception {
        star_on_androidSiteList sites = star_on_androidSiteList.getInstance(activity);
        Field allowed = star_on_androidSiteList.class.getDeclaredField("allowedSites");
        allowed.setAccessible(true);
        allowed.set(sites, new ArrayList<String>(Arrays.asList("127.0.0.1")));
        Downloader downloader = new TestDownloader(ADF_URL);
        downloader.adfInfo = adf(1, "m", "apid", "Puzzle", 1000L);
        // No app is installed under the URL and the ADF has a trusted APID; from an allowed host
        // it is accepted, marked for fetch, and left with pending flags set.
        assertEquals(0, downloader.checkExisting());
        assertTrue(downloader.needsFetch);
        assertTrue(downloader.hasPendingFlags);

        // With the host no longer in the list, checkExisting must throw IllegalArgumentException;
        // the finally empties the list so later tests on the same site list start with no allowed
        // sites.
        allowed.set(sites, new ArrayList<String>(Arrays.asList("cp.example.test")));
        try {
            check(ADF_URL, adf(1, "m", "apid", "Puzzle", 1000L));
            fail("an app from another site was accepted");
        } catch (IllegalArgumentException expected) {
        } finally {
            allowed.set(sites, new ArrayList<String>());
        }
    }
}
