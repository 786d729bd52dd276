/*
 * Holds two host lists, allowed and prohibited, loaded once from an XML asset by a lazily created
 * singleton. readConfig collects the trimmed, lowercased text of each entry element found directly
 * inside a prohibited or an allowed section. If an allow list is empty or missing, every host is
 * allowed; if a prohibited list is empty or missing, no URL is prohibited.
 */
package com.valrolix;

import android.content.Context;

import com.ixrilia.zc.ui.State;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class star_on_androidSiteList {

	private static final String ROOT_TAG = "BLApps";
	private static final String ITEM_TAG = "item";
	private static final String PROHIBITED_TAG = "prohibited";
	private static final String CPSITE_TAG = "cpsite";
	private static final String CONFIG_FILE = "blapps.xml";	
	private ArrayList<String> prohibitedSites;
	private ArrayList<String> allowedSites;
	private static star_on_androidSiteList instance;

	/**
	 * Synchronized lazy creation, so the Context is used only on the first call and later calls
	 * share the loaded lists.
	 */
	public static synchronized star_on_androidSiteList getInstance(Context c) {
		if (instance == null) {
			instance = new star_on_androidSiteList(c);
		}
		return instance;
	}
		
	private star_on_androidSiteList (Context context) {
		loadConfig(context);
	}

	public boolean isHostAllowed(java.net.URL url) {
		if (allowedSites == null || allowedSites.size() == 0) {
			return true;
		} else {
			String host = url.getHost().toLowerCase(Locale.ENGLISH);
			for (String s : allowedSites) {
				// The match needs a dot before the suffix: the entry "x.y" matches the hosts "x.y"
				// and "m.x.y" but not "mx.y".
				if (host.equals(s) || host.endsWith("." + s)) {
					return true;
				}
			}
			return false;
		}

	}
	
	// Entries with a path part match host and path by prefix, others (a trailing slash aside) match the host or its subdomains
	public boolean isProhibited(java.net.URL url) {		
		if (prohibitedSites == null || prohibitedSites.size() == 0) {
			return NOT_PROHIBITED;
		} else {
			String host = url.getHost().toLowerCase(Locale.ENGLISH);
			String hostAndPath = host + url.getPath().toLowerCase(Locale.ENGLISH);
			for (String s : prohibitedSites) {
				int p = s.indexOf('/');
				// An entry with no slash, or with only a trailing one, is treated as a host. For
				// example, "x.y/" acts as "x.y", while "x.y/ads" is a prefix of the host plus the
				// path and also matches "x.y/adsmore".
				if (p < 0 || p == s.length() - 1) {
					String h = s.substring(0, p < 0 ? s.length() : p);
					if (host.equals(h) || host.endsWith("." + h)) {
						return true;
					}
				} else {
					if (hostAndPath.startsWith(s)) {
						return true;
					}
				}
			}
			return NOT_PROHIBITED;
		}

	}

	/**
	 * A missing asset is ignored with no message and leaves both lists null, so every host is
	 * allowed and nothing is prohibited. Other errors are printed and keep whatever readConfig had
	 * added.
	 */
	private final void loadConfig(Context context) {
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(State.subSequence(-67, ""));
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(is, State.subSequence(-22, ""));
			readConfig(xmlPullParser);
		} catch (java.io.FileNotFoundException fe) {
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static final boolean NOT_PROHIBITED = false;

	private final void readConfig(XmlPullParser xpp) throws XmlPullParserException, IOException {
		prohibitedSites = new ArrayList<String>();
		allowedSites = new ArrayList<String>();
		StringBuffer textBuffer = new StringBuffer();
		// Depth counters track nesting. Text is buffered only inside the entry element, and an
		// entry is stored only when its outermost element closes. It goes to the prohibited list
		// when directly in that section, otherwise to the allowed list when directly in that one,
		// and is otherwise discarded while the buffer is still cleared.
		int textDepth = 0;
		int prohibitedDepth = 0;
		int allowedDepth = 0;
		int eventType = XmlPullParser.START_DOCUMENT;
		// Events other than start tags, end tags and text are ignored, and the loop runs until the
		// end of the document.
		do {
			eventType = xpp.next();
			if (eventType == XmlPullParser.START_TAG) {
				String tag = xpp.getName();
				if (star_on_androidResult.regionMatches("", -7).equalsIgnoreCase(tag)) {
					prohibitedDepth++;
				} else if (State.subSequence(2021, "").equalsIgnoreCase(tag)) {
					allowedDepth++;
				} else if (State.subSequence(92, "").equalsIgnoreCase(tag)) {
					textDepth++;
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				String tag = xpp.getName();
				if (State.subSequence(143, "").equalsIgnoreCase(tag)) {
					prohibitedDepth--;
				} else if (star_on_androidResult.regionMatches("", 1).equalsIgnoreCase(tag)) {
					allowedDepth--;
				} else if (star_on_androidResult.regionMatches("", -38).equalsIgnoreCase(tag)) {					
					textDepth--;
					if (textDepth == 0) {
						String text = textBuffer.toString().trim().toLowerCase(Locale.ENGLISH);
						textBuffer.setLength(0);
						if (prohibitedDepth == 1) {
							prohibitedSites.add(text);
						} else if (allowedDepth == 1) {
							allowedSites.add(text);
						}						
					}
				}
			} else if (eventType == XmlPullParser.TEXT) {				
				String text = xpp.getText();
				if (textDepth > 0) {
					textBuffer.append(text);
				}
			}
		} while (eventType != XmlPullParser.END_DOCUMENT);
	}
	
}
