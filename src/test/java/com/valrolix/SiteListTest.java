/*
 * Checks star_on_androidSiteList's two URL rules. The prohibitedSites and allowedSites fields are
 * filled through reflection, then isProhibited and isHostAllowed are asked. Per the assertions,
 * matching ignores case, and a listed host also covers its subdomains at a dot boundary. An entry
 * with a path blocks only URLs under that path prefix. An empty allowed list lets any host
 * through.
 */
package com.valrolix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The site list's blocking rules. Its file's name and tags are hidden strings, so the lists are
 * set here as readConfig would fill them (lower case).
 */
@RunWith(RobolectricTestRunner.class)
public class SiteListTest {

    @Test
    public void blocksByHostSuffixOrHostAndPathPrefix() throws Exception {
        star_on_androidSiteList list = star_on_androidSiteList.getInstance(RuntimeEnvironment.getApplication());
        set(list, "prohibitedSites");
        // An empty prohibited list blocks nothing.
        assertFalse(list.isProhibited(new URL("http://games.example.test/a.jam")));

        set(list, "prohibitedSites", "bad.test", "shop.example.test/blocked/");
        assertTrue(list.isProhibited(new URL("http://BAD.test/x.jam")));
        assertTrue(list.isProhibited(new URL("http://www.bad.test/x.jam")));
        // The path compares without case as well, so /Blocked/ matches blocked/.
        assertTrue(list.isProhibited(new URL("http://shop.example.test/Blocked/x.jam")));
        assertFalse(list.isProhibited(new URL("http://shop.example.test/open/x.jam")));
        assertFalse(list.isProhibited(new URL("http://bad.test.example/x.jam")));
        // notbad.test ends with bad.test but not at a dot, and bad.test.example holds it only in
        // the middle, so neither is blocked.
        assertFalse(list.isProhibited(new URL("http://notbad.test/x.jam")));
    }

    @Test
    public void allowsAnyHostUntilSitesAreListed() throws Exception {
        star_on_androidSiteList list = star_on_androidSiteList.getInstance(RuntimeEnvironment.getApplication());
        set(list, "allowedSites");
        assertTrue(list.isHostAllowed(new URL("http://any.test/")));

        set(list, "allowedSites", "cp.example.test");
        assertTrue(list.isHostAllowed(new URL("http://www.CP.example.test/a.jam")));
        assertFalse(list.isHostAllowed(new URL("http://other.test/a.jam")));
        assertTrue(list.isHostAllowed(new URL("http://cp.example.test/a.jam")));
        assertFalse(list.isHostAllowed(new URL("http://evilcp.example.test/a.jam")));
    }

    private static void set(star_on_androidSiteList list, String name, String... sites) throws Exception {
        Field field = star_on_androidSiteList.class.getDeclaredField(name);
        field.setAccessible(true);
        // A new ArrayList gives the field a resizable list of its own rather than the fixed-size
        // one Arrays.asList returns.
        field.set(list, new ArrayList<String>(Arrays.asList(sites)));
    }
}
