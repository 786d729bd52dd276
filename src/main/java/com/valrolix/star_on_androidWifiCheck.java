/*
 * Decides whether the app may continue on the current network, based on the tag's Wi-Fi option, a
 * secure setting, a content-provider value and a WifiManager method found by reflection. Both
 * public entry points call resolveConnection, but only checkAndPrompt passes a callback, and
 * dialogs appear only when a callback is present, between gotDisplay and releaseDisplay. Each
 * dialog is posted to the main looper in a DialogTask while the calling thread waits on a
 * CountDownLatch until the dialog is dismissed. Called on the main thread, the posted task could
 * never run and the wait would never end. The static forced flag makes every later check return
 * true.
 */
package com.valrolix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.valrolix.star_on_android.ExpansionOption;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.SystemObserver;
import com.valrolix.star_on_android.internal.Util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class star_on_androidWifiCheck {
    private static final String SWITCHING_MESSAGE = "接続設定を切り替え中です";

    private static final String WIFI_DISABLE_MESSAGE = "本アプリはWi-Fi通信不可に設定されています\nWi-Fi設定を無効にしますか？";

    private static final String CONTINUE_MESSAGE = "(「継続」は wi-fi接続のまま処理を継続します)";

    private static final String SP_MODE_MESSAGE = "本アプリはSPモードでのみ利用可能です";

    private static final String TAG = star_on_androidWifiCheck.class.getSimpleName();

    private static final boolean DEBUG_FLAG = false;

    /**
     * resolveConnection calls gotDisplay before showing a dialog and releaseDisplay in a finally
     * block, so the two calls are paired even if the dialog code throws.
     */
    public interface DisplayCallback {
        void gotDisplay();
        void releaseDisplay();
    }

    /**
     * Becomes true through setForced or when the user presses the negative button in
     * askUserToDisableWifi; from then on resolveConnection returns true at once.
     */
    private static boolean forced = false;


    public static void setForced(boolean forced) {
        star_on_androidWifiCheck.forced = forced;
    }

    public static boolean checkAndPrompt(Context context, StarAppTag starAppTag, DisplayCallback callback) {
        return resolveConnection(context, starAppTag, callback);
    }

    public static boolean check(Context context, StarAppTag starAppTag) {
        return resolveConnection(context, starAppTag, null);
    }

    /**
     * Traced cases: Wi-Fi up and allowed returns true. Wi-Fi up, not allowed and no callback
     * returns false. Wi-Fi up, not allowed, with a callback, on a new model with the mode off or
     * the provider value missing, shows a notice and returns false. Otherwise with a callback it
     * asks the user.
     */
    private static boolean resolveConnection(final Context context,
                                             final StarAppTag starAppTag,
                                             final DisplayCallback callback) {
        if (forced) return true;
        
        final ExpansionOption expansionOption = starAppTag.getExpansionOption();
        
        // WiFi接続状態を取得
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(com.ixrilia.zc.ui.State.subSequence(5, "fiifli\u007fe{g{i"));
        NetworkInfo networkInfoWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfoMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // 端末の設定値を取得する
        int currentMode = Settings.Secure.getInt(
                context.getContentResolver(),
                com.ixrilia.zc.ui.State.subSequence(16, "}~pzxpIsym{"), 1);
        // getInt falls back to 1 when the setting is absent, so a missing setting counts as
        // enabled.
        boolean modeEnabled = (currentMode == 1);

        // ユーザに確認ダイアログを出す
        if(networkInfoWifi != null && networkInfoWifi.isConnectedOrConnecting()) {
            if(expansionOption.wifiOption.isAllowed()) {
                // そのまま処理を継続
                return true;
            }else if(callback != null) {
                // On new models a failed check ends in a notice. On other models the question is
                // asked anyway, and the negative button can force continuation.
                if(Util.isNewModel() && (!modeEnabled || !isProviderValueSet(context))){
                    callback.gotDisplay();
                    try {
                        showWifiNotice(context);
                    } finally {
                        callback.releaseDisplay();
                    }
                    return false;
                }else{
                    callback.gotDisplay();
                    try {
                        return askUserToDisableWifi(context);
                    } finally {
                        callback.releaseDisplay();
                    }
                }
            }else{
                return false;
            }
        }
        else {
            if(expansionOption.wifiOption.isAllowed()) {
                // そのまま処理を継続
            }else{
                // With Wi-Fi down and not allowed, failing any of the three checks returns false.
                // The notice is shown only when a callback can bracket it.
                if(!modeEnabled || !isProviderValueSet(context) || queryWifiManagerFlag(context)){
                    if(callback != null) {
                        callback.gotDisplay();
                        try {
                            showWifiNotice(context);
                        }finally {
                            callback.releaseDisplay();
                        }
                    }
                    return false;
                }
            }
        }

        // This is reached with Wi-Fi allowed, or with Wi-Fi down and every check passed. The
        // result follows only the mobile link; a device without one gets false.
        return modeEnabled && networkInfoMobile != null ? networkInfoMobile.isConnectedOrConnecting() : false;
        
    }

    /**
     * Returns true after a successful Wi-Fi shutdown, true without touching Wi-Fi when the user
     * forces continuation, and false for the neutral button or a dismissal without a button press.
     */
    private static boolean askUserToDisableWifi(final Context context) {
        // Uses a one-element array so the click listener can write the answer that this thread
        // reads after the latch opens.
        final Boolean[] result = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        final Handler handler = new Handler(Looper.getMainLooper());
        DialogTask task = new DialogTask() {
            @Override
            public void run() {
                DialogInterface.OnClickListener buttonListener =
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE:
                                result[0] = true;
                                break;
                            case Dialog.BUTTON_NEGATIVE:
                                setForced(true);
                                result[0] = true;
                                break;
                            case Dialog.BUTTON_NEUTRAL:
                                result[0] = false;     
                                break;
                        default:
                            break;
                        }
                        di.dismiss();
                    }
                };
                DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        latch.countDown();
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("");

                String message = star_on_androidStrings.regionMatches("\u672e\u30a1\u30d3\u30ef\u3069Pa$Lb\u9016\u4fec\u4e03\u53e0\u307b\u8a3c\u5b88\u3046\u3098\u3073\u3052\u3069\u3041\u0013Mr1[w\u8a32\u5b9a\u3093\u7123\u52ba\u306f\u3052\u3078\u305e\u3043\uff16", 2);    
                builder.setPositiveButton(star_on_androidStrings.regionMatches("\u7160\u52fb\u3028\u301d\u30ce", 97), buttonListener);

                builder.setNeutralButton(star_on_androidStrings.regionMatches("\u30ab\u30e4\u30fb\u30b2\u30e1", 6), buttonListener);

                // The negative button, which sets forced, and the longer message are offered only
                // on models that are not new.
                if(!Util.isNewModel()){
                    message = star_on_androidStrings.regionMatches("\u6777\u30fe\u308a\u30b4\u3030Wh/Em\u901f\u4fe7\u4e0a\u53e7\u3062\u8a27\u5b91\u3059\u3081\u3068\u304b\u306e\u3048\u0018D}8P~\u8a35\u5b83\u3088\u713a\u52a5\u3076\u3049\u3061\u3059\u304a\uff1d+\u3008\u7d9c\u7d9c\u300a\u3067)}b!kg\u63aa\u7d8a\u307f\u306c\u306d\u51f2\u7413\u3084\u7d8e\u7d82\u304e\u3064\u30425", -5);
                    builder.setNegativeButton(com.ixrilia.zc.ui.State.subSequence(589, "\u7dd4\u7dd4"), buttonListener);
                }

                builder.setMessage(message);
                
                final AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(dismissListener);
                showDialog(dialog);
            } // end run()
        };

        handler.post(task);
        try {
            latch.await();
        } catch (InterruptedException e) {
            // cancel dismisses a dialog that is already shown, or stops a later showDialog, so it
            // is not left on screen when the wait is abandoned.
            task.cancel();
        }

        // Wi-Fi is turned off only for the positive button; after the negative button forced is
        // true, so this step is skipped.
        if(!forced && result[0] == true) {
            result[0] = disableWifiAndWait(context);
        }
        
        return result[0];
    }

    /**
     * Turns Wi-Fi off first, then keeps a non-cancelable spinner up while a worker thread waits up
     * to 30000 ms in SystemObserver.waitForConnection. If that wait does not succeed, Wi-Fi is
     * turned back on and a toast is posted.
     */
    private static boolean disableWifiAndWait(final Context context) {
        final boolean[] success = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        final Handler handler = new Handler(Looper.getMainLooper());
        WifiManager wifiManager =
                (WifiManager)context.getSystemService(star_on_androidStrings.regionMatches("sl`n", 4));

        wifiManager.setWifiEnabled(false);
        
        DialogTask task = new DialogTask() {
            @Override
            public void run() {
                try {
                    final ProgressDialog progressDialog = new ProgressDialog(context) {
                            @Override
                            public boolean onSearchRequested() {
                                return false;
                            }
                        };
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(com.ixrilia.zc.ui.State.subSequence(81, "\u63f4\u7dc8\u8a7e\u5bce\u30c7\u5251\u30dd\u66a7\u3011\u4e77\u303c\u3005"));

                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            latch.countDown();
                        }
                    });
                    showDialog(progressDialog);
                    Thread t = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    success[0] = SystemObserver.waitForConnection(0, 30000L);
                                } finally {
                                    // Dismissing in finally fires the dismiss listener and opens
                                    // the latch even if the wait throws.
                                    progressDialog.dismiss();
                                }
                            }
                        };
                    t.start();
                } catch (Exception e) {
                    // If building or showing the spinner fails, the latch is opened here so the
                    // caller does not wait forever; success stays false.
                    latch.countDown();
                }
            }
        };
        handler.post(task);
        try {
            latch.await();
        } catch (InterruptedException e) {
            task.cancel();
        }

        // success is still false if the wait was interrupted or timed out, so both cases restore
        // Wi-Fi.
        if(!success[0]) {
            wifiManager.setWifiEnabled(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,
                            com.ixrilia.zc.ui.State.subSequence(6, "5@(&*GXH. 0#U\u9009\u4ff5\u306d\u3078\u5210\u3092\u66e6\u3052\u3070\u592d\u654a\u3049\u3061\u3057\u305e\u3000"),
                                         Toast.LENGTH_LONG).show();
                }
            });
        }

        return success[0];
    }

    /**
     * Shows a message with a single button and blocks until it is dismissed, either by the button
     * or by any other dismissal.
     */
    private static void showWifiNotice(final Context context) {
        final CountDownLatch latch = new CountDownLatch(1);
        final Handler handler = new Handler(Looper.getMainLooper());
        DialogTask task = new DialogTask() {
            @Override
            public void run() {
                DialogInterface.OnClickListener buttonListener =
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                    }
                };
                DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        latch.countDown();
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("");
                
                String message = com.ixrilia.zc.ui.State.subSequence(6, "\u672a\u30a5\u30df\u30e3\u3065X\\\u30ef\u30f2\u30c6\u3077\u307f\u306d\u523a\u753c\u53fa\u80eb\u3070\u3041");
                builder.setPositiveButton(com.ixrilia.zc.ui.State.subSequence(627, "\u303c\u3010"), buttonListener);

                builder.setMessage(message);
                
                final AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(dismissListener);
                showDialog(dialog);
            } // end run()
        };

        handler.post(task);
        try {
            latch.await();
        } catch (InterruptedException e) {
            task.cancel();
        }
    }

    /**
     * cancel and showDialog are synchronized so a cancel from the waiting thread and the
     * main-thread run happen in some order. If cancel runs first, the dialog is never shown; if
     * showDialog runs first, cancel dismisses it.
     */
    static abstract class DialogTask implements Runnable {
        private boolean cancelled = false;
        private Dialog dialog = null;

        public DialogTask() {}

        public synchronized void cancel() {
            if(this.dialog != null) {
                this.dialog.dismiss();
            }
            this.cancelled = true;
        }

        public synchronized void showDialog(Dialog dialog) {
            if(!this.cancelled) {
                this.dialog = dialog;
                this.dialog.show();
            }
        }
    }

    /**
     * Returns true only if the query yields a cursor with at least one row whose first column
     * equals EXPECTED_VALUE. A null cursor, zero rows, a null string or any exception gives false,
     * and the cursor is closed in every case.
     */
    private static boolean isProviderValueSet(Context context){
        boolean valid = false;
        Cursor cursor = null;

        try {
            final String COLUMN = com.ixrilia.zc.ui.State.subSequence(3, "btk");
            final String EXPECTED_VALUE = star_on_androidStrings.regionMatches("13)*\"\"f'/e&=", -30);
            final String SELECTION = star_on_androidStrings.regionMatches("`qwtbf}7:", 3);

            final String URI_STRING = com.ixrilia.zc.ui.State.subSequence(5, "fii|ld\u007f6\"!{u}wc|zxn7z{int{ms.rqaccuiyd");
            final Uri CONTENT_URI = Uri.parse(URI_STRING);
            final String[] PROJECTION = {COLUMN};

            cursor = context.getContentResolver()
                .query(CONTENT_URI, PROJECTION, SELECTION, null, null);
            if(cursor != null
                    && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if(cursor.getString(0).equals(EXPECTED_VALUE)) {
                    valid = true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return valid;
    }

    /**
     * Looks up a public no-argument WifiManager method by name through reflection. It returns true
     * only when that method exists and returns true; a missing method, a SecurityException or a
     * failed call gives false.
     */
    private static boolean queryWifiManagerFlag(Context context) {
        WifiManager wM = (WifiManager)context.getSystemService(star_on_androidStrings.regionMatches("roaa", 5));
        Method method = null;
        
        // WifiManager のメソッドをリフレクションで呼び出す
        try {
            method = wM.getClass().getMethod(com.ixrilia.zc.ui.State.subSequence(-57, ".;\u001e#-%\f>\n>00?11"));
        } catch (SecurityException e) {
            method = null;
        } catch (NoSuchMethodException e) {
            method = null;
        }

        Boolean enabled;
        if(method != null){
            try {
                enabled = (Boolean) method.invoke(wM);
                if(enabled){
                    return true;
                }

            } catch (IllegalArgumentException e) {
                // 呼び出し失敗時は false
            } catch (IllegalAccessException e) {
                // 呼び出し失敗時は false
            } catch (InvocationTargetException e) {
                // 呼び出し失敗時は false
            }
        }
        return false;
    }
}
