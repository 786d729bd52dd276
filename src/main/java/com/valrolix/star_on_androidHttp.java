package com.valrolix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The engine's HTTP requests: each runs on a thread of its own over Apache HttpClient and reports
 * to the RequestListener. The response header and body are left in the static fields before the
 * events EVENT_HEADER and EVENT_BODY. A server that asks for credentials gets them from the user
 * through HttpAuthHelper.
 */
public final class star_on_androidHttp {

    public interface RequestListener {
        /** Called on the request's thread before it is sent; throwing aborts the request. */
        void prepareRequest(DefaultHttpClient client, HttpRequestBase request) throws IOException;

        void onHttpEvent(int eventType, int eventValue);
    }

    /** Thrown when a request may not be sent. */
    public static class RequestAbortException extends IOException {
    }

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_HEAD = 2;

    /** The response header arrived; the value is the status code. */
    public static final int EVENT_HEADER = 3;
    /** The response body arrived; the value is its length. */
    public static final int EVENT_BODY = 4;
    /** The request failed; the value is ERROR_ABORTED or ERROR_IO. */
    public static final int EVENT_ERROR = 5;

    public static final int ERROR_IO = -1;
    public static final int ERROR_ABORTED = -2;

    public static byte[] header;
    public static int headerLength;
    public static byte[] body;
    public static int bodyLength;

    private static Context context;
    private static RequestListener listener;
    private static int lastHandle = 0;
    private static final Map<Integer, HttpRequestBase> requests = new HashMap<Integer, HttpRequestBase>();

    private star_on_androidHttp() {
    }

    public static void setRequestListener(Context requestContext, RequestListener requestListener) {
        context = requestContext;
        listener = requestListener;
    }

    /**
     * Starts a request.
     *
     * @param requestHeader header lines "Name: value", of which the first headerLength chars count
     * @return the handle to close it with
     */
    public static int open(String url, int method, String requestHeader, int requestHeaderLength,
            byte[] requestBody, int requestBodyLength) {
        final HttpRequestBase request;
        if (method == METHOD_POST) {
            HttpPost post = new HttpPost(url);
            if (requestBody != null) {
                // Only the first requestBodyLength bytes are sent. A length past the array pads
                // with zero bytes, and a negative length throws.
                post.setEntity(new ByteArrayEntity(Arrays.copyOf(requestBody, requestBodyLength)));
            }
            request = post;
        } else if (method == METHOD_HEAD) {
            request = new HttpHead(url);
        } else {
            request = new HttpGet(url);
        }
        if (requestHeader != null) {
            // The length is clamped to the string. Each line is trimmed later, so a "\r" left
            // before the cut is dropped.
            String lines = requestHeader.substring(0, Math.min(requestHeaderLength, requestHeader.length()));
            for (String line : lines.split("\r?\n")) {
                int colon = line.indexOf(':');
                // A line with no colon, or one that starts with a colon, has no name and is
                // skipped.
                if (colon > 0) {
                    request.addHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        final int handle;
        synchronized (requests) {
            // Handles start at 1 and stay unique because they come under the same lock that close
            // uses.
            handle = ++lastHandle;
            requests.put(handle, request);
        }
        new Thread("star_on_androidHttp-" + handle) {
            @Override
            public void run() {
                execute(request);
            }
        }.start();
        return handle;
    }

    /**
     * Ends a request, aborting it if it still runs.
     *
     * @return 0, or -1 for an unknown handle
     */
    public static int close(int handle) {
        HttpRequestBase request;
        synchronized (requests) {
            // Removing the handle under the lock closes it only once, so a second close returns
            // -1.
            request = requests.remove(handle);
        }
        if (request == null) {
            return -1;
        }
        request.abort();
        return 0;
    }

    private static void execute(HttpRequestBase request) {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // The helper gets a main-looper Handler because the user can only be prompted on the
            // UI thread, not on this request thread.
            final HttpAuthHelper auth = new HttpAuthHelper(context, new Handler(Looper.getMainLooper()));
            auth.startRequest(request.getURI().toURL());
            client.setCredentialsProvider(new BasicCredentialsProvider() {
                @Override
                public Credentials getCredentials(AuthScope scope) {
                    return auth.getCredentials(scope);
                }
            });
            // prepareRequest may throw RequestAbortException, which ends as ERROR_ABORTED. Any
            // other IOException ends as ERROR_IO.
            listener.prepareRequest(client, request);
            HttpResponse response = client.execute(request);
            // Credentials are not kept after a 401 reply.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_UNAUTHORIZED) {
                auth.saveCredentials();
            }
            StringBuilder sb = new StringBuilder().append(response.getStatusLine()).append("\r\n");
            for (Header h : response.getAllHeaders()) {
                sb.append(h.getName()).append(": ").append(h.getValue()).append("\r\n");
            }
            // ISO-8859-1 gives one byte per char. The blank line at the end closes the header. The
            // static fields are filled before each event so the listener can read them during it.
            header = sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
            headerLength = header.length;
            listener.onHttpEvent(EVENT_HEADER, response.getStatusLine().getStatusCode());
            // A response with no entity gives an empty body of length 0.
            body = response.getEntity() != null ? EntityUtils.toByteArray(response.getEntity()) : new byte[0];
            bodyLength = body.length;
            listener.onHttpEvent(EVENT_BODY, bodyLength);
        } catch (RequestAbortException e) {
            // This exception is an IOException too, so its catch has to come before the general
            // one.
            listener.onHttpEvent(EVENT_ERROR, ERROR_ABORTED);
        } catch (IOException e) {
            // close() aborts the request, which makes execute throw, and that abort is not
            // reported as an error.
            if (!request.isAborted()) {
                listener.onHttpEvent(EVENT_ERROR, ERROR_IO);
            }
        } finally {
            // Connections are released after success, error or abort alike.
            client.getConnectionManager().shutdown();
        }
    }
}
