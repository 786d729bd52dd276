package com.valrolix;

import android.content.Context;
import android.os.Handler;

import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * <p>Asks the user for HTTP authentication credentials in a dialog and
 * caches the last accepted ones.</p>
 * 
 */
public class HttpAuthHelper {

	private static final boolean DEBUG = false;

	private static final String TAG = HttpAuthHelper.class.getSimpleName();

	private static Object LOCK = new Object();
	private static String savedUsername = null;
	private static String savedPassword = null;
	private static String savedHost = null;
	private static String savedRealm = null;
	private static URL savedUrl = null;
	private static String cachedUsername = null;
	private static String cachedPassword = null;
	private static String cachedHost = null;
	private static String cachedRealm = null;
	private static URL cachedUrl = null;

	private Handler handler;
	private CountDownLatch latch;
	private Context context;
	private String username;
	private String password;
	private Runnable dismissAction = null;
	private boolean cancelled = false;
	private boolean aborted = false;
	private URL url;
	private String host;
	private String realm;

	public HttpAuthHelper(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void onDialogShown() {
		// do nothing by default
	}
	public void onDialogDismissed() {
		// do nothing by default
	}	

	/**
	 * 
	 * @return string values (username, password) or null if the user cancelled
	 */
	public String[] requestCredentials(final String host, final String realm) {
		this.host = host;
		this.realm = realm;

		// If cached credentials fail, ensure credentials are requested again
		savedRealm = null;
		savedHost = null;
		savedUsername = null;
		savedPassword = null;

		return promptForCredentials();
	}

	private final String[] promptForCredentials() {
		if (!aborted) {
			synchronized (LOCK) {
				username = null;
				password = null;
			}

			latch = new CountDownLatch(1);

			// The dialog is shown through the handler
			handler.post(new PromptRunnable(this));

			try {
				latch.await();

				if (!aborted && username != null && password != null) {
					synchronized (LOCK) {
						savedUsername = username;
						savedPassword = password;
						savedHost = host;
						savedRealm = realm;
						savedUrl = url;
					}

					return new String[] { username, password };
				}

			} catch (InterruptedException ie) {
				aborted = true;
			}
		}
		return null;
	}

	public void abort() {
		aborted = true;
		if (handler != null && latch != null) {
			latch.countDown();
			handler.post(dismissAction);
		}
	}

	public void saveCredentials() {
		synchronized (LOCK) {
			if (savedHost != null) {
				cachedUsername = savedUsername;
				cachedPassword = savedPassword;
				cachedHost = savedHost;
				cachedRealm = savedRealm;
				cachedUrl = savedUrl;
			}
		}
	}

	public void startRequest(URL u) {
		this.url = u;
		cancelled = false;
		aborted = false;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/* Return cached credentials if they still apply, otherwise ask the user. */
	public Credentials getCredentials(AuthScope scope) {
		String host = scope.getHost();
		scope.getPort();
		String realm = scope.getRealm();

		// Reuse the cached credentials if the host matches and the URL is within the cached scope.
		if (cachedHost != null && cachedHost.equals(host) && isSameScope(cachedUrl, url)) {

			// Ensure realm matches too
			if (cachedRealm == null) {
				if (realm == null) {
					return new UsernamePasswordCredentials(cachedUsername, cachedPassword);
				}
			} else {
				if (cachedRealm.equals(realm)) {
					return new UsernamePasswordCredentials(cachedUsername, cachedPassword);
				}
			}
		}

		String[] savedCredentials = requestCredentials(host, realm);
		return savedCredentials != null? new UsernamePasswordCredentials(savedCredentials[0], savedCredentials[1]) : null;
	}

	/* Returns true if the 2 URLs have the same scope.
	 * New URL must match old one up to the last portion of the old URL's path.
	 */
	private final boolean isSameScope(URL oldUrl, URL newUrl) {
		String oldPath = oldUrl.getPath();
		String newPath = newUrl.getPath();
		int i = oldPath.lastIndexOf("/"); // NOI18N
		return newPath.regionMatches(true, 0, oldPath, 0, i);
	}

	public static Context getContext(HttpAuthHelper o) {
		return o.context;
	}

	public static void setDismissAction(HttpAuthHelper o, Runnable r) {
		o.dismissAction = r;
	}

	public static void setUsername(HttpAuthHelper o, String u) {
		o.username = u;
	}

	public static void setPassword(HttpAuthHelper o, String p) {
		o.password = p;
	}

	public static String getHost(HttpAuthHelper o) {
		return o.host;
	}

	public static void setLatch(HttpAuthHelper o, CountDownLatch l) {
		o.latch = l;
	}

	public static CountDownLatch getLatch(HttpAuthHelper o) {
		return o.latch;
	}

	public static void setCancelled(HttpAuthHelper o, boolean c) {
		o.cancelled = c;
	}

}
