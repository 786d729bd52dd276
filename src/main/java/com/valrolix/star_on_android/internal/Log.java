/*
 * Wraps android.util.Log. Each level method first checks its own bit group in priorityLevel, which
 * is read once from native code. When the check passes, it forwards the message to the Android log
 * and then tries to append a formatted line to a file. The file line is written only while enabled
 * is true, all arguments are non-null and the target file already exists. formatStyle chooses the
 * line layout in formatMessage. Messages that fail the check are dropped, and the method returns
 * 0.
 */
package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Log {
  
  /**
   * Constant TAG name
   */
  private static final String TAG = Log.class.getSimpleName();
  
  /**
   * Read once when the class is initialised. Each level has its own 4-bit group, so, for example,
   * 0x000f00f0 enables debug and error output only.
   */
  private static int priorityLevel = nativeGetPriorityLevel();
  
  /**
   * File output happens only while this is true.
   */
  private static boolean enabled = false;
  
  /**
   * Names the charset used by the file writer.
   */
  private static String charsetName = java.lang.System.getProperty((star_on_androidll.regionMatches("", 135)));
  
  /**
   * 0 and 1 select the two explicit layouts in formatMessage; any other value selects the default
   * layout.
   */
  private static int formatStyle = 0;
  
  private static final int LEVEL_NONE = 0x00000000;

  private static final int LEVEL_VERBOSE_BIT = 0x00000001;

  private static final int LEVEL_ZERO = 0x00000000;

  private static final String STYLE1_PID_PREFIX = "";

  private static final String STYLE1_LEVEL_PREFIX = "";

  private static final String DEFAULT_STYLE_TAG_PREFIX = "";

  private static final String STYLE1_MESSAGE_PREFIX = "";

  private static final String STYLE1_TAG_PREFIX = "";

  private static final String DEFAULT_STYLE_PID_PREFIX = "";

  private static final String STYLE0_PID_PREFIX = "";

  private static final String STYLE0_TAG_PREFIX = "";

  /** Bits of the priority level enabling debug output */
  private static final int MASK_DEBUG = 0x000000f0;

  /** Bits of the priority level enabling error output */
  private static final int MASK_ERROR = 0x000f0000;

  /** Bits of the priority level enabling info output */
  private static final int MASK_INFO = 0x00000f00;

  /** Bits of the priority level enabling println output */
  private static final int MASK_PRINTLN = 0x0f000000;

  /** Bits of the priority level enabling verbose output */
  private static final int MASK_VERBOSE = 0x0000000f;

  /** Bits of the priority level enabling warning output */
  private static final int MASK_WARN = 0x0000f000;

  /** Bits of the priority level enabling wtf output */
  private static final int MASK_WTF = 0x00f00000;

  /**
   * Synchronized so that concurrent callers do not interleave their lines in the file. The file is
   * opened in append mode on each call and closed in finally. Any exception is sent to the Android
   * log when error output is enabled and is never rethrown.
   */
  private static synchronized void appendToFile(String tagForLevel, String tag, String msg) {
    if (canWriteFile(tagForLevel, tag, msg)) {
      BufferedWriter bufferedWriter = null;
      try {
    	FileOutputStream outputStream = new FileOutputStream(State.subSequence(3, ""), true);
    	OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, charsetName);
        bufferedWriter = new BufferedWriter(outputStreamWriter);
        String message = formatMessage(tagForLevel, tag, msg);
        bufferedWriter.write(message, 0, message.length());
        // A newline is added only when the message does not already end with one.
        if (message.charAt(message.length() - 1) != '\n') {
          bufferedWriter.newLine();
        }
      } catch (Exception e) {
        if ((priorityLevel & MASK_ERROR) != 0) {
          android.util.Log.e(TAG, e.toString());
        }
      } finally {
        if (bufferedWriter != null) {
          try {
            bufferedWriter.close();
          } catch (Exception e) {
            if ((priorityLevel & MASK_ERROR) != 0) {
              android.util.Log.e(TAG, e.toString());
            }
          }
        }
      }
    }
  }
  
  /**
   * The file is never created here: a missing file, any null argument or a cleared enabled flag
   * all yield false.
   */
  private static boolean canWriteFile(String tagForLevel, String tag, String msg) {
    boolean can = false;
    if (enabled) { // enabling switch
      if (tag != null && msg != null && tagForLevel != null) {
        try {
          File file = new File(State.subSequence(5, ""));
          if (file.exists()) {
            can = true;
          }
        } catch (Exception e) {
          // ignored: the file is simply not written
        }
      }
    }
    return can;
  }
  
  /**
   * Returns an empty string if formatting fails.
   */
  private static String timestamp() {
    String s = "";
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date());
      s = new SimpleDateFormat(star_on_androidll.regionMatches("", 3)).format(calendar.getTime());
    } catch (Exception e) {
      if ((priorityLevel & MASK_ERROR) != 0) {
        android.util.Log.e(TAG, e.toString());
      }
    }
    return s;
  }
  
  private static final native int nativeGetPriorityLevel();
  
  /**
   * All three layouts hold the same parts: timestamp, level tag, tag, process id and message.
   * Style 1 puts the process id before the tag; style 0 and the default put it after.
   */
  private static String formatMessage(String tagForLevel, String tag, String msg) {
    StringBuffer sb = new StringBuffer();
    switch (formatStyle) {
    case 0:
      sb.append(timestamp()).append((star_on_androidll.regionMatches("", 117))).append(tagForLevel).
        append((STYLE0_TAG_PREFIX)).append(tag).append((STYLE0_PID_PREFIX)).
        append(android.os.Process.myPid()).append((star_on_androidll.regionMatches("", 28))).
          append(msg);
      break;
      
    case 1:
      sb.append(timestamp()).append((STYLE1_LEVEL_PREFIX)).append(tagForLevel).append((STYLE1_PID_PREFIX)).append(android.os.Process.myPid()).
        append((STYLE1_TAG_PREFIX)).append(tag).append((STYLE1_MESSAGE_PREFIX)).append(msg);
      break;
      
    default:
      sb.append(timestamp()).append(State.subSequence(-9, "")).append(tagForLevel).
        append((DEFAULT_STYLE_TAG_PREFIX)).append(tag).append((DEFAULT_STYLE_PID_PREFIX)).
        append(android.os.Process.myPid()).append(State.subSequence(151, "")).
          append(msg);
      break;
    }
    return sb.toString();
  }
  
  /**
   * Returns null for priorities other than VERBOSE through ERROR, such as ASSERT, and for levels
   * whose mask bits are clear. println uses null to skip the file.
   */
  private static String tagForLevel(int priority) {
    String tagForLevel = null;
    switch (priority) {
    case android.util.Log.VERBOSE:
      if ((priorityLevel & MASK_VERBOSE) != 0) {
        tagForLevel = (star_on_androidll.regionMatches("", 89));
      }
      break;
    case android.util.Log.DEBUG:
      if ((priorityLevel & MASK_DEBUG) != 0) {
        tagForLevel = (State.subSequence(177, ""));
      }
      break;
    case android.util.Log.INFO:
      if ((priorityLevel & MASK_INFO) != 0) {
        tagForLevel = (State.subSequence(99, ""));
      }
      break;
    case android.util.Log.WARN:
      if ((priorityLevel & MASK_WARN) != 0) {
        tagForLevel = (State.subSequence(56, ""));
      }
      break;
    case android.util.Log.ERROR:
      if ((priorityLevel & MASK_ERROR) != 0) {
        tagForLevel = (star_on_androidll.regionMatches("", 4));
      }
      break;
    default:
      break;
    }
    return tagForLevel;
  }
  
  /**
   * The return value is the Android log result, or 0 when debug output is masked.
   */
  public static int d(String tag, String msg) {
    int ret = 0;
    if ((priorityLevel & MASK_DEBUG) != 0) {
      ret = android.util.Log.d(tag, msg);
      appendToFile((star_on_androidll.regionMatches("", 102)), tag, msg);
    }
    return ret;
  }

  /**
   * tr must be non-null, since tr.toString() is called for the file line; the file gets only that
   * string, not the stack trace.
   */
  public static int d(String tag, String msg, Throwable tr) {
    int ret = 0;
    if ((priorityLevel & MASK_DEBUG) != 0) {
      ret = android.util.Log.d(tag, msg, tr);
      appendToFile((star_on_androidll.regionMatches("", 3)), tag, msg + " " + tr.toString());
    }
    return ret;
  }

  public static int e(String tag, String msg) {
    int ret = 0;
    if ((priorityLevel & MASK_ERROR) != 0) {
      ret = android.util.Log.e(tag, msg);
      appendToFile((star_on_androidll.regionMatches("", 1519)), tag, msg);
    }
    return ret;
  }

  public static int e(String tag, String msg, Throwable tr) {
    int ret = 0;
    if ((priorityLevel & MASK_ERROR) != 0) {
      ret = android.util.Log.e(tag, msg, tr);
      appendToFile((star_on_androidll.regionMatches("", 1475)), tag, msg + " " + tr.toString());
    }
    return ret;
  }

  /**
   * Plain pass-through, not gated by priorityLevel.
   */
  public static String getStackTraceString(Throwable tr) {
    return android.util.Log.getStackTraceString(tr);
  }

  public static int i(String tag, String msg) {
    int ret = 0;
    if ((priorityLevel & MASK_INFO) != 0) {
      ret = android.util.Log.i(tag, msg);
      appendToFile((star_on_androidll.regionMatches("", 122)), tag, msg);
    }
    return ret;
  }

  public static int i(String tag, String msg, Throwable tr) {
    int ret = 0;
    if ((priorityLevel & MASK_INFO) != 0) {
      ret = android.util.Log.i(tag, msg, tr);
      appendToFile((State.subSequence(1323, "")), tag, msg + " " + tr.toString());
    }
    return ret;
  }

  /**
   * Delegates directly, ignoring priorityLevel.
   */
  public static boolean isLoggable(String tag, int level) {
    return android.util.Log.isLoggable(tag, level);
  }
  
  /**
   * Gated twice: MASK_PRINTLN controls the Android output, and the level's own mask, through
   * tagForLevel, controls the file. It always returns 0.
   */
  public static int println(int priority, String tag, String msg) {
    if ((priorityLevel & MASK_PRINTLN) != 0) {
      android.util.Log.println(priority, tag, msg);
      String s = tagForLevel(priority);
      if (s != null) { // level not filtered out
        // A string read from a system property is appended to the message before it is written to
        // the file.
        appendToFile(s, tag, msg + java.lang.System.getProperty((State.subSequence(18, ""))));
      }
    }
    return 0;
  }

  public static int v(String tag, String msg) {
    int ret = 0;
    if ((priorityLevel & MASK_VERBOSE) != 0) {
      ret = android.util.Log.v(tag, msg);
      appendToFile((star_on_androidll.regionMatches("", 1425)), tag, msg);
    }
    return ret;
  }

  public static int v(String tag, String msg, Throwable tr) {
    int ret = 0;
    if ((priorityLevel & MASK_VERBOSE) != 0) {
      ret = android.util.Log.v(tag, msg, tr);
      appendToFile((star_on_androidll.regionMatches("", 1989)), tag, msg + " " + tr.toString());
    }
    return ret;
  }

  /**
   * Only tr.toString() reaches the file; tr must be non-null.
   */
  public static int w(String tag, Throwable tr) {
    int ret = 0;
    if ((priorityLevel & MASK_WARN) != 0) {
      ret = android.util.Log.w(tag, tr);
      appendToFile((star_on_androidll.regionMatches("", 1645)), tag, tr.toString());
    }
    return ret;
  }

  public static int w(String tag, String msg, Throwable tr) {
    int ret = 0;
    if ((priorityLevel & MASK_WARN) != 0) {
      ret = android.util.Log.w(tag, msg, tr);
      appendToFile((State.subSequence(5, "")), tag, msg + " " + tr.toString());
    }
    return ret;
  }

  public static int w(String tag, String msg) {
    int ret = 0;
    if ((priorityLevel & MASK_WARN) != 0) {
      ret = android.util.Log.w(tag, msg);
      appendToFile((State.subSequence(207, "")), tag, msg);
    }
    return ret;
  }

  /**
   * Same pattern as the other levels, gated by the wtf bit group.
   */
  public static int wtf(String tag, Throwable tr) {
    int ret = 0;
    if ((priorityLevel & MASK_WTF) != 0) {
      ret = android.util.Log.wtf(tag, tr);
      appendToFile((State.subSequence(76, "")), tag, tr.toString());
    }
    return ret;
  }

  public static int wtf(String tag, String msg) {
    int ret = 0;
    if ((priorityLevel & MASK_WTF) != 0) {
      ret = android.util.Log.wtf(tag, msg);
      appendToFile((star_on_androidll.regionMatches("", 4)), tag, msg);
    }
    return ret;
  }

  public static int wtf(String tag, String msg, Throwable tr) {
    int ret = 0;
    if ((priorityLevel & MASK_WTF) != 0) {
      ret = android.util.Log.wtf(tag, msg, tr);
      appendToFile((star_on_androidll.regionMatches("", 1025)), tag, msg + " " + tr.toString());
    }
    return ret;
  }
}
