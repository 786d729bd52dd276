/*
 * Runs DevHttp's request calls against an HttpServer or HttpsServer bound to a free local port.
 * Robolectric shadows DevHttp so that each nativeNotifyHttpEvent lands in a queue, which the tests
 * poll as "type,result" strings. The request tests first go through startServer, which starts the
 * server, sets up a player activity, forces the network check and empties the queue; stopServer
 * then shuts the server down. The HTTPS test relies on the self-signed certificate that
 * trustTestCertificate installs once as the default socket factory. The other tests build
 * URLReplace from rule lists and check which rule rewrites a URL, and how.
 */
package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valrolix.star_on_android.ExpansionOption;
import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidHttp;
import com.valrolix.star_on_androidPauseManager;
import com.valrolix.star_on_androidWifiCheck;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The engine's HTTP request (DevHttp.openHttp) to a server on this machine, and the URL rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevHttpTest.EngineEvents.class)
public class DevHttpTest {
    /** Keeps what DevHttp reports to the engine. */
    @Implements(DevHttp.class)
    public static class EngineEvents {
        /**
         * Static and shared by every test, which is why startServer clears it; with a capacity of
         * 16, add throws IllegalStateException once a test piles up more reports than that.
         */
        static final BlockingQueue<String> events = new ArrayBlockingQueue<String>(16);

        @Implementation
        protected static void nativeNotifyHttpEvent(int type, int result) {
            // Records type and result joined by a comma, the form the assertions compare against,
            // e.g. "3,200".
            events.add(type + "," + result);
        }
    }

    private HttpServer server;

    /** A server on this machine: /private asks for credentials, anything else answers "hello". */
    private String startServer(final String[] seen) throws Exception {
        // Port 0 lets the system pick a free port; the URL that comes back reads the real port
        // from the bound address.
        return startServer(seen, HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "http");
    }

    /**
     * The handler fills seen with the request path at index 0 and the X-App header at index 1,
     * null when the header is absent; both stay null if no request arrives.
     */
    private String startServer(final String[] seen, HttpServer created, String scheme) throws Exception {
        server = created;
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().getPath();
            seen[1] = exchange.getRequestHeaders().getFirst("X-App");
            // Both branches send the same five-byte body, with its length given up front in
            // sendResponseHeaders.
            byte[] body = "hello".getBytes(StandardCharsets.US_ASCII);
            if (seen[0].equals("/private")) {
                // A Basic challenge with status 401 is the only thing that sets /private apart
                // from any other path.
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"app\"");
                exchange.sendResponseHeaders(401, body.length);
            } else {
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        // Each start sets up a player activity with a tag holding a freshly made ExpansionOption,
        // so every request runs with a player in place.
        StarAppTag tag = new StarAppTag(3, "App", "http://127.0.0.1/app.jam", null, null, null, null);
        tag.setExpansionOption(new ExpansionOption());
        Robolectric.buildActivity(StarPlayer.class, new Intent(RuntimeEnvironment.getApplication(), StarPlayer.class)
                .putExtra(StarPlayer.EXTRA_APP_TAG, tag)).setup();
        // as after the user chose to go on over this connection (the network check itself stops
        // on its hidden service name, star_on_androidWifiCheck:83)
        star_on_androidWifiCheck.setForced(true);
        // Cleared only after the player is set up, so no earlier report is mistaken for the
        // request's.
        EngineEvents.events.clear();
        return scheme + "://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void requestReachesTheServerAndTheResponseTheEngine() throws Exception {
        String[] seen = new String[2];
        String header = "X-App: star\r\n";
        // The header string is passed with its own length; the remaining arguments stay null or 0.
        int handle = DevHttp.openHttp(startServer(seen) + "/data", 0, header, header.length(), null, 0);

        // Two reports in order: type 3 with status 200, then type 4 with 5, which equals the
        // length of the five-byte body. Each poll waits up to 10 s and returns null on timeout,
        // which then fails the comparison.
        assertEquals("3,200", EngineEvents.events.poll(10, TimeUnit.SECONDS));
        assertEquals("4,5", EngineEvents.events.poll(10, TimeUnit.SECONDS));
        assertEquals("/data", seen[0]);
        assertEquals("star", seen[1]);
        // The body stored in star_on_androidHttp is compared only up to bodyLength, since the
        // array may be longer than the data.
        assertArrayEquals("hello".getBytes(StandardCharsets.US_ASCII),
                Arrays.copyOf(star_on_androidHttp.body, star_on_androidHttp.bodyLength));
        // The first close frees the handle and returns 0; a second close of the same handle
        // returns -1.
        assertEquals(0, DevHttp.closeHttp(handle));
        assertEquals(-1, DevHttp.closeHttp(handle));
    }

    @Test
    public void aServerAskingForCredentialsGetsTheUsersDialog() throws Exception {
        DevHttp.openHttp(startServer(new String[2]) + "/private", 0, null, 0, null, 0);
        Dialog dialog = null;
        // Up to 200 rounds of 50 ms, about 10 s, each idling the main looper so that a dialog the
        // request thread posts gets shown.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        // The credentials dialog is recognised by its EditText01 field.
        assertNotNull(dialog.findViewById(R.id.EditText01));
        dialog.dismiss();   // its Save label is a hidden string: Back is the way out
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the dialog without saving lets the request end with the server's 401, reported
        // as type 3.
        assertEquals("3,401", EngineEvents.events.poll(10, TimeUnit.SECONDS));
    }

    /**
     * Built once per JVM run and kept across tests; both the HTTPS server and the default client
     * socket factory use it.
     */
    private static SSLContext tls;

    /** A certificate for 127.0.0.1, made by the JDK's keytool, that the device trusts before any client starts. */
    @Before
    public void trustTestCertificate() throws Exception {
        // @Before runs before every test, but the store and the context are made only on the first
        // run.
        if (tls != null) {
            return;
        }
        // keytool's -genkeypair stops with an error when its alias is already in the store, so any
        // store left from an earlier run is deleted first.
        File store = new File("target/tls.p12");
        store.delete();
        // Uses the keytool of the running JDK and waits for it to exit; its output goes to the
        // test's console.
        new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-keystore", store.getPath(), "-storepass", "secret")
                .inheritIO().start().waitFor();
        // One keystore feeds both the key managers, which let the server present the certificate,
        // and the trust managers, which let clients accept it.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) { keys.load(in, "secret".toCharArray()); }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // Every HttpsURLConnection made afterwards without a factory of its own trusts this
        // self-signed certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    @Test
    public void aSecureRequestAsksWithTheAppPausedAndARefusalAbortsIt() throws Exception {
        // The HTTPS server shares the same TLS context, so the certificate it presents is the one
        // the client trusts.
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        String[] seen = new String[2];

        // startServer's second overload takes the already-created HTTPS server and the scheme to
        // put in the URL.
        DevHttp.openHttp(startServer(seen, https, "https") + "/data", 0, null, 0, null, 0);
        // Waits up to about 10 s for the confirmation dialog that the secure request raises before
        // it connects.
        idleWhile(() -> ShadowDialog.getLatestDialog() == null);
        assertTrue(star_on_androidPauseManager.isInitialized());   // true while a thread holds the app paused
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the request's thread resumes the app through the player's looper, then goes on
        idleWhile(() -> EngineEvents.events.isEmpty());
        // Once the refusal has been handled the pause is released, so the manager no longer reads
        // as initialized.
        assertFalse(star_on_androidPauseManager.isInitialized());
        // A refusal is reported as type 5 with ERROR_ABORTED, and it is the only report taken
        // here.
        assertEquals("5," + star_on_androidHttp.ERROR_ABORTED, EngineEvents.events.poll());
        assertEquals(null, seen[0]);   // the refused request never reaches the server
    }

    /**
     * Polls up to 200 times at 50 ms, idling the main looper each round; on timeout it returns
     * quietly and leaves the failure to the next assertion.
     */
    private static void idleWhile(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a rule group from parallel lists, one rule per index; the inner class needs an
     * ExpansionOption instance to be created.
     */
    private static URLReplace rules(String[] urls, String[] search, String[] replace, String[] flags) {
        ExpansionOption.UrlReplaceRules group = new ExpansionOption().new UrlReplaceRules();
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

        // With the g flag every match is replaced, so both a's in the path become b.
        URLReplace global = rules(new String[] {".*"}, new String[] {"a"}, new String[] {"b"}, new String[] {"g"});
        assertEquals("http://h/b/b/", global.replaceURL("http://h/a/a/"));
    }

    @Test
    public void theRulesFlagsKeepThroughTheirJson() throws Exception {
        // Round trip: the group is written to JSON, the text is parsed again and read into a new
        // group.
        ExpansionOption.UrlReplaceRules group = new ExpansionOption().new UrlReplaceRules();
        group.setLists(new String[] {".*"}, new String[] {"a"}, new String[] {"b"}, new String[] {"g"});
        ExpansionOption.UrlReplaceRules read = new ExpansionOption().new UrlReplaceRules(
                new JSONObject(group.toJson().toString()));
        // Only the g flag is checked after the round trip; the other lists are not compared here.
        assertArrayEquals(new String[] {"g"}, read.getGlobalFlags());
    }

    @Test
    public void aRuleWithoutSearchOrReplacementDropsThemAll() {
        // Two URL patterns meet one search, one replacement and no flags; the lists don't line up,
        // and the URL comes back unchanged even though ".*" matches it.
        URLReplace r = rules(new String[] {".*", ".*"}, new String[] {"a"}, new String[] {"b"}, null);
        assertEquals("http://h/a/", r.replaceURL("http://h/a/"));
    }
}
