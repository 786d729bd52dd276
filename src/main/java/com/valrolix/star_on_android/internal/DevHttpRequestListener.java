/*
 * Prepares each outgoing request and relays its events to native code. prepareRequest sets the
 * user agent and aborts unless the network check passes. It then adds a per-request network check,
 * blocks on up to three confirmations while the request handler demands them, and finally adds the
 * handler's header interceptor. onHttpEvent stores header and body data into DevHttp before
 * notifying native code. The suspended flag is shared with DevHttpLifecycleListener through the
 * static accessors.
 */
package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_androidHttp;
import com.valrolix.star_on_androidStrings;
import com.valrolix.star_on_androidWifiCheck;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class DevHttpRequestListener implements star_on_androidHttp.RequestListener {

    public DevHttpRequestListener(final String userAgent, final StarAppTag tag) {
        this.tag = tag;
        this.userAgent = userAgent;
        this.suspended = false;
    }
    
    private final String userAgent;
    private final StarAppTag tag;
    /**
     * Set from the result of pauseApp2 during a confirmation and cleared on resume; it decides
     * whether DevHttpLifecycleListener forwards display events.
     */
    private boolean suspended = false;

    public static void setSuspended(DevHttpRequestListener listener, boolean suspended) {
        listener.suspended = suspended;
    }

    public static boolean isSuspended(DevHttpRequestListener listener) {
        return listener.suspended;
    }
    
    @Override
    public void prepareRequest(DefaultHttpClient client, HttpRequestBase base)
        throws IOException {
        // Setting UserAgent
        if (this.userAgent != null) {
            HttpParams params = client.getParams();
            params.setParameter(star_on_androidStrings.regionMatches("", 513), this.userAgent);
        }

        // Set RequestCheckCallback (screen control)
        star_on_androidWifiCheck.DisplayCallback displayCallback = 
            new star_on_androidWifiCheck.DisplayCallback() {
            @Override
            public void releaseDisplay() {
                // Unlike DevHttpLifecycleListener, this callback forwards display events whether
                // or not the app is suspended.
                DevHttp.nativeNotifyHttpEvent(102, 1);

            }

            @Override
            public void gotDisplay() {
                DevHttp.nativeNotifyHttpEvent(101, 1);
            }
        };
        // The check may prompt the user; a false result aborts the request before any connection
        // is opened.
        if (!star_on_androidWifiCheck.checkAndPrompt(DevHttp.getPlayer(), tag, displayCallback)) {
            throw new star_on_androidHttp.RequestAbortException();
        }

        // Set HttpRequestInterceptor (network control)
        client.addRequestInterceptor(new HttpRequestInterceptor() {

            @Override
            public void process(HttpRequest request, HttpContext context)
                throws HttpException, IOException {
                // Runs again for each request the client sends, so a network that changes after
                // prepareRequest still aborts the request.
                if (!star_on_androidWifiCheck.check(DevHttp.getPlayer(), tag)) {
                    throw new star_on_androidHttp.RequestAbortException();
                }
            }
        });

        // Ask for confirmation while the request handler requires it, at most three times
        DevHttpLifecycleListener listener = new DevHttpLifecycleListener(this);

        try {
            int i = 0;
            // needsConfirmation is tested first, so i only counts rounds that were actually
            // needed. The test i++ <= 2 passes for i = 0, 1 and 2, allowing three rounds; a fourth
            // demand ends the loop without another prompt.
            while (DevHttp.getRequestHandler().needsConfirmation(base.getURI()) && i++ <= 2) {
                CountDownLatch latch = new CountDownLatch(1);
                listener.suspendRequested();
                DevHttp.getRequestHandler().requestConfirmation(DevHttp.getPlayer(), listener, latch);
                // Blocks this thread until the confirmation path counts the latch down; the app
                // stays suspended for that time.
                latch.await();
                listener.resumeRequested();
            }
        } catch (InterruptedException e) {
        }

        // Register the request handler's interceptor
        client.addRequestInterceptor(DevHttp.getRequestHandler().getHeaderInterceptor());
    } 

	@Override
	public void onHttpEvent(int eventType, int eventValue) {
		// Event 3 copies the header from star_on_androidHttp and event 4 copies the body; other
		// event types are only forwarded.
		switch (eventType) {
		case 3: {
			DevHttp.setHeader(star_on_androidHttp.header);
			DevHttp.setHeaderLength(star_on_androidHttp.headerLength);
			break;
		}
		case 4: {
			DevHttp.setBody(star_on_androidHttp.body);
			DevHttp.setBodyLength(star_on_androidHttp.bodyLength);
			break;
		}
		}
		// Forwarded after the copy, so native code finds the stored data when it handles the
		// event.
		DevHttp.nativeNotifyHttpEvent(eventType, eventValue);
	}

}
