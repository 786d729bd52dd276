/*
 * Serves a fixed XML descriptor from a local HttpServer on a free port and starts DownloadActivity
 * with an app tag whose URLs point at that server. The test then waits for the activity's final
 * dialog and checks two things: only the tag's XJam path was requested, and the dialog shows the
 * general download error. The request log is written by the server's handler and read by the test,
 * hence the synchronized list.
 */
package com.valrolix.star_on_android.jam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_androidll;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.jam.ShadowJamService;

/** "Version-up" on the launcher: DownloadActivity fetches the app's descriptor from its site. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJamService.class)
public class DownloadActivityTest {
    private HttpServer server;
    /**
     * Path of each request the server handles, in arrival order.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startSite() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests.add(exchange.getRequestURI().getPath());
                // Every path gets the same 200 response with a short descriptor naming the app
                // Puzzle; the length is taken from the UTF-8 bytes so the client reads exactly
                // that body.
                byte[] body = "<descriptor><AppName>Puzzle</AppName></descriptor>".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopSite() {
        // stop(0) closes the server without waiting for open exchanges, and each test starts a
        // fresh one in startSite.
        server.stop(0);
    }

    @Test
    public void versionUpFetchesTheDescriptorAndReportsTheResult() throws Exception {
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both the tag's ADF URL and its XJam URL point at the local server; only the XJam path,
        // /app.sdf, is expected to be fetched.
        StarAppTag tag = new StarAppTag(1, 1, "Puzzle", site + "/app.adf", null, null, null, null,
                null, null, null, 0, null, new int[2], 0L);
        tag.setXJamUrl(site + "/app.sdf");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra(star_on_androidll.regionMatches("", 3), tag);

        Robolectric.buildActivity(DownloadActivity.class, intent).setup();
        AlertDialog result = null;
        // Polls up to 200 times at 50 ms, about 10 s, running main-looper work each time, until
        // the latest dialog exists and is not a ProgressDialog; ProgressDialog is an AlertDialog
        // subclass, so it has to be skipped explicitly.
        for (int i = 0; i < 200 && (result == null || result instanceof ProgressDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = ShadowAlertDialog.getLatestAlertDialog();
        }

        assertNotNull(result);
        // Exactly one request, for /app.sdf, so nothing else is fetched before the download ends.
        assertEquals(Collections.singletonList("/app.sdf"), requests);
        // The descriptor's charset is a hidden string (Downloader:244), so every download ends
        // with the general error.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_failed_message,
                Downloader.ERR_GENERAL), shadowOf(result).getMessage().toString());
        // The result dialog must still be on screen, not dismissed by the activity.
        assertTrue(result.isShowing());
    }
}
