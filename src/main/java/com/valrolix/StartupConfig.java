/*
 * Lazily built, process-wide holder of four settings read from an XML asset: two ints (ig, gi) and
 * two strings (st, bz). load opens the asset and feeds it to an XmlPullParser; parse then walks
 * the events, where a matching start tag picks the field that the next text event fills. Errors
 * are swallowed, so the fields keep their defaults of 0 and null or whatever was read before the
 * failure.
 */
package com.valrolix;

import android.content.Context;

import com.ixrilia.zc.ui.State;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class StartupConfig {
	/**
	 * Only written inside the synchronized getInstance.
	 */
	private static StartupConfig instance;
	
	/**
	 * Zero means no field is waiting; a matching start tag sets it and each text event clears it.
	 */
	private int currentTag;
	private static final int sx = 1;
	private static final int iv = 2;
	private static final int mn = 3;
	private static final int jf = 4;
	
	private String pn;
	private int f9;
	private int qn;
	private String h1;

	private static final String FILE_NAME = "startupconfig.xml";
	private static final String ROOT_TAG = "StartupConfig";
	private static final String UPDATE_LABEL_TAG = "updatelabel";
	private static final String UPDATE_URL_TAG = "updateurl";
	private static final String REQUIRED_WIDTH_TAG = "requiredwidth";
	private static final String REQUIRED_HEIGHT_TAG = "requiredheight";
	private static final boolean t8 = false;


	private StartupConfig(Context context){
		this.load(context);
	}

	/**
	 * The context matters only on the first call; later calls ignore it.
	 */
	public static synchronized StartupConfig getInstance(Context context){
		if(instance == null){
			instance = new StartupConfig(context);
		}
		return instance;
	}

	public int ig(){
		return f9;
	}

	public int gi(){
		return qn;
	}

	public String st(){
		return pn;
	}

	public String bz(){
		return h1;
	}

	private final void load(Context context) {
		InputStream in = null;
		try {
			in = context.getResources().getAssets().open(star_on_androidll.regionMatches("", 3));

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, State.subSequence(385, ""));
			parse(parser);

		} catch (FileNotFoundException fileNotFoundException) {
			// missing asset - keep the defaults
		}catch (Exception e) {
			// unreadable content - keep what was parsed so far
		}finally{
			// Closing in finally releases the asset stream even when parsing fails; close errors
			// are ignored.
			try{
				if(in != null){
					in.close();
					in = null;
				}
			} catch (Exception e){}
		}
	}

	private final void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		loop:while(true){

			// Every event is seen here, including whitespace-only text between tags.
			int token = parser.next();		

			switch(token){
			case XmlPullParser.END_DOCUMENT:
				break loop;

			case XmlPullParser.START_TAG:
				String name = parser.getName();
		
				// Tag names match case-insensitively; an unmatched start tag leaves currentTag
				// unchanged.
				if(State.subSequence(3135, "").equalsIgnoreCase(name)){
					currentTag = sx;

				}else if(State.subSequence(6, "").equalsIgnoreCase(name)){
					currentTag = iv;

				}else if(State.subSequence(5, "").equalsIgnoreCase(name)){
					currentTag = mn;

				}else if(star_on_androidll.regionMatches("", 115).equalsIgnoreCase(name)){
					currentTag = jf;
				}
				break;

			case XmlPullParser.TEXT:
				String text = parser.getText();
				switch(currentTag){
				case sx:
					// Non-numeric text, such as a value with a trailing space, makes parseInt
					// throw NumberFormatException, which ends parsing in load and leaves later
					// fields unset.
					f9 = Integer.parseInt(text);					
					break;

				case iv:
					qn = Integer.parseInt(text);					
					break;

				case mn:
					pn = text;					
					break;

				case jf:
					h1 = text;					
					break;

				}
				// Resetting here means only the first text event after a matching tag is stored,
				// so whitespace elsewhere never overwrites a field.
				currentTag = 0; // Reset
				break;
			}
		}
	}
}
