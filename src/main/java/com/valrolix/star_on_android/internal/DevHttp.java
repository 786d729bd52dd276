/*
 * Connects native code to the app's HTTP layer. A static initializer runs once, on first use of
 * the class: it takes the running StarPlayer and the StarAppTag from its launch intent, builds the
 * user agent and the URL rewrite rules, and registers a DevHttpRequestListener with
 * star_on_androidHttp. openHttp rewrites each URL before opening the request. The listener later
 * stores response header and body bytes here through the setters and notifies native code through
 * nativeNotifyHttpEvent.
 */
package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_android.ExpansionOption;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidHttp;
import com.valrolix.star_on_androidRequestHandler;
import com.ixrilia.zc.ui.State;

public class DevHttp {
	
	private static final boolean DEBUG_ENABLED = false;

	/**
	 * My class name
	 */
	private static final String TAG = DevHttp.class.getSimpleName();
	

	/**
	 * Called from DevHttpRequestListener.onHttpEvent when a body event arrives; the array is kept
	 * as given.
	 */
	public static void setBody(byte[] data) {
		DevHttp.body = data;
	}

	public static void setBodyLength(int len) {
		DevHttp.bodyLength = len;
	}

	public static void setHeader(byte[] data) {
		DevHttp.header = data;
	}

	public static void setHeaderLength(int len) {
		DevHttp.headerLength = len;
	}

	/**
	 * URL replace options
	 */
	private static URLReplace urlReplacer = null;

	private static byte[] body = null;

	private static byte[] header = null;

	private static int bodyLength = 0;

	private static int headerLength = 0;

	/**
	 * star_on_androidRequestHandler instance
	 */
	private static star_on_androidRequestHandler requestHandler = null;

	private static StarPlayer player = null;

	public static StarPlayer getPlayer() {
		return player;
	}

	public static star_on_androidRequestHandler getRequestHandler() {
		return requestHandler;
	}
	
	/**
	 * Callback for star_on_androidHttp.
	 */
	private static star_on_androidHttp.RequestListener requestListener = null;

	/**
	 * Static initializer
	 */
	static {
		// Order matters here: the player must exist before the tag is read from its intent, and
		// the listener is registered last, once the user agent and tag it needs are ready.
		requestHandler = star_on_androidRequestHandler.getInstance();

		player = StarPlayer.getStarPlayer();
		assert (player != null);
		// If the intent has no such extra, tag is null and the next line throws, so class
		// initialization fails.
		StarAppTag tag = player.getIntent().getParcelableExtra(State.subSequence(-29, ""));
		ExpansionOption expansion = tag.getExpansionOption();

		final String userAgent = Util.getUserAgent(player, tag);
		expansion.optionC.initialize();
		urlReplacer = new URLReplace(expansion.urlReplaceRules);

		requestListener = new DevHttpRequestListener(userAgent, tag);
		star_on_androidHttp.setRequestListener(player, requestListener);
	}

	public DevHttp() {}

	/**
	 * Both lengths are cleared before each open so values left by the previous response are not
	 * read as this one's; the listener sets them again when header and body events arrive. Returns
	 * whatever star_on_androidHttp.open returns.
	 */
	public static int openHttp(String url, int method, String requestHeader,
		int requestHeaderLength, byte[] requestBody, int requestBodyLength) {
		// Replace URL
		String replacedUrl = urlReplacer.replaceURL(url);
		// Initialize the length of the header and the body
		headerLength = 0;
		bodyLength = 0;
		return star_on_androidHttp.open(replacedUrl, method, requestHeader, requestHeaderLength, requestBody,
			requestBodyLength);
	}

	public static int closeHttp(int httpHandler) {
		return star_on_androidHttp.close(httpHandler);
	}

	public static native void nativeNotifyHttpEvent(int eventType, int result);

}
