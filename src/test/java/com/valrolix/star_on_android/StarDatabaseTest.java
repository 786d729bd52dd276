package com.valrolix.star_on_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** The registry of installed applications. */
@RunWith(RobolectricTestRunner.class)
public class StarDatabaseTest {

    private Application app;
    private StarDatabase db;

    @Before
    public void open() throws Exception {
        forgetInstance();
        app = RuntimeEnvironment.getApplication();
        db = StarDatabase.getInstance(app);
    }

    /** Closes and drops the registry of the test before, whose application is gone. */
    @After
    public void forget() throws Exception {
        forgetInstance();
    }

    public static void forgetInstance() throws Exception {
        Field instance = StarDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((StarDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    @Test
    public void roundTripKeepsEveryField() throws Exception {
        File jar = new File(app.getFilesDir(), "a.jar");
        jar.createNewFile();
        StarAppTag tag = new StarAppTag(0, 2, "Game", "http://example.test/a/game.jam", "x/path",
                Uri.parse("file:///jam"), Uri.parse("file:///sdf"), Uri.fromFile(jar), null, Uri.parse("file:///scr"),
                null, 1234, new int[] { 10, 20 }, new int[] { 240, 320 }, 99L);
        tag.setCpName("Maker");
        tag.setIconUris(new Uri[] { Uri.parse("file:///ico0"), null });
        tag.setInstallTime(5L);
        tag.setLaunchType(1);
        ArrayList<String[]> params = new ArrayList<String[]>();
        params.add(new String[] { "k", "v" });
        tag.setParams(params);
        tag.setExpansionOption(new ExpansionOption());
        tag.setAdfFlags(new byte[] { 1, 2 });
        tag.setSdfFlagsIndv(new byte[] { 3 });
        tag.setAppVersion("1.2");
        tag.setTrustedAPID("apid");
        tag.setUseStorage(true);
        tag.setDownloaded(true);
        tag.setFlag(3);
        tag.setSortIndex(7);

        StarAppTag stored = db.addApplication(tag);
        assertTrue(stored.getId() > 0);
        assertTrue(stored.canExecutable());
        StarAppTag read = StarDatabase.getInstance(app).getStarAppTag("http://example.test/a/game.jam");
        assertEquals(stored.getId(), read.getId());
        assertEquals(2, read.getAppType());
        assertEquals("Game", read.getName());
        assertEquals("Maker", read.getCpName());
        assertEquals("x/path", read.getXJamPath());
        assertEquals(Uri.fromFile(jar), read.getJarUri());
        assertNull(read.getJxeUri());
        assertEquals(Uri.parse("file:///ico0"), read.getIconUri(0));
        assertEquals(1234, read.getJarSize());
        assertArrayEquals(new int[] { 10, 20 }, read.getSpSize());
        assertEquals(320, read.getDrawHeight());
        assertEquals(99L, read.getLastModified());
        assertEquals(5L, read.getInstallTime());
        assertEquals(1, read.getLaunchType());
        assertArrayEquals(params.get(0), read.getParams().get(0));
        assertTrue(read.getExpansionOption() != null);
        assertArrayEquals(new byte[] { 1, 2 }, read.getAdfFlags());
        assertArrayEquals(new byte[] { 3 }, read.getSdfFlagsIndv());
        assertNull(read.getAdfFlagsIndv());
        assertEquals("1.2", read.getAppVersion());
        assertEquals("apid", read.getTrustedAPID());
        assertTrue(read.getUseStorage() && read.isDownloaded());
        assertTrue(read.getFlag(3) && !read.getFlag(2));
        assertEquals(7, read.getSortIndex());

        read.setAdfFlagsIndv(new byte[] { 4 });
        db.updateSettings(read);
        db.updateHistory(read);
        db.updateHistory(read);
        StarAppTag again = db.getTagList()[0];
        assertArrayEquals(new byte[] { 4 }, again.getAdfFlagsIndv());
        assertEquals(2, again.getFreqency());
        assertTrue(again.getLaunchTime() > 0);

        assertEquals(stored.getId(), db.addApplication(tag).getId());
        assertEquals(1, db.getTagList().length);
        db.deleteApplication(again);
        assertEquals(0, db.getTagList().length);
        assertNull(db.getStarAppTag(tag.getUrl()));
        assertFalse(jar.exists());
    }

    @Test
    public void appBoundToAnotherUimIsNotExecutable() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("440101234567890");
        db.addApplication(new StarAppTag(0, 0, "Bound", "http://example.test/b.jam", null, null, null, null, null,
                null, null, 0, null, new int[2], 0));
        assertTrue(db.getTagList()[0].canExecutable());

        shadowOf(telephony).setSubscriberId("440109999999999");
        StarAppTag other = db.getTagList()[0];
        assertFalse(other.canExecutable());
        assertEquals("Bound", other.getName());

        shadowOf(telephony).setSubscriberId(null);
        assertFalse(db.getStarAppTag("http://example.test/b.jam").canExecutable());
    }
}
