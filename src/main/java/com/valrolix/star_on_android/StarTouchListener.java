/*
 * Turns touches on a set of on-screen buttons into key press and release calls on a StarView.
 * onTouch finds the button under each pointer with findButtonAt. pressKey then sends that button's
 * key codes to onJbKeyPressed and records which button the pointer holds in pointerKeys, and
 * releaseKey sends the matching onJbKeyReleased calls when the pointer lifts or slides away.
 * Button images are swapped at once or, for quick repeats and all releases, by a KeyPressTimerTask
 * 200 ms later, driven by each key data's SetKeyPressImageStatus and timer fields. onTouch and the
 * timer task share one lock object, and while one action from 0 to 12 is held in heldAction, any
 * further press of such an action is ignored.
 */
package com.valrolix.star_on_android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valrolix.star_on_androidStrings;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class StarTouchListener implements View.OnTouchListener
{
    private static final boolean DEBUG = false;
    private static final String TAG = StarTouchListener.class.getSimpleName();
    /**
     * Hit rectangles per keyData index, built on first use by findButtonAt. Because the field is
     * static it is shared by all instances, and each constructor clears it so the next lookup
     * measures the buttons again.
     */
    private static ViewRectInfo[] hitRects = null;
    // Key codes sent to the view for each button action, indexed by action.
    private static final int[][] actionKeyCodes = new int[][]{
            new int[] { 0x11 },
            new int[] { 0x13 },
            new int[] { 0x12 },
            new int[] { 0x10 },
            new int[] { 0x11, 0x12 },
            new int[] { 0x11, 0x10 },
            new int[] { 0x13, 0x12 },
            new int[] { 0x13, 0x10 },
            new int[] { 0x11, 0x12 },
            new int[] { 0x11, 0x10 },
            new int[] { 0x13, 0x12 },
            new int[] { 0x13, 0x10 },
            new int[] { 0x14 },
            new int[] { 0x14 },
            new int[] { 0x15 },
            new int[] { 0x16 },
            new int[] { 0x17 },
            new int[] { 0x18 },
            new int[] { 0x01 },
            new int[] { 0x02 },
            new int[] { 0x03 },
            new int[] { 0x04 },
            new int[] { 0x05 },
            new int[] { 0x06 },
            new int[] { 0x07 },
            new int[] { 0x08 },
            new int[] { 0x09 },
            new int[] { 0x00 },
            new int[] { 0x0A },
            new int[] { 0x0B },
            new int[] { 0x1A },
            new int[] { 0x21D },
            new int[] { 0x21E },
            new int[] { 0x220 },
            new int[] { 0x21C },
            new int[] { 0x21B },
            new int[] { 0x221 },
            new int[] { 0x222 },
            new int[] { 0x223 },
            new int[] { 0x224 },
            new int[] { 0x225 },
            new int[] { 0x21F },
            new int[0],
            new int[0],
            new int[0],
            new int[0],
            new int[0],
    };

    /**
     * Set when a finger slides onto a key-select next or previous button, and cleared by any
     * pointer going up or being cancelled, so one slide steps the selection only once.
     */
    private boolean keySelectHeld = false;
    /**
     * Action from 0 to 12 currently held down, or -1 when none is held.
     */
    private int heldAction = -1;
    /**
     * Guards onTouch and KeyPressTimerTask.run, which both read and write the per-key image status
     * and timer fields.
     */
    private Object lock = new Object();
    /**
     * Only true inside one ACTION_MOVE iteration, after a slide press comes less than 200 ms after
     * the previous one. pressKey treats it as a rapid repeat and clears it, and releaseKey skips
     * the delayed release image while it is set.
     */
    private boolean doubleTap = false;
    /**
     * Time of the last move event over a button that reacts to sliding, used to detect doubleTap.
     */
    public long lastTouchTime = 0;
    /**
     * Static, so one duration is shared by every listener.
     */
    private static int vibrateDuration;
    private boolean vibrationEnabled;
    private StarPlayer player;
    private final StarView view;
    public UIDelegate.VKeyTouchListenerData[] keyData;
    /**
     * Pointer id mapped to the keyData index of the button that pointer currently holds down.
     */
    public Hashtable<Integer, Integer> pointerKeys;
    private final Vibrator vibrator;
    private Handler handler;

    public StarTouchListener(StarPlayer player, StarView view, UIDelegate.VKeyTouchListenerData[] keyData, Vibrator vibrator)
    {
        this.player = player;
        this.view = view;
        this.keyData = keyData;
        this.vibrator = vibrator;
        vibrationEnabled = false;
        pointerKeys = new Hashtable<Integer, Integer>();
        hitRects = null;
        // Bound to the main looper so vibrator calls made from touch handling run on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * These static accessors let the anonymous runnables and the timer task reach this instance's
     * fields.
     */
    public static Vibrator getVibrator(StarTouchListener ins)
    {
        return ins.vibrator;
    }

    public static StarPlayer getPlayer(StarTouchListener ins)
    {
        return ins.player;
    }

    public static int getVibrateDuration()
    {
        return vibrateDuration;
    }

    public static Object getLock(StarTouchListener ins)
    {
        return ins.lock;
    }

    /**
     * Returns the keyData index of the first button whose rectangle, grown by its hitMargin on
     * every side, contains (x, y), or -1 if none does.
     */
    private final int findButtonAt(float x, float y)
    {
        // Rectangles are measured only once. A button with zero size at that moment stays null and
        // can never be hit until hitRects is cleared again.
        if (hitRects == null)
        {
            Rect rect = new Rect();
            hitRects = new ViewRectInfo[keyData.length];

            for (int i = 0; i < keyData.length; i++)
            {
                UIDelegate.VKeyTouchListenerData data = keyData[i];
                // Null entries are skipped and keep the array's default null.
                if (data == null || data.Button == null)
                {
                    continue;
                }

                if (data.Button.getWidth() == 0 || data.Button.getHeight() == 0)
                {
                    hitRects[i] = null;
                    continue;
                }

                // The top of the window's visible frame is subtracted from the global rectangle.
                // For example, a frame top of 50 and a global top of 300 give a stored top of 250.
                data.Button.getWindowVisibleDisplayFrame(rect);
                int top = rect.top;

                data.Button.getGlobalVisibleRect(rect);
                rect.top -= top;
                rect.bottom -= top;

                ViewRectInfo rectInfo = new ViewRectInfo();
                rectInfo.rect = new Rect(rect);
                rectInfo.hitMargin = data.hitMargin;
                rectInfo.id = data.Id;

                hitRects[i] = rectInfo;
            }
        }

        for (int i = 0; i < hitRects.length; i++)
        {
            ViewRectInfo rectInfo = hitRects[i];
            if (rectInfo == null)
            {
                continue;
            }

            // Bounds are inclusive. With left 100, right 200 and margin 10, any x from 90 to 210
            // counts, and where grown rectangles overlap the lower index wins.
            if (rectInfo.rect.left - rectInfo.hitMargin <= x &&
                rectInfo.rect.right + rectInfo.hitMargin >= x &&
                rectInfo.rect.top - rectInfo.hitMargin <= y &&
                rectInfo.rect.bottom + rectInfo.hitMargin >= y)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Actions 0 to 12 are the ones tracked in heldAction, with a 200 ms repeat threshold instead
     * of 130 ms.
     */
    private final boolean isModifierKey(int action)
    {
        switch (action)
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
            return true;
        default:
            return false;
        }
    }

    /**
     * Handles a pointer going down on button keyIndex: updates the image state, runs the action's
     * press side effects, sends its key codes and records the pointer. It returns true on every
     * path.
     */
    private final boolean pressKey(int pointerId, int keyIndex)
    {
        UIDelegate.VKeyTouchListenerData keyData = this.keyData[keyIndex];
        int action = keyData.action;

        // A second held action is dropped entirely. No key codes are sent and no pointerKeys entry
        // is made, so lifting that pointer later releases nothing.
        if (isModifierKey(action) && heldAction != -1)
        {
            return true; // we've already got a modifier down.
        }

        long currentTimeMillis = System.currentTimeMillis();
        boolean rapidRepeat;
        if(doubleTap)
        {
            doubleTap = false;
            rapidRepeat = true;
        }
        else
        {
            // Example: a previous press 150 ms ago is rapid for action 2 (150 < 200) but not for
            // action 14 (150 >= 130).
            int threshold = isModifierKey(action) ? 200 : 130;
            rapidRepeat = ((currentTimeMillis - keyData.prev_currentTimeMillis) < threshold);
        }
        // The time is stored even on a rapid press, so a chain of quick taps keeps counting as
        // rapid.
        keyData.prev_currentTimeMillis = currentTimeMillis;

        // Any pending image change is cancelled so a late task cannot overwrite this press's
        // state.
        if (keyData.timer != null)
        {
            keyData.timer.cancel();
            keyData.timer = null;
            keyData.timerTask = null;
        }

        // A slow press shows the pressed image at once and sets status 1.
        if(!rapidRepeat)
        {
            if (keyData.Image_PasteView != null)
            {
                keyData.Image_PasteView.setBackgroundDrawable(keyData.Image_KeyPress);
            }
            keyData.SetKeyPressImageStatus = 1;
        }
        else
        {
            // The pressed image is shown later by the timer task.
            keyData.SetKeyPressImageStatus = 2;
            // Status 2 is set even without an image view, but a timer is only started when there
            // is one to update.
            if (keyData.Image_PasteView != null)
            {
                keyData.timer = new Timer(true);
                keyData.timerTask = new KeyPressTimerTask();
                keyData.timer.schedule(keyData.timerTask, 200L);
            }
        }

        boolean needsVibration = true;
        // Actions that change key selection or position get their press side effects here, and
        // most of them suppress vibration.
        switch (action)
        {
        case UIDelegate.ACTION_EXTRA_KEY12:
            player.getKeyEditor().incrementPositionNumber();
            break;
        case UIDelegate.ACTION_KEY_SELECT_NEXT:
            UIDelegate.cancelToast();
            player.getKeyEditor().nextKeyIndex(0);
            needsVibration = false;
            break;
        case UIDelegate.ACTION_KEY_SELECT_PREV:
            UIDelegate.cancelToast();
            player.getKeyEditor().previousKeyIndex(0);
            needsVibration = false;
            break;
        case UIDelegate.ACTION_POSITION_CHANGE:
            if (keyData.Image_PasteView != null)
            {
                // Looks up the input method service and hides the soft keyboard for the window
                // that holds the button.
                InputMethodManager imm = (InputMethodManager)player.getSystemService(star_on_androidStrings.regionMatches("jjussWdo\u007fdbj", 3));
                imm.hideSoftInputFromWindow(keyData.Image_PasteView.getRootView().getWindowToken(), 0);
            }
            needsVibration = false;
            break;
        case UIDelegate.ACTION_POSITION_INIT:
            UIDelegate.cancelToast();
            needsVibration = false;
            break;
        }

        // Every action sends its row of codes in table order, and empty rows send nothing. The
        // action value must be a valid row of actionKeyCodes or this lookup throws.
        int[] codes = actionKeyCodes[action];
        for (int i = 0; i < codes.length; i++)
        {
            view.onJbKeyPressed(codes[i]);
        }


        // The held action is recorded only after its codes are sent, so later presses of actions 0
        // to 12 are ignored until releaseKey clears it.
        if (isModifierKey(action))
        {
            heldAction = action;
        }

        if (vibrationEnabled && vibrator != null && needsVibration)
        {
            // isVibRunning lets releaseKey cancel the vibration when the button is let go.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    getVibrator(StarTouchListener.this).vibrate(getVibrateDuration());
                }
            });
            keyData.isVibRunning = true;
        }

        // put replaces any earlier entry for this pointer, so each pointer holds at most one
        // button.
        pointerKeys.put(pointerId, keyIndex);
        return true;
    }

    /**
     * Undoes pressKey for keyData[index]: stops vibration, schedules the release image, runs the
     * action's release side effects, sends its key-released codes and clears heldAction if it
     * matches. It returns true on every path.
     */
    private final boolean releaseKey(int index)
    {
        UIDelegate.VKeyTouchListenerData keyData = this.keyData[index];
        int action = keyData.action;

        if (keyData.isVibRunning)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    getVibrator(StarTouchListener.this).cancel();
                }
            });

            keyData.isVibRunning = false;
        }

        if (keyData.timer != null)
        {
            keyData.timer.cancel();
            keyData.timer = null;
            keyData.timerTask = null;
        }

        // Status -1 means the released image is already showing, so nothing is scheduled.
        // Otherwise status becomes 3 and the image changes 200 ms later, after which the task sets
        // status -1.
        if ((keyData.SetKeyPressImageStatus != -1) && !doubleTap)
        {
            // The released image is shown later by the timer task.
            keyData.SetKeyPressImageStatus = 3;
            if (keyData.Image_PasteView != null)
            {
                keyData.timer = new Timer(true);
                keyData.timerTask = new KeyPressTimerTask();
                keyData.timer.schedule(keyData.timerTask, 200L);
            }
        }

        // Selection and position actions take effect on release: the configuration is applied
        // again, the position-change mode is entered with a toast, or a confirmation dialog is
        // shown.
        switch (action)
        {
        case UIDelegate.ACTION_EXTRA_KEY12:
        case UIDelegate.ACTION_KEY_SELECT_NEXT:
        case UIDelegate.ACTION_KEY_SELECT_PREV:
            StarPlayer.getStarPlayer().applyConfiguration(StarPlayer.getStarPlayer().getResources().getConfiguration());
            break;
        case UIDelegate.ACTION_POSITION_CHANGE:
            // The mode is switched before the configuration is applied again.
            UIDelegate.setMode(player.getApplicationContext(), UIDelegate.MODE_POSITION_CHANGE);
            StarPlayer.getStarPlayer().applyConfiguration(StarPlayer.getStarPlayer()
                    .getResources().getConfiguration());
            UIDelegate.showLongToast(player.getApplicationContext(), star_on_androidStrings.regionMatches("\u6231\u3080\u30d0\u30b2\u30fd\u309d\u62ac\u4e1a\u304b\u3098\u307c\u30b8\u30ea\u3079\u9155\u7f77\u3088\u6c61\u5b86\u304a\u3060\u3046", 138));
            break;
        case UIDelegate.ACTION_POSITION_INIT:
            final LayoutInflater inflater = (LayoutInflater) player
                    .getSystemService(star_on_androidStrings.regionMatches("hd\u007fh}}Ubbkbndt`", 4));
            // The layout is inflated with no parent because the dialog owns the view.
            View v = inflater.inflate(R.layout.dialog_keyposition_clear, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(player)
                    .setTitle(star_on_androidStrings.regionMatches("\u524c\u674d\u4f1e\u7f3a\u303e\u626d\u300e", 465))
                    .setView(v)
                    .setCancelable(true)
                    .setPositiveButton(star_on_androidStrings.regionMatches("\u3071\u305b", 158),
                            new DialogInterface.OnClickListener()
                    {
                        // Confirming refreshes the key labels and applies the configuration again.
                        // Declining only closes the dialog.
                        public void onClick(DialogInterface dialog, int which)
                        {
                            getPlayer(StarTouchListener.this).getKeyEditor().refreshKeyLabels();
                            StarPlayer.getStarPlayer().applyConfiguration(StarPlayer.getStarPlayer()
                                    .getResources().getConfiguration());
                        }
                    })
                    .setNegativeButton(star_on_androidStrings.regionMatches("\u3045\u3046\u304b", 1),
                            new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {}
                    });
            builder.show();
            break;
        default:
            break;
        }

        int[] keycodes = this.actionKeyCodes[action];
        for (int i = 0; i < keycodes.length; i++)
        {
            view.onJbKeyReleased(keycodes[i]);
        }

        // Only the release of the held action frees heldAction. Releasing a different button
        // leaves it set.
        if(heldAction == action)
        {
            heldAction = -1;
        }

        return true;
    }

    /**
     * All handling runs under lock, and every event is consumed by returning true.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        synchronized (lock)
        {
            switch (event.getActionMasked())
            {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Extracts the pointer index from the action bits, which is 0 for ACTION_DOWN.
                int actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(actionIndex);

                // In key-select mode only pointer id 0 is handled, and other pointers are consumed
                // without effect.
                if (UIDelegate.getMode() == UIDelegate.MODE_KEY_SELECT && pointerId != 0)
                {
                    return true;
                }

                int index = findButtonAt(event.getX(actionIndex), event.getY(actionIndex));
                // Touches outside every button are ignored.
                if (index >= 0)
                {
                    if (!pressKey(pointerId, index))
                    {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                pointerId = event.getPointerId(actionIndex);

                if (UIDelegate.getMode() == UIDelegate.MODE_KEY_SELECT && pointerId != 0)
                {
                    return true;
                }

                // Any lifted or cancelled pointer re-arms slide selection for the key-select
                // buttons.
                keySelectHeld = false;

                // A pointer that hit no button, or whose press was dropped because an action was
                // already held, has no entry here and releases nothing.
                if (pointerKeys.containsKey(pointerId))
                {
                    int keyId = pointerKeys.remove(pointerId);
                    if (!releaseKey(keyId))
                    {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerCount = event.getPointerCount();
                boolean keySelectMode = UIDelegate.getMode() == UIDelegate.MODE_KEY_SELECT;
                for (int i = 0; i < pointerCount; i++)
                {
                    // Cleared for each pointer so a doubleTap found for one pointer does not carry
                    // over to the next.
                    doubleTap = false;
                    pointerId = event.getPointerId(i);

                    // Returns at once, so pointers later in this event are not checked.
                    if (keySelectMode && pointerId != 0)
                    {
                        return true;
                    }

                    index = findButtonAt(event.getX(i), event.getY(i));
                    if (index == -1)
                    {
                        continue;
                    }

                    // Only these actions follow a finger sliding onto them.
                    switch (keyData[index].action)
                    {
                    // Only actions 0 to 7 and 18 to 29, plus the two key-select actions, react
                    // when a finger slides onto them. Every other action needs a fresh touch.
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                        break;
                    case UIDelegate.ACTION_KEY_SELECT_NEXT:
                    case UIDelegate.ACTION_KEY_SELECT_PREV:
                        // While keySelectHeld is set, sliding onto 43 or 44 again does nothing until
                        // some pointer lifts.
                        if(keySelectHeld)
                        {
                            continue;
                        }
                        keySelectHeld = true;
                        break;
                    default:
                        continue;
                    }//switch

                    // Example: lastTouchTime 1000 and now 1150 give 150 ms, which is under 200, so
                    // doubleTap is set.
                    long currentTimeMillis = System.currentTimeMillis();
                    long timeRecentPress = currentTimeMillis - lastTouchTime;
                    if (timeRecentPress < 200)
                    {
                        doubleTap = true;
                    }

                    // Refreshed on every eligible move event, even when the pointer stays on the
                    // same button. A slide to a neighbouring button within 200 ms of the last move
                    // event therefore counts as doubleTap.
                    lastTouchTime = currentTimeMillis;

                    if (pointerKeys.containsKey(pointerId))
                    {
                        int oldIndex = pointerKeys.get(pointerId);
                        // Moving within the same button changes nothing.
                        if (oldIndex == index)
                        {
                            continue;
                        }
                        // On a fast slide the old button's released image is shown at once and its
                        // status set to -1, so no delayed image change is left pending for it.
                        if(doubleTap)
                        {
                            UIDelegate.VKeyTouchListenerData data = keyData[oldIndex];
                            if (data.SetKeyPressImageStatus == 1 && data.Image_PasteView != null)
                            {
                                data.Image_PasteView.setBackgroundDrawable(data.Image_KeyRelease);
                                data.SetKeyPressImageStatus = -1;
                            }
                        }
                        // The old button is unmapped and released before the new one is pressed,
                        // so the pointer never holds two buttons.
                        pointerKeys.remove(pointerId);
                        if (!releaseKey(oldIndex))
                            continue;
                    }

                    if (!pressKey(pointerId, index))
                    {
                        break;
                    }
                }//for
                // Reset so doubleTap never leaks into down or up handling.
                doubleTap = false;
                break;
            }// switch

            return true;
        }
    }

    public void setVibrationEnabled(boolean vibrationEnabled)
    {
        this.vibrationEnabled = vibrationEnabled;
    }

    /**
     * Static, so the new duration applies to every listener.
     */
    public static void setVibrateDuration(int vibrateDuration)
    {
        StarTouchListener.vibrateDuration = vibrateDuration;
    }

    /**
     * Runs on the Timer's thread 200 ms after scheduling. It finds the key whose timerTask is this
     * task and applies that key's pending image change.
     */
    class KeyPressTimerTask extends TimerTask
    {
        public UIDelegate.VKeyTouchListenerData data;
        /**
         * Handler() binds to the looper of the thread that creates the task, and throws if that
         * thread has none.
         */
        public Handler uiHandler = new Handler();
        public KeyPressTimerTask()
        {
        }

        public void run()
        {
            // Uses the same lock as onTouch, so the status check cannot interleave with a press or
            // release.
            synchronized (getLock(StarTouchListener.this))
            {
                for (int i = 0; i < keyData.length; i++)
                {
                    data = keyData[i];
                    // Matches by identity against the key's current task, so a task that is no
                    // longer any key's current task changes nothing.
                    if (data != null && equals(data.timerTask))
                    {
                        // 2: pending press, becomes 1 (pressed); 3: pending release, becomes -1 (released).
                        if (data.SetKeyPressImageStatus == 2)
                        {
                            uiHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    data.Image_PasteView.setBackgroundDrawable(data.Image_KeyPress);
                                }
                            });
                            data.SetKeyPressImageStatus = 1;
                        }
                        else if (data.SetKeyPressImageStatus == 3)
                        {
                            uiHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    data.Image_PasteView.setBackgroundDrawable(data.Image_KeyRelease);
                                }
                            });
                            data.SetKeyPressImageStatus = -1;
                        }
                        // Clearing the references marks that the key has no image change pending.
                        data.timer = null;
                        data.timerTask = null;
                        break;
                    }// if
                }// for
            }// synchronized
        }// method run
    }

    /**
     * Cached hit data for one button, built from its keyData entry by findButtonAt.
     */
    private class ViewRectInfo
    {
        public Rect rect = null;
        public int hitMargin = 0;
        public String id = "";
    }
}
