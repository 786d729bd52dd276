/*
 * Runs a list screen where a native caller picks, pairs with or connects to a Bluetooth device,
 * and hands back a result code plus the device address. nativeApp starts the activity from the
 * StarPlayer activity with an integer mode, then blocks on resultLock until onNativeResult stores
 * a code and notifies. onStart branches on the mode: it lists bonded devices, starts a helper
 * activity for result, runs a discovery search fed by a broadcast receiver, or opens an RFCOMM
 * socket. The search modes run a worker thread that holds stateLock and waits on it; the cancel
 * button, back key, onActivityResult and the receivers set resultCode and notify that lock to wake
 * it. Static fields (adapter, toast, started flag, title) outlive one instance, so the started
 * flag keeps the mode work from running twice while it is set.
 */
package com.valrolix.star_on_android.internal;

import android.app.Activity;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidMarker;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

import java.io.IOException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class NativeAppBluetoothActivity extends ListActivity implements star_on_androidMarker {
    private static final String EMPTY_TEXT_AD = "";
    private static final String EMPTY_TEXT_JK = "";
    private static final String EMPTY_TEXT_L4 = "";
    private static final String EMPTY_TEXT_GV = "";
    private static final String EMPTY_TEXT_WC = "";
    private static final String EMPTY_TEXT_BR = "";
    private static final String EMPTY_TEXT_T8 = "";
    private static final String EMPTY_TEXT_TI = "";
    private static final String EMPTY_TEXT_Z5 = "";
    private static final String EMPTY_TEXT_ZZ = "";
    private static final String EMPTY_TEXT_W1 = "";
    private static final String EMPTY_TEXT_H5 = "";
    private static final String EMPTY_TEXT_P0 = "";
    private static final String EMPTY_TEXT_I4 = "";
    private static final String EMPTY_TEXT_GJ = "";
    private static final String EMPTY_TEXT_OZ = "";
    private static final String EMPTY_TEXT_R7 = "";
    /**
     * Same value as the platform back key code; onKeyDown compares against it so back can cancel a
     * running search worker.
     */
    private static final int KEY_BACK = 4;
    private static final int REQUEST_CODE_SEARCH = 1;
    private static final int REQUEST_CODE_UNUSED = 1;
    private static final int MODE_SELECT = 0;
    private static final int MODE_LIST_BONDED = 2;
    private static final int MODE_UNUSED_THREE = 3;
    private static final int MODE_PAIR = 5;
    private static final int MODE_CONNECT = 6;
    /**
     * Serves as the false default for local booleans and as the value that resets the started
     * flag.
     */
    private static final boolean FLAG_DISABLED = false;
    /**
     * Filled once in onCreate and then shared by every instance and worker thread.
     */
    private static BluetoothAdapter bluetoothAdapter = null;
    /**
     * One toast is created and reused; each message replaces its text with setText and shows it
     * again, and onPause cancels it.
     */
    private static Toast toast = null;
    /**
     * Set on the first onStart so the mode work is launched once; onPause (only while finishing)
     * and onDestroy clear it again.
     */
    private static boolean started = false;
    /**
     * Chosen per mode in onStart and reapplied on every onStart; the search-finished handler also
     * overwrites it, so a later onStart shows the updated title.
     */
    private static String title = null;
    /**
     * Written by onNativeResult and read by nativeApp after it wakes; nativeApp resets it to -1
     * before each launch.
     */
    private static int pendingResultCode = -1;
    /**
     * Address bytes of the chosen device, set by onNativeResult only for result code 0 with a
     * device extra.
     */
    private static byte[] pendingResultData = null;
    /**
     * Monitor that nativeApp waits on and onNativeResult notifies; it also serialises calls to
     * nativeApp.
     */
    private static final Object resultLock = new Object();
    /**
     * Backs the visible list; the receivers keep at most one entry per address by replacing a
     * matching entry in place.
     */
    private ArrayAdapter<BluetoothDevice> deviceAdapter = null;
    /**
     * Holds whichever receiver was registered last, search or bond; unregisterReceiverIfSet
     * releases it and clears the field.
     */
    private BroadcastReceiver receiver = null;
    /**
     * Device the user tapped for pairing in mode 1; bond and pairing broadcasts for this address
     * end the activity.
     */
    private BluetoothDevice pendingDevice = null;
    private LinearLayout cancelLayout;
    /**
     * Set once a pairing request for the pending device arrives while it is not yet bonded; a
     * later bonded broadcast then returns the device.
     */
    private boolean pairRequested = false;
    /**
     * Worker thread of the search modes; handlers treat "set and alive" as the sign that someone
     * is waiting on stateLock.
     */
    private Thread discoveryThread;
    /**
     * Guards discoveryThread and resultCode and is the monitor the worker waits on; handlers
     * notify it after setting resultCode.
     */
    private final Object stateLock = new Object();
    /**
     * Outcome handed from a handler to the worker: 0 keeps the activity open, any other value
     * makes the worker finish with it.
     */
    private int resultCode;
    private Intent pendingIntent = null;

    /**
     * Static accessors let the anonymous listeners, receivers and worker runnables reach the
     * adapter, toast and per-instance state through one path.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public static Toast getToast() {
        return toast;
    }

    public static void setTitleText(String argTitle) {
        title = argTitle;
    }

    public static ArrayAdapter getDeviceAdapter(NativeAppBluetoothActivity activity) {
        return activity.deviceAdapter;
    }

    public static void setPendingDevice(NativeAppBluetoothActivity activity, BluetoothDevice argDevice) {
        activity.pendingDevice = argDevice;
    }

    public static BluetoothDevice getPendingDevice(NativeAppBluetoothActivity activity) {
        return activity.pendingDevice;
    }

    public static void setPairRequested(NativeAppBluetoothActivity activity, boolean argRequested) {
        activity.pairRequested = argRequested;
    }

    public static boolean isPairRequested(NativeAppBluetoothActivity activity) {
        return activity.pairRequested;
    }

    public static void setResultCode(NativeAppBluetoothActivity activity, int argCode) {
        activity.resultCode = argCode;
    }

    public static int getResultCode(NativeAppBluetoothActivity activity) {
        return activity.resultCode;
    }

    public static Object getStateLock(NativeAppBluetoothActivity activity) {
        return activity.stateLock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_activity);
        // The mode is captured as a final local, so the click listener and isEnabled below keep
        // the value this instance was started with; -1 when the extra is absent.
        final int mode = getIntent().getIntExtra(State.subSequence(79, ""), -1);
        // Fetched only when still null, because the field is static and reused by later instances.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (toast == null) {
            toast = Toast.makeText(this, star_on_androidStrings.regionMatches("", 3), Toast.LENGTH_LONG);
        }
        this.cancelLayout = (LinearLayout) findViewById(R.id.layout_cancelable);
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent resultIntent;
                // Tapped rows are handled by bond state; a row in bonding state matches neither
                // branch and the tap does nothing.
                BluetoothDevice device = (BluetoothDevice) ((ListView) parent).getItemAtPosition(position);
                int state = device.getBondState();
                // An unbonded device: in mode 1, a true reply from isPairAllowed makes it the
                // pending device and clears pairRequested, so completion comes through the bond
                // broadcasts; a false reply shows a toast. Mode 0 only shows a toast.
                if (state == BluetoothDevice.BOND_NONE) {
                    if (mode == 1) {
                        if (NativeAppBluetoothActivity.isPairAllowed(NativeAppBluetoothActivity.this, device)) {
                            NativeAppBluetoothActivity.setPendingDevice(NativeAppBluetoothActivity.this, device);
                            NativeAppBluetoothActivity.setPairRequested(NativeAppBluetoothActivity.this, false);
                            return;
                        }
                        NativeAppBluetoothActivity.getToast().setText(new StringBuilder(String.valueOf(device.getName())).append(State.subSequence(3, "")).toString());
                        NativeAppBluetoothActivity.getToast().show();
                    } else if (mode == 0) {
                        NativeAppBluetoothActivity.getToast().setText(new StringBuilder(String.valueOf(device.getName())).append(star_on_androidStrings.regionMatches("", 6)).toString());
                        NativeAppBluetoothActivity.getToast().show();
                    }
                } else if (state == BluetoothDevice.BOND_BONDED) {
                    // A bonded device is returned as a parcelable extra; onNativeResult reads a
                    // device extra when the result code is 0.
                    Intent data = new Intent();
                    data.putExtra(star_on_androidStrings.regionMatches("", 90), device);
                    if (mode == 2) {
                        resultIntent = data;
                    } else if (mode == 0 || mode == 1) {
                        synchronized (NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this)) {
                            if (NativeAppBluetoothActivity.isDiscoveryAlive(NativeAppBluetoothActivity.this)) {
                                NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, 0);
                                NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this).notify();
                            }
                        }
                        resultIntent = data;
                    } else {
                        // Any other mode ignores taps on bonded devices and leaves the activity
                        // open.
                        return;
                    }
                    NativeAppBluetoothActivity.this.setResult(0, resultIntent);
                    NativeAppBluetoothActivity.this.finish();
                }
            }
        });
        // Rows show the name, or the address when the name is null, plus a status text chosen by
        // bond state; the address view is always hidden.
        this.deviceAdapter = new ArrayAdapter<BluetoothDevice>(this, R.layout.bluetooth_device_list_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BluetoothDevice device = getItem(position);
                View result = convertView;
                // convertView is reused when the list recycles a row and is inflated only when
                // none is supplied.
                if (result == null) {
                    result = ((LayoutInflater) NativeAppBluetoothActivity.this.getSystemService(star_on_androidStrings.regionMatches("", 91))).inflate(R.layout.bluetooth_device_list_item, null);
                }
                if (device != null) {
                    String name = device.getName();
                    String address = device.getAddress();
                    TextView nameText = (TextView) result.findViewById(R.id.devicename);
                    TextView addressText = (TextView) result.findViewById(R.id.address);
                    TextView stateText = (TextView) result.findViewById(R.id.status);
                    if (name != null) {
                        nameText.setText(name);
                    } else {
                        nameText.setText(address);
                    }
                    addressText.setVisibility(View.GONE);
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE:
                            stateText.setText(star_on_androidStrings.regionMatches("", 53));
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            stateText.setText(star_on_androidStrings.regionMatches("", 6));
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            stateText.setText(State.subSequence(49, ""));
                            break;
                        default:
                            stateText.setText("");
                            break;
                    }
                    // Colour follows isEnabled, so rows the user cannot pick are grey and
                    // selectable rows are white.
                    int textColor = isEnabled(position) ? Color.WHITE : Color.GRAY;
                    nameText.setTextColor(textColor);
                    addressText.setTextColor(textColor);
                    stateText.setTextColor(textColor);
                }
                return result;
            }

            @Override
            public boolean isEnabled(int position) {
                BluetoothDevice device = getItem(position);
                if (device != null) {
                    int state = device.getBondState();
                    if (mode == 1) {
                        return state != BluetoothDevice.BOND_BONDING;
                    }
                    return state == BluetoothDevice.BOND_BONDED;
                }
                return NativeAppBluetoothActivity.FLAG_DISABLED;
            }
        };
        setListAdapter(this.deviceAdapter);
        Button button = (Button) findViewById(R.id.cancel);
        button.setText(star_on_androidStrings.regionMatches("", 6));
        // When a worker is waiting, the cancel is handed to it with -4 and it finishes the
        // activity itself; the return inside the lock stops a second finish here. With no worker
        // the activity finishes directly with -4.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this)) {
                    if (NativeAppBluetoothActivity.isDiscoveryAlive(NativeAppBluetoothActivity.this)) {
                        NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, -4);
                        NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this).notify();
                        return;
                    }
                }
                NativeAppBluetoothActivity.this.setResult(-4);
                NativeAppBluetoothActivity.this.finish();
            }
        });
        // The flag comes from onSaveInstanceState and is true only when a configuration change was
        // in progress; any other restore abandons the screen with result 255.
        if (savedInstanceState != null && !savedInstanceState.getBoolean(State.subSequence(17, ""))) {
            setResult(255);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            Intent intent = getIntent();
            final int mode = intent.getIntExtra(star_on_androidStrings.regionMatches("", -102), -1);
            // Mode 2 lists bonded devices without any search; an empty set only shows a toast, and
            // the list stays open with the cancel row visible.
            if (mode == 2) {
                title = star_on_androidStrings.regionMatches("", 5);
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                if (bondedDevices.isEmpty()) {
                    toast.setText(star_on_androidStrings.regionMatches("", 3));
                    toast.show();
                }
                for (BluetoothDevice device : bondedDevices) {
                    this.deviceAdapter.add(device);
                }
                this.cancelLayout.setVisibility(View.VISIBLE);
            } else if (mode == 0) {
                title = State.subSequence(93, "");
                for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                    this.deviceAdapter.add(device);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker holds stateLock for its whole run; wait releases it, which is
                        // what lets the handlers take the lock, set resultCode and notify.
                        synchronized (NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this)) {
                            NativeAppBluetoothActivity.setDiscoveryThread(NativeAppBluetoothActivity.this, Thread.currentThread());
                            // Any discovery already in progress is cancelled before the helper
                            // activity starts.
                            if (NativeAppBluetoothActivity.getBluetoothAdapter().isDiscovering()) {
                                NativeAppBluetoothActivity.getBluetoothAdapter().cancelDiscovery();
                            }
                            // The helper intent carries DevBluetooth.getDiscoverableDuration();
                            // onActivityResult later compares the returned code with this same
                            // value.
                            Intent btIntent = new Intent(State.subSequence(2805, ""));
                            btIntent.putExtra(star_on_androidStrings.regionMatches("", 6), DevBluetooth.getDiscoverableDuration());
                            // The bond receiver is registered before the helper activity starts,
                            // so broadcasts fired while it is shown are not missed.
                            NativeAppBluetoothActivity.registerConnectReceiver(NativeAppBluetoothActivity.this);
                            try {
                                // Request code 1 routes the helper's reply to case 1 of
                                // onActivityResult.
                                NativeAppBluetoothActivity.this.startActivityForResult(btIntent, 1);
                                try {
                                    NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this).wait();
                                } catch (InterruptedException e) {
                                    // An interrupt gives -14; a failure to start the helper gives
                                    // -53 and skips the wait altogether.
                                    NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, -14);
                                }
                            } catch (Exception e) {
                                NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, -53);
                            }
                            // A non-zero code ends the screen with that code after dropping the
                            // receiver; 0 leaves the activity open so the user can pick from the
                            // list.
                            if (NativeAppBluetoothActivity.getResultCode(NativeAppBluetoothActivity.this) != 0) {
                                NativeAppBluetoothActivity.unregisterDiscoveryReceiver(NativeAppBluetoothActivity.this);
                                NativeAppBluetoothActivity.this.setResult(NativeAppBluetoothActivity.getResultCode(NativeAppBluetoothActivity.this));
                                NativeAppBluetoothActivity.this.finish();
                            }
                            // Cleared last, so isDiscoveryAlive turns false only after this worker
                            // has finished acting on the result.
                            NativeAppBluetoothActivity.clearDiscoveryThread(NativeAppBluetoothActivity.this, Thread.currentThread());
                        }
                    }
                }).start();
            } else if (mode == 1) {
                title = star_on_androidStrings.regionMatches("", 2091);
                for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                    this.deviceAdapter.add(device);
                }
                // Mode 1 preloads bonded devices too, then searches so unbonded devices can be
                // added and paired.
                toast.setText(State.subSequence(-82, ""));
                toast.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this)) {
                            NativeAppBluetoothActivity.setDiscoveryThread(NativeAppBluetoothActivity.this, Thread.currentThread());
                            if (NativeAppBluetoothActivity.getBluetoothAdapter().isDiscovering()) {
                                NativeAppBluetoothActivity.getBluetoothAdapter().cancelDiscovery();
                            }
                            // The search receiver must be registered before startDiscovery so the
                            // started and found broadcasts reach the list.
                            NativeAppBluetoothActivity.startSearchReceiver(NativeAppBluetoothActivity.this, mode);
                            // When startDiscovery returns false nothing will ever notify, so the
                            // worker sets -53 and does not wait.
                            if (NativeAppBluetoothActivity.getBluetoothAdapter().startDiscovery()) {
                                try {
                                    NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this).wait();
                                } catch (InterruptedException e) {
                                    NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, -14);
                                }
                            } else {
                                NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, -53);
                            }
                            if (NativeAppBluetoothActivity.getResultCode(NativeAppBluetoothActivity.this) != 0) {
                                NativeAppBluetoothActivity.unregisterDiscoveryReceiver(NativeAppBluetoothActivity.this);
                                // On the failing path discovery is stopped as well as the
                                // receiver, because the adapter may still be searching.
                                if (NativeAppBluetoothActivity.getBluetoothAdapter().isDiscovering()) {
                                    NativeAppBluetoothActivity.getBluetoothAdapter().cancelDiscovery();
                                }
                                NativeAppBluetoothActivity.this.setResult(NativeAppBluetoothActivity.getResultCode(NativeAppBluetoothActivity.this));
                                NativeAppBluetoothActivity.this.finish();
                            }
                            NativeAppBluetoothActivity.clearDiscoveryThread(NativeAppBluetoothActivity.this, Thread.currentThread());
                        }
                    }
                }).start();
                this.cancelLayout.setVisibility(View.VISIBLE);
            } else if (mode == 6) {
                title = star_on_androidStrings.regionMatches("", 713);
                toast.setText(State.subSequence(315, ""));
                toast.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The result stays -4 unless the address is valid and the device ends up
                        // bonded.
                        int resultCode = -4;
                        String deviceAddress = NativeAppBluetoothActivity.this.getIntent().getStringExtra(star_on_androidStrings.regionMatches("", 103));
                        if (BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
                            final BluetoothDevice device = NativeAppBluetoothActivity.getBluetoothAdapter().getRemoteDevice(deviceAddress);
                            UUID uuid = UUID.fromString(State.subSequence(30, ""));
                            // The list may only be changed on the UI thread, so the device row is
                            // added through runOnUiThread.
                            NativeAppBluetoothActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).add(device);
                                }
                            });
                            // A failed connect is ignored; the bond state checked afterwards alone
                            // decides success.
                            try {
                                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
                                if (socket != null) {
                                    socket.connect();
                                    socket.close();
                                }
                            } catch (IOException e) {
                            }
                            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                resultCode = 0;
                            }
                        }
                        NativeAppBluetoothActivity.this.setResult(resultCode);
                        NativeAppBluetoothActivity.this.finish();
                    }
                }).start();
            } else {
                setResult(-1);
                finish();
            }
        }
        // Runs on every start, including starts after the mode work has already been launched, so
        // a recreated screen keeps the last title.
        setTitle(title);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        setListAdapter(this.deviceAdapter);
    }

    @Override
    public void onPause() {
        // The shared toast is cancelled so its message does not linger after the screen goes away.
        super.onPause();
        toast.cancel();
        // The started flag is cleared here only when the activity is finishing, so a pause that is
        // not a finish keeps it set.
        if (isFinishing()) {
            started = FLAG_DISABLED;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether a configuration change is under way; onCreate reads this flag to tell
        // such a restore from any other.
        outState.putBoolean(star_on_androidStrings.regionMatches("", -53), getChangingConfigurations() != 0);
    }

    @Override
    public void onDestroy() {
        // Clears the started flag, drops whichever receiver is registered, and stops a discovery
        // still in progress.
        super.onDestroy();
        started = FLAG_DISABLED;
        unregisterReceiverIfSet();
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KEY_BACK) {
            synchronized (this.stateLock) {
                if (checkDiscoveryAlive()) {
                    this.resultCode = -4;
                    this.stateLock.notify();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void startSearchReceiver(NativeAppBluetoothActivity activity, int argMode) {
        activity.registerSearchReceiver(argMode);
    }

    /**
     * Registers one receiver for discovery, bond and pairing broadcasts; it is called from the
     * mode 1 worker thread, which is why the label update is posted to the UI thread.
     */
    private final void registerSearchReceiver(final int mode) {
        IntentFilter filter = new IntentFilter(star_on_androidStrings.regionMatches("", 645));
        filter.addAction(State.subSequence(4, ""));
        filter.addAction(star_on_androidStrings.regionMatches("", -21));
        filter.addAction(star_on_androidStrings.regionMatches("", 146));
        filter.addAction(State.subSequence(-4, ""));
        filter.addAction(State.subSequence(4, ""));
        // Besides the platform actions, the filter accepts the pairing-request action from
        // DevBluetooth, handled near the end of onReceive.
        filter.addAction(DevBluetooth.ACTION_PAIRING_REQUEST);
        final LinearLayout searchProgressLayout = (LinearLayout) findViewById(R.id.layout_search_progress);
        final TextView find = (TextView) findViewById(R.id.search_label);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                find.setText(star_on_androidStrings.regionMatches("", 4));
            }
        });
        // The new receiver replaces the field's value; only one receiver reference is tracked at a
        // time.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Broadcasts that arrive after the screen started finishing are ignored.
                if (!NativeAppBluetoothActivity.this.isFinishing()) {
                    if (State.subSequence(275, "").equals(action)) {
                        // When the integer extra equals 10 the search cannot go on: mode 1 shows a
                        // toast and a waiting worker is woken with -53, so it ends the screen.
                        if (intent.getIntExtra(State.subSequence(138, ""), Integer.MIN_VALUE) == 10) {
                            if (mode == 1) {
                                NativeAppBluetoothActivity.getToast().setText(State.subSequence(23, ""));
                                NativeAppBluetoothActivity.getToast().show();
                            }
                            synchronized (NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this)) {
                                if (NativeAppBluetoothActivity.isDiscoveryAlive(NativeAppBluetoothActivity.this)) {
                                    NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, -53);
                                    NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this).notify();
                                }
                            }
                        }
                    } else if (star_on_androidStrings.regionMatches("", 493).equals(action)) {
                        // A found device replaces the entry with the same address at the same
                        // position, otherwise it is appended. With list [A, B] and B found again,
                        // B at index 1 is swapped and i stays 1, not equal to count 2, so nothing
                        // is appended; a new C leaves i at 2, equal to count, and is appended.
                        BluetoothDevice device = intent.getParcelableExtra(star_on_androidStrings.regionMatches("", 190));
                        int count = NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getCount();
                        int i = 0;
                        while (true) {
                            if (i < count) {
                                if (!((BluetoothDevice) NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getItem(i)).getAddress().equals(device.getAddress())) {
                                    i++;
                                } else {
                                    NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).remove((BluetoothDevice) NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getItem(i));
                                    NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).insert(device, i);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (i == count) {
                            NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).add(device);
                        }
                    } else if (State.subSequence(57, "").equals(action)) {
                        // Shows the progress row while the search runs.
                        searchProgressLayout.setVisibility(View.VISIBLE);
                    } else if (State.subSequence(13, "").equals(action)) {
                        // The new title is stored in the static field as well, so a later onStart
                        // keeps it; waking the worker with 0 leaves the list open for the user to
                        // choose from.
                        String newTitle = star_on_androidStrings.regionMatches("", -15);
                        NativeAppBluetoothActivity.setTitleText(newTitle);
                        NativeAppBluetoothActivity.this.setTitle(newTitle);
                        searchProgressLayout.setVisibility(View.GONE);
                        NativeAppBluetoothActivity.getToast().setText(State.subSequence(1395, ""));
                        NativeAppBluetoothActivity.getToast().show();
                        synchronized (NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this)) {
                            if (NativeAppBluetoothActivity.isDiscoveryAlive(NativeAppBluetoothActivity.this)) {
                                NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, 0);
                                NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this).notify();
                            }
                        }
                    } else if (star_on_androidStrings.regionMatches("", 30).equals(action)) {
                        // Bond-state changes. Value 12 for a device other than the pending one
                        // refreshes or adds its row; for the pending device it returns it with
                        // code 0, but only after a pairing request set pairRequested.
                        BluetoothDevice device = intent.getParcelableExtra(star_on_androidStrings.regionMatches("", 5));
                        int state = intent.getIntExtra(State.subSequence(72, ""), 0);
                        if (state == 12) {
                            if (NativeAppBluetoothActivity.getPendingDevice(NativeAppBluetoothActivity.this) == null || !NativeAppBluetoothActivity.getPendingDevice(NativeAppBluetoothActivity.this).getAddress().equals(device.getAddress())) {
                                boolean replaced = NativeAppBluetoothActivity.FLAG_DISABLED;
                                int i = 0;
                                while (true) {
                                    if (i < NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getCount()) {
                                        if (!((BluetoothDevice) NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getItem(i)).getAddress().equals(device.getAddress())) {
                                            i++;
                                        } else {
                                            NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).remove((BluetoothDevice) NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getItem(i));
                                            NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).insert(device, i);
                                            replaced = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                if (!replaced) {
                                    NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).add(device);
                                }
                            } else if (NativeAppBluetoothActivity.isPairRequested(NativeAppBluetoothActivity.this)) {
                                Intent data = new Intent();
                                data.putExtra(star_on_androidStrings.regionMatches("", 2205), device);
                                NativeAppBluetoothActivity.this.setResult(0, data);
                                NativeAppBluetoothActivity.this.finish();
                            }
                        } else if (state == 11) {
                            NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).notifyDataSetChanged();
                        } else if (state == 10) {
                            if (NativeAppBluetoothActivity.getPendingDevice(NativeAppBluetoothActivity.this) == null || !NativeAppBluetoothActivity.getPendingDevice(NativeAppBluetoothActivity.this).getAddress().equals(device.getAddress())) {
                                NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).notifyDataSetChanged();
                            } else {
                                NativeAppBluetoothActivity.this.setResult(-39);
                                NativeAppBluetoothActivity.this.finish();
                            }
                        }
                    } else if (DevBluetooth.ACTION_PAIRING_REQUEST.equals(action)) {
                        // A pairing request for the pending device: an already bonded device is
                        // returned at once with code 0, otherwise pairRequested is set and the
                        // later bond broadcast finishes the job.
                        BluetoothDevice device = intent.getParcelableExtra(State.subSequence(2961, ""));
                        if (NativeAppBluetoothActivity.getPendingDevice(NativeAppBluetoothActivity.this) != null && NativeAppBluetoothActivity.getPendingDevice(NativeAppBluetoothActivity.this).getAddress().equals(device.getAddress())) {
                            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                Intent data = new Intent();
                                data.putExtra(State.subSequence(6, ""), device);
                                NativeAppBluetoothActivity.this.setResult(0, data);
                                NativeAppBluetoothActivity.this.finish();
                            } else {
                                NativeAppBluetoothActivity.setPairRequested(NativeAppBluetoothActivity.this, true);
                            }
                        }
                    } else if (State.subSequence(160, "").equals(action)) {
                        // Any other accepted action only redraws rows.
                        NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).notifyDataSetChanged();
                    }
                }
            }
        };
        // Registration must be balanced by unregisterReceiverIfSet, which the worker's failure
        // path and onDestroy both call.
        registerReceiver(this.receiver, filter);
    }

    public static void registerConnectReceiver(NativeAppBluetoothActivity activity) {
        activity.registerBondReceiver();
    }

    /**
     * Registers the receiver used while the mode 0 helper activity is shown: adapter state, the
     * helper's outcome and bond changes keep the list and the waiting worker in step.
     */
    private final void registerBondReceiver() {
        IntentFilter filter = new IntentFilter(star_on_androidStrings.regionMatches("", 112));
        filter.addAction(State.subSequence(98, ""));
        filter.addAction(star_on_androidStrings.regionMatches("", 5));
        filter.addAction(State.subSequence(799, ""));
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!NativeAppBluetoothActivity.this.isFinishing()) {
                    if (star_on_androidStrings.regionMatches("", 3).equals(action)) {
                        // An integer extra of 10 shows a toast and ends a waiting worker with -53.
                        if (intent.getIntExtra(star_on_androidStrings.regionMatches("", -36), Integer.MIN_VALUE) == 10) {
                            NativeAppBluetoothActivity.getToast().setText(star_on_androidStrings.regionMatches("", 1225));
                            NativeAppBluetoothActivity.getToast().show();
                            synchronized (NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this)) {
                                if (NativeAppBluetoothActivity.isDiscoveryAlive(NativeAppBluetoothActivity.this)) {
                                    NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, -53);
                                    NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this).notify();
                                }
                            }
                        }
                    } else if (star_on_androidStrings.regionMatches("", 17).equals(action)) {
                        // An integer extra of 21 wakes the worker with 0 when the adapter reports
                        // STATE_ON and with -53 otherwise, so only a working adapter keeps the
                        // screen open.
                        int state = intent.getIntExtra(State.subSequence(125, ""), 0);
                        int btState = NativeAppBluetoothActivity.getBluetoothAdapter().getState();
                        if (state == 21) {
                            synchronized (NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this)) {
                                if (NativeAppBluetoothActivity.isDiscoveryAlive(NativeAppBluetoothActivity.this)) {
                                    if (btState == BluetoothAdapter.STATE_ON) {
                                        NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, 0);
                                    } else {
                                        NativeAppBluetoothActivity.setResultCode(NativeAppBluetoothActivity.this, -53);
                                    }
                                    NativeAppBluetoothActivity.getStateLock(NativeAppBluetoothActivity.this).notify();
                                }
                            }
                        }
                    } else if (State.subSequence(6, "").equals(action)) {
                        // A bonded device replaces the row with the same address or is appended; a
                        // device that falls back to bonding or unbonded has its row removed, so
                        // the list shows bonded devices only.
                        BluetoothDevice device = intent.getParcelableExtra(star_on_androidStrings.regionMatches("", 42));
                        int state = device.getBondState();
                        if (state == BluetoothDevice.BOND_BONDED) {
                            boolean replaced = NativeAppBluetoothActivity.FLAG_DISABLED;
                            int i = 0;
                            while (true) {
                                if (i < NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getCount()) {
                                    if (!((BluetoothDevice) NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getItem(i)).getAddress().equals(device.getAddress())) {
                                        i++;
                                    } else {
                                        NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).remove((BluetoothDevice) NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getItem(i));
                                        NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).insert(device, i);
                                        replaced = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (!replaced) {
                                NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).add(device);
                            }
                        } else if (state == BluetoothDevice.BOND_BONDING || state == BluetoothDevice.BOND_NONE) {
                            int i = 0;
                            while (true) {
                                if (i < NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getCount()) {
                                    if (!((BluetoothDevice) NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getItem(i)).getAddress().equals(device.getAddress())) {
                                        i++;
                                    } else {
                                        NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).remove((BluetoothDevice) NativeAppBluetoothActivity.getDeviceAdapter(NativeAppBluetoothActivity.this).getItem(i));
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    } else if (!star_on_androidStrings.regionMatches("", 131).equals(action)) {
                    }
                }
            }
        };
        registerReceiver(this.receiver, filter);
    }

    public static void unregisterDiscoveryReceiver(NativeAppBluetoothActivity activity) {
        activity.unregisterReceiverIfSet();
    }

    /**
     * The null check makes this idempotent, so the worker's failure path and onDestroy can both
     * call it.
     */
    private final void unregisterReceiverIfSet() {
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    public static boolean isPairAllowed(NativeAppBluetoothActivity activity, BluetoothDevice argDevice) {
        return activity.checkDeviceFlag(argDevice);
    }

    /**
     * Stops any discovery first, then calls a no-argument device method looked up by name and
     * returns its Boolean reply; any Throwable, including a missing method, is logged and gives
     * false.
     */
    private final boolean checkDeviceFlag(BluetoothDevice argDevice) {
        boolean allowed = FLAG_DISABLED;
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        try {
            // the device method is looked up by name and called reflectively
            allowed = ((Boolean) argDevice.getClass().getMethod(star_on_androidStrings.regionMatches("", 6), new Class[0]).invoke(argDevice, new Object[0])).booleanValue();
        } catch (Throwable e) {
            Log.e(star_on_androidStrings.regionMatches("", 357), new StringBuilder(State.subSequence(4, "")).append(argDevice).toString());
        }
        return allowed;
    }

    public static void setDiscoveryThread(NativeAppBluetoothActivity activity, Thread argThread) {
        activity.assignDiscoveryThread(argThread);
    }

    /**
     * Warns when a worker is already recorded but replaces it anyway, so the newest worker is the
     * one handlers check.
     */
    private final void assignDiscoveryThread(Thread argThread) {
        synchronized (this.stateLock) {
            if (this.discoveryThread != null) {
                Log.w(star_on_androidStrings.regionMatches("", 3087), "");
            }
            this.discoveryThread = argThread;
        }
    }

    public static void clearDiscoveryThread(NativeAppBluetoothActivity activity, Thread argThread) {
        activity.clearDiscoveryThreadLocked(argThread);
    }

    /**
     * Warns when the caller is not the recorded worker, yet clears the field in every case.
     */
    private final void clearDiscoveryThreadLocked(Thread argThread) {
        synchronized (this.stateLock) {
            if (this.discoveryThread != argThread) {
                Log.w(star_on_androidStrings.regionMatches("", -24), "");
            }
            this.discoveryThread = null;
        }
    }

    public static boolean isDiscoveryAlive(NativeAppBluetoothActivity activity) {
        return activity.checkDiscoveryAlive();
    }

    /**
     * A thread that is recorded but already dead counts as not alive, so a handler never notifies
     * a lock nobody waits on; stateLock is reentrant, so callers already holding it may call this.
     */
    private final boolean checkDiscoveryAlive() {
        boolean alive;
        synchronized (this.stateLock) {
            alive = this.discoveryThread != null && this.discoveryThread.isAlive();
        }
        return alive;
    }

    /**
     * Writes one multi-line info log entry: the device class, a name for the major class, the
     * minor device class, one text per advertised service, and the UUID list when it can be read.
     */
    private final void logDeviceInfo(BluetoothDevice device) {
        StringBuilder sb = new StringBuilder();
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        sb.append(new StringBuilder(State.subSequence(1247, "")).append(bluetoothClass).append(star_on_androidStrings.regionMatches("", 19)).toString());
        sb.append(State.subSequence(34, ""));
        int majorDeviceClass = bluetoothClass.getMajorDeviceClass();
        switch (majorDeviceClass) {
            case BluetoothClass.Device.Major.MISC:
                sb.append(star_on_androidStrings.regionMatches("", 1435));
                break;
            case BluetoothClass.Device.Major.COMPUTER:
                sb.append(star_on_androidStrings.regionMatches("", 3));
                break;
            case BluetoothClass.Device.Major.PHONE:
                sb.append(State.subSequence(3, ""));
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                sb.append(State.subSequence(79, ""));
                break;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                sb.append(State.subSequence(22, ""));
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                sb.append(State.subSequence(5, ""));
                break;
            case BluetoothClass.Device.Major.IMAGING:
                sb.append(star_on_androidStrings.regionMatches("", 6));
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                sb.append(State.subSequence(171, ""));
                break;
            case BluetoothClass.Device.Major.TOY:
                sb.append(star_on_androidStrings.regionMatches("", 2209));
                break;
            case BluetoothClass.Device.Major.HEALTH:
                sb.append(star_on_androidStrings.regionMatches("", 2891));
                break;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                sb.append(State.subSequence(-9, ""));
                break;
            default:
                // A major class outside the listed constants is logged by its raw number.
                sb.append(new StringBuilder(State.subSequence(-17, "")).append(majorDeviceClass).append(State.subSequence(5, "")).toString());
                break;
        }
        sb.append(new StringBuilder(star_on_androidStrings.regionMatches("", 9)).append(bluetoothClass.getDeviceClass()).append(star_on_androidStrings.regionMatches("", 3599)).toString());
        sb.append(star_on_androidStrings.regionMatches("", 4));
        if (bluetoothClass.hasService(BluetoothClass.Service.AUDIO)) {
            sb.append(State.subSequence(85, ""));
        }
        if (bluetoothClass.hasService(BluetoothClass.Service.CAPTURE)) {
            sb.append(star_on_androidStrings.regionMatches("", -16));
        }
        if (bluetoothClass.hasService(BluetoothClass.Service.INFORMATION)) {
            sb.append(star_on_androidStrings.regionMatches("", 5));
        }
        if (bluetoothClass.hasService(BluetoothClass.Service.LIMITED_DISCOVERABILITY)) {
            sb.append(State.subSequence(2679, ""));
        }
        if (bluetoothClass.hasService(BluetoothClass.Service.NETWORKING)) {
            sb.append(star_on_androidStrings.regionMatches("", -37));
        }
        if (bluetoothClass.hasService(BluetoothClass.Service.OBJECT_TRANSFER)) {
            sb.append(State.subSequence(159, ""));
        }
        if (bluetoothClass.hasService(BluetoothClass.Service.POSITIONING)) {
            sb.append(star_on_androidStrings.regionMatches("", 6));
        }
        if (bluetoothClass.hasService(BluetoothClass.Service.RENDER)) {
            sb.append(State.subSequence(6, ""));
        }
        if (bluetoothClass.hasService(BluetoothClass.Service.TELEPHONY)) {
            sb.append(State.subSequence(5, ""));
        }
        sb.append("\n");
        try {
            // UUIDs come from a device method called by name; a null array logs a fallback text,
            // and any reflective failure leaves the UUID part out without an error.
            ParcelUuid[] uuids = (ParcelUuid[]) device.getClass().getMethod(star_on_androidStrings.regionMatches("", 38), new Class[0]).invoke(device, new Object[0]);
            if (uuids != null) {
                sb.append(star_on_androidStrings.regionMatches("", 6));
                for (int i = 0; i < uuids.length; i++) {
                    sb.append("" + uuids[i].toString() + "");
                }
                sb.append("\n");
            } else {
                sb.append(star_on_androidStrings.regionMatches("", 5));
            }
        } catch (Exception e) {
        }
        Log.i(State.subSequence(-48, ""), sb.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Result 0 from the helper is treated as a refusal: the worker is woken with -4
                // and ends the screen.
                if (resultCode == 0) {
                    toast.setText(star_on_androidStrings.regionMatches("", -10));
                    toast.show();
                    synchronized (this.stateLock) {
                        this.resultCode = -4;
                        this.stateLock.notify();
                    }
                    return;
                } else if (resultCode == DevBluetooth.getDiscoverableDuration()) {
                    toast.setText(State.subSequence(885, ""));
                    toast.show();
                    TextView timeout = (TextView) findViewById(R.id.scan_timeout);
                    Timer timer = new Timer();
                    timer.schedule(new CountdownTask(timeout, resultCode), 0, 1000);
                    this.cancelLayout.setVisibility(View.VISIBLE);
                    timeout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Blocking entry point for native callers: it launches this screen in the given mode, waits
     * for its result and returns the code; on success in modes 0 to 2 it fills response with the
     * device address bytes.
     */
    public static int nativeApp(int mode, byte[] data, byte[] response) {
        int result = -1;
        synchronized (resultLock) {
            // Reset before each launch so a stale code from an earlier call is never returned.
            pendingResultCode = -1;
            // Modes 3, 4 and 5 are refused with -53 before any check; a busy DevBluetooth gives
            // -47 and an unavailable one gives -53.
            if (mode != 3 && mode != 4 && mode != 5) {
                if (DevBluetooth.isBusy()) {
                    result = -47;
                } else if (!DevBluetooth.isAvailable()) {
                    result = -53;
                } else {
                    Intent intent = new Intent(getStarPlayerActivity(), NativeAppBluetoothActivity.class);
                    intent.putExtra(star_on_androidStrings.regionMatches("", 235), mode);
                    if (mode == 6) {
                        // Mode 6 needs the target address bytes; without them the call returns -1
                        // and nothing is launched.
                        if (data == null) {
                            return result;
                        }
                        intent.putExtra(star_on_androidStrings.regionMatches("", 72), DevBluetooth.addressToString(data));
                    }
                    getStarPlayerActivity().startActivityForResult(intent, 1);
                    // blocks until onNativeResult reports the activity's result
                    try {
                        resultLock.wait();
                        // Success with no address bytes is turned into -4. The copy takes exactly
                        // response.length bytes, so response must not be longer than the stored
                        // address or arraycopy throws.
                        if ((mode == 0 || mode == 1 || mode == 2) && pendingResultCode == 0) {
                            if (pendingResultData != null) {
                                System.arraycopy(pendingResultData, 0, response, 0, response.length);
                            } else {
                                pendingResultCode = -4;
                            }
                        }
                        // On interrupt this assignment is skipped and the call returns the initial
                        // -1.
                        result = pendingResultCode;
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                result = -53;
            }
        }
        return result;
    }

    /**
     * Stores the screen's outcome for nativeApp and wakes it; only code 0 with a device extra
     * yields address bytes through DevBluetooth.addressToBytes.
     */
    public static void onNativeResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0) {
            pendingResultData = null;
            if (data != null) {
                BluetoothDevice device = data.getParcelableExtra(star_on_androidStrings.regionMatches("", 6));
                if (device != null) {
                    pendingResultData = DevBluetooth.addressToBytes(device.getAddress());
                }
            }
        }
        // The code is written before the lock is taken; notify then wakes the thread blocked in
        // nativeApp.
        pendingResultCode = resultCode;
        synchronized (resultLock) {
            resultLock.notify();
        }
    }

    /**
     * Timer task that refreshes the timeout label once a second and stops itself when time runs
     * out, the screen finishes or the worker is gone.
     */
    private class CountdownTask extends TimerTask {
        private String label;
        private TextView textView;
        private int totalSeconds;
        private long startTime;

        /**
         * The label is filled at once with the full count so the first tick has text to post.
         */
        public CountdownTask(TextView argView, int seconds) {
            this.textView = argView;
            this.totalSeconds = seconds;
            this.startTime = SystemClock.elapsedRealtime();
            updateLabel(seconds);
        }

        /**
         * A positive count gives the number followed by a suffix; zero or less gives the final
         * message instead.
         */
        private final void updateLabel(int remaining) {
            this.label = remaining > 0 ? new StringBuilder(String.valueOf(remaining)).append(star_on_androidStrings.regionMatches("", 47)).toString() : star_on_androidStrings.regionMatches("", 1395);
        }

        @Override
        public void run() {
            // Remaining time comes from elapsed real time, not a tick count, so late ticks do not
            // drift. With 120 seconds and 30500 ms elapsed, 30500 / 1000 = 30 and 90 seconds
            // remain.
            int remaining = this.totalSeconds - (((int) (SystemClock.elapsedRealtime() - this.startTime)) / 1000);
            if (remaining < 0 || NativeAppBluetoothActivity.this.isFinishing()) {
                cancel();
                return;
            }
            // Checked under stateLock: once the worker is gone the final label is shown and the
            // task cancels itself.
            synchronized (NativeAppBluetoothActivity.this.stateLock) {
                if (NativeAppBluetoothActivity.this.checkDiscoveryAlive()) {
                    updateLabel(remaining);
                } else {
                    updateLabel(0);
                    cancel();
                }
            }
            // The timer thread may not touch views, so the text update is posted to the view's UI
            // thread.
            this.textView.post(new Runnable() {
                @Override
                public void run() {
                    CountdownTask.this.textView.setText(CountdownTask.this.label);
                }
            });
        }
    }

    /**
     * The host player activity serves as the context and the launcher for this screen in
     * nativeApp.
     */
    private static Activity getStarPlayerActivity() {
        return StarPlayer.getStarPlayer();
    }
}
