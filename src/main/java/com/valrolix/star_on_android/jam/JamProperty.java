package com.valrolix.star_on_android.jam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarDatabase;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

/**
 * This class has values for the display properties.
 *
 */
public class JamProperty {

    /** Do not use LogCat when this constant value is false. */
    private static final boolean DEBUG = false;
    
    /** Default display size. */
    private static final int DEFAULT_HEIGHT = 800;
    private static final int DEFAULT_WIDTH  = 480;

    /** Device model name. */
    private static String deviceModel = null;
    
    /** Display class. */
    private static int displayClass = -1;
    
    /** Set to true once initDisplay has completed. */
    private static boolean displayInitialized = false;
    
    /** Values of the indexes of display sizes. */
    private static final int DISPLAY_WIDTH_INDEX  = 0;
    private static final int DISPLAY_HEIGHT_INDEX = 1;
    
    /** Empty strings. */
    private static final String EMPTY_A = "";
    private static final String EMPTY_B = "";
    
    /** Display class 1: Only one application registered. */
    public static final int DISPLAY_CLASS_1 = 1;
    
    /** Display class 2: More than one application registered. */
    public static final int DISPLAY_CLASS_2 = 2;
    
    public static final int DISPLAY_CLASS_3 = 3;

    public static final int DISPLAY_CLASS_4 = 4;

    /**
     * This method passes the display size to native code and sets the
     * display class.
     *
     * @param activity
     */
    public static synchronized void initDisplay(Activity activity) {
        if(activity == null) {
            return;
        }
        
        if(displayInitialized) {
            return;
        }
        
        deviceModel = Build.MODEL;
        deviceModel = deviceModel.replaceAll(State.subSequence(25, ""), EMPTY_A);

        int length;
        int width  = getDisplayWidth (activity);
        int height = getDisplayHeight(activity);
        nativeSetDisplay(width, height);

        String activityFullname = activity.getPackageName();
        String startActivity = star_on_androidStrings.regionMatches("", 5);
  
        if (startActivity.equals(activityFullname)) {
            displayClass = JamProperty.DISPLAY_CLASS_4;
        } else {
        	StarAppTag[] tags = StarDatabase.getInstance(activity.getApplicationContext()).getTagList();
        
            if (tags == null) {
                throw new RuntimeException(State.subSequence(37, EMPTY_B));
            }

            if ((length = tags.length) > 0) {
                if (length == 1) {
                    displayClass = DISPLAY_CLASS_1;
                } else {
                    displayClass = DISPLAY_CLASS_2;
                }
            } else {
        	    Intent intent = new Intent(activity.getApplicationContext(), DialogShowActivity.class);
        	    intent.putExtra(star_on_androidStrings.regionMatches("", 118), "");
        	    activity.startActivity(intent);
        	    activity.finish();
            	
        	    return;
            }
        }
        
        displayInitialized = true;
    }

    /**
     * This method checks whether or not specified width and height are fit in
     * the Display.
     *
     * @param context
     * @param checkWidth application offset width
     * @param checkHeight application offset height
     * @return True if it's fit in the display.
     */
    public static boolean fitsDisplay(Context context, int checkWidth,
            int checkHeight) {
        int width  = getDisplayWidth (context);
        int height = getDisplayHeight(context);
        
        Log.d(State.subSequence(109, ""), new StringBuilder(star_on_androidStrings.regionMatches("", 2835)).append(width).toString());
        Log.d(State.subSequence(155, ""), new StringBuilder(State.subSequence(204, "")).append(height).toString());

        return Math.min(checkWidth, checkHeight) <= Math.min(width, height)
                && Math.max(checkWidth, checkHeight) <= Math.max(width, height);
    }

    /**
     * This method checks whether or not offset size of application in .adf is
     * fit in the Display.
     *
     * @param context
     * @param adf ADF object holding the draw area.
     * @return True if offset size of application fit in the Display.
     */
    public static boolean fitsAdf(Context context, Adf adf) {
        int area = adf.getDrawArea();
        int width  = area >> 16;
        int height = area & 0xffff;
        
        Log.d(star_on_androidStrings.regionMatches("", 73), new StringBuilder(State.subSequence(75, "")).append(width).toString());
        Log.d(State.subSequence(3, EMPTY_B), new StringBuilder(State.subSequence(6, "")).append(height).toString());

        return fitsDisplay(context, width, height);
    }

    /**
     * This method gets display width.
     *
     * @param context
     * @return The width of display.
     */
    private static int getDisplayWidth(Context context) {
        return getDisplayDimension(DISPLAY_WIDTH_INDEX, DEFAULT_WIDTH, context);
    }

    /**
     * This method gets display height.
     *
     * @param context
     * @return The height of display.
     */
    private static int getDisplayHeight(Context context) {
        return getDisplayDimension(DISPLAY_HEIGHT_INDEX, DEFAULT_HEIGHT, context);
    }

    /**
     * This method gets the size of display by using WindowManager Service.
     * <p>For an unknown type, this method returns the given default value.
     *
     * @param type DISPLAY_WIDTH_INDEX or DISPLAY_HEIGHT_INDEX
     * @param defaultValue Default size of the screen.
     * @return Display size.
     */
    private static int getDisplayDimension(int type, int defaultValue, Context context) {
        int retval = defaultValue;

        final String service = star_on_androidStrings.regionMatches("", -6);

        WindowManager wm = (WindowManager) context.getSystemService(service);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        final int rotation = display.getRotation();
        switch (type) {
            case DISPLAY_WIDTH_INDEX:
                retval = (rotation == Surface.ROTATION_90 ||
                    rotation == Surface.ROTATION_270) ? dm.heightPixels : dm.widthPixels;
                break;
            case DISPLAY_HEIGHT_INDEX:
                retval = (rotation == Surface.ROTATION_90 ||
                    rotation == Surface.ROTATION_270) ? dm.widthPixels : dm.heightPixels;
                break;
        }

        return retval;
    }

    /**
     * This method gets display class.
     *
     * @param activity Default activity
     * @return display class
     */
    public static int getDisplayClass(Activity activity) {
        if(displayClass < DISPLAY_CLASS_1 || DISPLAY_CLASS_4 < displayClass) {
            initDisplay(activity);
        }

        return displayClass;
    }

    private static native void nativeSetDisplay(int width, int height);
}
