package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.valrolix.star_on_android.ExpansionOption;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidHttp;
import com.valrolix.star_on_androidWifiCheck;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's HTTP request (DevHttp.openHttp) to a server on this machine, and the URL rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevHttpTest.EngineEvents.class)
public class DevHttpTest {
    /** Keeps what DevHttp reports to the engine. */
    @Implements(DevHttp.class)
    public static class EngineEvents {
        static final BlockingQueue<String> events = new ArrayBlockingQueue<String>(16);

        @Implementation
        protected static void nativeNotifyHttpEvent(int type, int result) {
            events.add(type + "," + result);
        }
    }

    @Test
    public void requestReachesTheServerAndTheResponseTheEngine() throws Exception {
        final String[] seen = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().getPath();
            seen[1] = exchange.getRequestHeaders().getFirst("X-App");
            byte[] body = "hello".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        try {
            StarAppTag tag = new StarAppTag(3, "App", "http://127.0.0.1/app.jam", null, null, null, null);
            tag.setExpansionOption(new ExpansionOption());
            Robolectric.buildActivity(StarPlayer.class, new Intent(RuntimeEnvironment.getApplication(), StarPlayer.class)
                    .putExtra(StarPlayer.EXTRA_APP_TAG, tag)).setup();
            // as after the user chose to go on over this connection (the network check itself
            // stops on its hidden service name, star_on_androidWifiCheck:83)
            star_on_androidWifiCheck.setForced(true);

            String header = "X-App: star\r\n";
            int handle = DevHttp.openHttp("http://127.0.0.1:" + server.getAddress().getPort() + "/data",
                    0, header, header.length(), null, 0);

            assertEquals("3,200", EngineEvents.events.poll(10, TimeUnit.SECONDS));
            assertEquals("4,5", EngineEvents.events.poll(10, TimeUnit.SECONDS));
            assertEquals("/data", seen[0]);
            assertEquals("star", seen[1]);
            assertArrayEquals("hello".getBytes(StandardCharsets.US_ASCII),
                    java.util.Arrays.copyOf(star_on_androidHttp.body, star_on_androidHttp.bodyLength));
            assertEquals(0, DevHttp.closeHttp(handle));
            assertEquals(-1, DevHttp.closeHttp(handle));
        } finally {
            server.stop(0);
        }
    }

    private static URLReplace rules(String[] urls, String[] search, String[] replace, String[] flags) {
        ExpansionOption.StringListGroup group = new ExpansionOption().new StringListGroup();
        group.setLists(urls, search, replace, flags);
        return new URLReplace(group);
    }

    @Test
    public void theFirstMatchingRuleReplacesOnceOrEverywhere() {
        URLReplace r = rules(new String[] {"*", ".*/a/.*", ".*/a/.*"},
                new String[] {"a", "a", "x"}, new String[] {"b", "b", "y"}, new String[] {null, null, "g"});
        // "*" never matches; the second rule is the first that does, with no flag: first only
        assertEquals("http://h/b/a/", r.replaceURL("http://h/a/a/"));
        assertEquals("http://h/c/", r.replaceURL("http://h/c/"));

        URLReplace global = rules(new String[] {".*"}, new String[] {"a"}, new String[] {"b"}, new String[] {"g"});
        assertEquals("http://h/b/b/", global.replaceURL("http://h/a/a/"));
    }

    @Test
    public void aRuleWithoutSearchOrReplacementDropsThemAll() {
        URLReplace r = rules(new String[] {".*", ".*"}, new String[] {"a"}, new String[] {"b"}, null);
        assertEquals("http://h/a/", r.replaceURL("http://h/a/"));
    }
}
