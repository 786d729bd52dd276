/*
 * Turns Android touch events on a StarView into calls on that view in document coordinates:
 * touchDown, touchUp, dragStart, dragMove, dragEnd, zoomIn and zoomOut. onTouch runs a state
 * machine over disabled, idle, touch, drag and pinch modes. Both onTouch and a background poll
 * task read and change the shared mode, pointer IDs and points under stateLock_. attach must run
 * first: it records the view size and magnification that hitTest uses to map a window point into
 * document units. During a drag a daemon Timer polls every 25 ms and, once no move has arrived for
 * more than 50 ms, reports event type 4 and drops back to touch mode.
 */
package com.valrolix.star_on_android.internal;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_android.StarView;

import java.util.Timer;
import java.util.TimerTask;

public class JkTouchDevice implements View.OnTouchListener {

  private static final String TAG = JkTouchDevice.class.getSimpleName();
  
  private static final boolean DEBUG                = false;
  
  /**
   * Movement in view pixels from pointTouch_ needed before a touch becomes a drag. The test is
   * strict, so a distance of 12 starts a drag and exactly 10 does not.
   */
  private static final float DRAG_THRESHOLD         = 10f;
  
  /**
   * Change in the distance between the two fingers needed before a zoom call. Starting at
   * distance_ 100, a move to 115 zooms in and sets distance_ to 115, while a move to 108 does
   * nothing and keeps 100, so small changes add up until they cross the threshold.
   */
  private static final float PINCH_THRESHOLD        = 10f;
  
  private static final long TIMER_PERIOD_MS         = 25L;           // 25 ms
  
  /**
   * The poll test is strict, so a drag must be still for more than 50 ms. With 25 ms polling, that
   * is reported on the first poll after that point.
   */
  private static final long IDLE_THRESHOLD_MS       = TIMER_PERIOD_MS * 2; // 50 ms
  
  /**
   * The mode values are ordered, and onTouch relies on this: mode_ > MODE_IDLE means a touch, drag
   * or pinch is in progress.
   */
  private static final int MODE_DISABLED            = 0;
  
  private static final int MODE_IDLE                = 1;
  
  private static final int MODE_TOUCH               = 2;
  
  private static final int MODE_DRAG                = 3;
  
  private static final int MODE_PINCH               = 4;
  
  /**
   * Created lazily by enable(true) and not cleared by enable(false); getInstance returns null
   * until it exists.
   */
  private static JkTouchDevice instance_ = null;
  
  public static JkTouchDevice getInstance() {
    return instance_;
  }
  
  private StarView starView_;
  
  /**
   * Width and height are captured once in attach and are not refreshed if the view is later
   * resized.
   */
  private int viewWidth_;
  
  private int viewHeight_;
  
  /**
   * Divisor from view pixels to document units. It must be non-zero, or the float division in
   * hitTest yields infinity or NaN.
   */
  private float viewMagnification_;
  
  /** A location in the view */
  private int[] location_ = new int[2];

  /** A position in the document object */
  private int[] position_ = new int[2];
  
  /** Touch point IDs: index=0 is top, index=1 is mid. a value -1 means invalid ID */
  private int[] pointID_ = new int[2];
  
  /** Touch coordinate of the top point */
  private PointF pointTop_ = new PointF();
  
  /** Touch coordinate of the mid point */
  private PointF pointMid_ = new PointF();
  
  /** Previous touch coordinate of the top point when the state has changed to MODE_TOUCH */
  private PointF pointTouch_ = new PointF();
  
  /** Distance between points in MODE_PINCH state */
  private float distance_;
  
  /** Mode of the touch behavior */
  private int mode_;
  
  /** State protecting lock */
  private Object stateLock_ = new Object();
  
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Enabling and disabling
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  
  /**
   * Registers or unregisters the touch device with the StarPlayer on the main thread.
   */
  private static boolean enable(boolean enabled) {
    // Captured here so that the posted handler can use it later on the main thread.
    final StarPlayer starPlayer = StarPlayer.getStarPlayer();
    // register the listener
    if (enabled) {
      if (instance_ == null) {
        instance_ = new JkTouchDevice();
      }
      // Registration is posted to the main looper, so it runs asynchronously and the method
      // returns true before it happens.
      Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          starPlayer.addTouchDevice(instance_);
        }
      };
      messageHandler.sendEmptyMessage(0);
    } else {
      // With no instance created yet, disabling posts nothing.
      if (instance_ != null) {
        Handler messageHandler = new Handler(Looper.getMainLooper()) {
          @Override
          public void handleMessage(Message msg) {
            starPlayer.removeTouchDevice(instance_);
          }
        };
        messageHandler.sendEmptyMessage(0);
      }
    }
    return true;
  }
  
  /**
   * Resets the state of the current instance, if any.
   */
  private static void forceReset() {
    if (instance_ != null) {
      instance_.resetState();
    }
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  
  private JkTouchDevice() {
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Accessor methods
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  
  public static int[] getPosition(JkTouchDevice outer) {
    // These static accessors hand out the live fields themselves, so callers see and change the
    // same objects the listener updates under stateLock_.
    return outer.position_;
  }
  
  /**
   * Writes mode_ without taking stateLock_.
   */
  public static void setMode(JkTouchDevice outer, int mode) {
    outer.mode_ = mode;
  }
  
  public static int getMode(JkTouchDevice outer) {
    return outer.mode_;
  }

  public static PointF getPointTop(JkTouchDevice outer) {
    return outer.pointTop_;
  }
  
  public static PointF getPointTouch(JkTouchDevice outer) {
    return outer.pointTouch_;
  }

  public static Object getStateLock(JkTouchDevice outer) {
    return outer.stateLock_;
  }
  
  public static long getTimeLastMove(JkTouchDevice outer) {
    return outer.timeLastMove_;
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Attachment and state management
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  
  /**
   * Attaches this touch device to the given view.
   */
  public void attach(Context context, StarView starView, float magnification) {
    starView_ = starView;
    // If the view has not been laid out yet, these are 0, and hitTest then rejects every point.
    viewWidth_ = starView_.getWidth();
    viewHeight_ = starView_.getHeight();
    viewMagnification_ = magnification;
    // Held because the poll task reads mode_ from the timer thread. Clearing both pointer IDs
    // makes later move events match no pointer until a new ACTION_DOWN.
    synchronized (stateLock_) {
      mode_ = MODE_IDLE;
      pointID_[0] = -1;
      pointID_[1] = -1;
      distance_ = 0.f;
    }
    // The listener is registered last, so the state is ready before any event can arrive.
    starView.setOnTouchListener(this);
  }
  
  /**
   * Detaches this touch device from the given view.
   */
  public void detach(StarView starView) {
    // Unregistered first. MODE_DISABLED then makes resetState do nothing, and a running poll task
    // cancels itself on its next run.
    starView.setOnTouchListener(null);
    synchronized (stateLock_) {
      mode_ = MODE_DISABLED;
    }
  }
  
  /**
   * Resets the touch state when deactivated.
   */
  public void setActive(boolean active) {
    // Activating does nothing; only deactivation resets.
    if (!active) {
      resetState();
    }
  }
  
  /**
   * Resets the touch state and notifies the view.
   */
  private final void resetState() {
    synchronized (stateLock_) {
      if (mode_ != MODE_DISABLED) {
        // Sent on every reset from any enabled mode, including idle. distance_ and pointTouch_ are
        // left as they are. A drag poll task sees the new idle mode and cancels itself.
        starView_.dragMove(-1, -1);
        /* reset to idle state */
        pointID_[0] = -1;
        pointID_[1] = -1;
        pointTop_.set(0f, 0f);
        pointMid_.set(0f, 0f);
        mode_ = MODE_IDLE;
      }
    }
  }
  
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  // Touch event handling
  ///////////////////////////////////////////////////////////////////////////////////////////////////
  
  /**
   * Timer task that reports a touch event when a drag has not moved for a while.
   */
  class TouchPollTask extends TimerTask {
    
    /**
     * Runs on the Timer thread every TIMER_PERIOD_MS. cancel() stops only this task; the Timer
     * itself is replaced by the next startTimer. Example: with the last move at t=1000, the polls
     * at 1025 and 1050 do nothing (50 is not greater than 50), and the poll at 1075 fires.
     */
    @Override
    public void run() {
      synchronized (stateLock_) {
        if (mode_ == MODE_DRAG) {
          if ((System.currentTimeMillis() - timeLastMove_) > IDLE_THRESHOLD_MS) {
            // The hit result is ignored. If the point lies outside the view, position_ keeps its
            // previous value.
            hitTestStatic(JkTouchDevice.this, pointTop_.x, pointTop_.y, position_);
            // event type 4: the drag has stopped moving
            AmUiEvent.notifyTouchEvent(4, position_[0], position_[1]);
            // A further move of more than DRAG_THRESHOLD from this point will start a new drag.
            pointTouch_.set(pointTop_);
            mode_ = MODE_TOUCH;
          }
        } else {
          cancel();
        }
      }
    }
  };
  
  /** Timer for checking touch event in MODE_DRAG state */
  private Timer timer_;
  
  /** Time for last motion state. */
  private long timeLastMove_;
  
  /**
   * View.OnTouchListener touch event handling.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The point is allocated only in the two branches that read a new pointer.
    PointF point = null;
    boolean result = false;
    synchronized (stateLock_) {
      switch (event.getActionMasked()) {
      
        /** S1: IDLE -> TOUCH */
      case MotionEvent.ACTION_DOWN:
        if (point == null) {
          point = new PointF();
        }
        // For ACTION_DOWN the pointer index is always 0.
        int index0 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) 
            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointID0 = event.getPointerId(index0);
        point.set(event.getX(index0), event.getY(index0));
        // If the point misses the view or touchDown refuses it, the mode stays idle and onTouch
        // returns false. Under Android's rules the view then gets no further events for this
        // gesture.
        result = hitTest(point.x, point.y, position_);
        if (result) {
          if (starView_.touchDown(position_[0], position_[1])) {
            pointID_[0] = pointID0;
            pointTop_.set(point);
            pointTouch_.set(point);
            mode_ = MODE_TOUCH;
          }
        }
        break;

        /** S2: TOUCH/DRAG/PINCH -> IDLE */
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        int index2 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) 
            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointID2 = event.getPointerId(index2);
        // The hit result is ignored, so a release outside the view reports the last in-view
        // position. A pinch ends with touchUp alone. result stays false in this branch.
        if (mode_ > MODE_IDLE) {
          hitTest(event.getX(index2), event.getY(index2), position_);
          if (mode_ == MODE_DRAG) {
            starView_.dragEnd(position_[0], position_[1]);
          }
          starView_.touchUp(position_[0], position_[1]);
          pointID_[0] = -1;
          pointID_[1] = -1;
          mode_ = MODE_IDLE;
        }
        break;
        
      /** S3: TOUCH -> DRAG */
      /** S4: DRAG -> DRAG */
      /** S5: PINCH -> PINCH */
      case MotionEvent.ACTION_MOVE:
        // Stamped on every move event, even when no tracked pointer changed; the poll task
        // compares against it.
        timeLastMove_ = System.currentTimeMillis();
        int pointCount = event.getPointerCount();
        int index3 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) 
            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Pointers are matched by ID, not by index, because indices shift when other fingers lift.
        for (int i = 0;i < pointCount;i++) {
          int pointID = event.getPointerId(i);
          if (pointID_[0] == pointID) {
            pointTop_.set(event.getX(i), event.getY(i));
          } else if (pointID_[1] == pointID) {
            pointMid_.set(event.getX(i), event.getY(i));
          }
        }
        if (mode_ == MODE_TOUCH) {
          result = hitTest(pointTop_.x, pointTop_.y, position_);
          if (result) {
            if (distance(pointTouch_, pointTop_) > DRAG_THRESHOLD) {
              if (starView_.dragStart(position_[0], position_[1])) {
                mode_ = MODE_DRAG;
                startTimer();
              }
            }
          } else {
            // On leaving the view, hitTest has not written position_, so touchUp reports the last
            // in-view position.
            starView_.touchUp(position_[0], position_[1]);
            mode_ = MODE_IDLE;
          }
        } else if (mode_ == MODE_DRAG) {
          result = hitTest(pointTop_.x, pointTop_.y, position_);
          if (result) {
            starView_.dragMove(position_[0], position_[1]);
          } else {
            // The drag ends and falls back to touch with pointTouch_ at the current point. If the
            // next move is still outside the view, the touch branch sends touchUp and goes idle.
            starView_.dragEnd(position_[0], position_[1]);
            pointTouch_.set(pointTop_);
            mode_ = MODE_TOUCH;
          }
        } else if (mode_ == MODE_PINCH) {
          result = hitTest(pointTop_.x, pointTop_.y, position_);
          if (result) {
            float distance = distance(pointTop_, pointMid_);
            if (Math.abs(distance_ - distance) > PINCH_THRESHOLD) {
              if (distance_ < distance) {
                starView_.zoomIn(position_[0], position_[1]);
              } else {
                starView_.zoomOut(position_[0], position_[1]);
              }
              distance_ = distance;
            }
          } else {
            // Leaving the view during a pinch falls back to touch without a zoom call.
            pointTouch_.set(pointTop_);
            mode_ = MODE_TOUCH;
          }
        }
        break;
        
        /** S6: TOUCH -> PINCH */
        /** S7: DRAG -> PINCH */
      case MotionEvent.ACTION_POINTER_DOWN:
        // A second finger counts only in touch or drag mode; a third finger during a pinch is
        // ignored.
        if (mode_ == MODE_TOUCH || mode_ == MODE_DRAG) {
          if (point == null) {
            point = new PointF();
          }
          int index5 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) 
              >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
          int pointID5 = event.getPointerId(index5);
          point.set(event.getX(index5), event.getY(index5));
          result = hitTest(point.x, point.y, position_);
          if (result) {
            if (mode_ == MODE_DRAG) {
              // position_ was just overwritten with the new finger's position, so it is recomputed
              // from the top point before dragEnd.
              hitTest(pointTop_.x, pointTop_.y, position_);
              starView_.dragEnd(position_[0], position_[1]);
            }
            pointID_[1] = pointID5;
            pointMid_.set(point);
            // Baseline for the pinch threshold in later move events.
            distance_ = distance(pointTop_, pointMid_);
            mode_ = MODE_PINCH;
          }
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        int index6 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
        		>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointID6 = event.getPointerId(index6);
		if (mode_ > MODE_IDLE) {
			// Lifting the second finger returns a pinch to touch mode. Lifting the top finger ends
			// the whole gesture, even while the second finger is still down.
			if (pointID_[1] == pointID6) {
				pointID_[1] = -1;
				pointMid_.set(0f, 0f);
				if (mode_ == MODE_PINCH) {
					pointTouch_.set(pointTop_);
					mode_ = MODE_TOUCH;
				}
		    } else if (pointID_[0] == pointID6) {
				hitTest(event.getX(index6), event.getY(index6), position_);
				if (mode_ == MODE_DRAG) {
					starView_.dragEnd(position_[0], position_[1]);
				}
			    starView_.touchUp(position_[0], position_[1]);
				pointID_[0] = -1;
				pointTop_.set(0f, 0f);
			    mode_ = MODE_IDLE;
			}
		}
        break;
      }
    }
    return result;
  }
  
  /**
   * Static form used by the poll task.
   */
  public static boolean hitTestStatic(JkTouchDevice outer, float touchX, float touchY, int[] result) {
    return outer.hitTest(touchX, touchY, result);
  }
  
  /**
   * View coordinates to document object coordinates conversion.
   */
  private final boolean hitTest(float touchX, float touchY, int[] result) {
    // Touch coordinates are compared with the view's window location, with the right and bottom
    // edges excluded. Example: location (0, 100), size 480x800 and magnification 1.5 turn a touch
    // at (300, 400) into (200, 200); the int cast truncates toward zero.
    boolean hit = true;
    starView_.getLocationInWindow(location_);
    if (location_[0] <= touchX && touchX < location_[0] + viewWidth_
        && location_[1] <= touchY && touchY < location_[1] + viewHeight_) {
      result[0] = (int)((touchX - location_[0]) / viewMagnification_);
      result[1] = (int)((touchY - location_[1]) / viewMagnification_);
    } else {
      hit = false;
    }
    return hit;
  }
  
  private final float distance(PointF p1, PointF p2) {
    float dx = p1.x - p2.x;
    float dy = p1.y - p2.y;
    return FloatMath.sqrt(dx * dx + dy * dy);
  }

  private final void startTimer() {
    // Cancelling the previous Timer leaves only one polling thread. Timer(true) uses a daemon
    // thread, and the first poll runs 25 ms after start.
    if (timer_ != null) {
      timer_.cancel();
    }
    timer_ = new Timer(true);
    timer_.scheduleAtFixedRate(JkTouchDevice.this.new TouchPollTask(), 
        TIMER_PERIOD_MS, TIMER_PERIOD_MS);
  }
}
