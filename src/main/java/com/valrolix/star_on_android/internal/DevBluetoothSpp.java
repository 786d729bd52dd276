/*
 * Runs Bluetooth RFCOMM serial-port sessions for native code, one session per integer resource id
 * kept in a static map. open creates a session for a device address. accept or connect then starts
 * a listening or connecting thread, and that thread moves the session to the connected state when
 * a socket from the bonded device arrives. read and write pass byte arrays to per-session worker
 * threads that are created on first use; these return -100 at once and report the outcome later
 * through the native callbacks. State changes happen under the session's monitor, and disconnect,
 * close and the device-wide handlers stop threads and reset the state.
 */
package com.valrolix.star_on_android.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.valrolix.SppPort;
import com.valrolix.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public final class DevBluetoothSpp implements SppPort {
	private static final String EMPTY_NAME = "";
	private static final String EMPTY_TEXT = "";
	/**
	 * Session states: 0 idle, 1 listening, 2 connecting, 3 connected; the alias constants hold the
	 * same numbers, so they compare equal to the primary names.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_LISTENING = 1;
	private static final int STATE_LISTEN_ALT = 1;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTING_ALT = 2;
	private static final int STATE_CONNECTED = 3;
	private static final int STATE_CONNECTED_ALT = 3;
	private static final int STATE_LISTEN_TWO = 1;
	private static final int BUFFER_SIZE = 1024;
	/**
	 * 5 * 60 * 1000 = 300000 ms, the same limit used for both the accept timer and the connect
	 * timer.
	 */
	private static final int TIMEOUT_MS = 5 * 60 * 1000;
	private static final int ZERO_UNUSED = 0;
	private static final int CONNECT_TIMEOUT_MS_UNUSED = TIMEOUT_MS;
	private static final boolean FLAG_UNUSED = false;
	private static final int FLAG_ZERO = 0;
	/**
	 * The same UUID registers the listening service record and creates outbound sockets, so both
	 * ends of a link must agree on it.
	 */
	private static final UUID SPP_UUID = UUID.fromString(com.ixrilia.zc.ui.State.subSequence(3, ""));
	private static final BluetoothAdapter adapter = DevBluetooth.adapter;
	/**
	 * Keyed by the resource id given to open; close removes entries, and the device-wide handlers
	 * below walk every entry.
	 */
	private static Map<Integer, DevBluetoothSpp> sessions = new HashMap<>();

	public static UUID getSppUuid() {
		return SPP_UUID;
	}

	public static BluetoothAdapter getAdapter() {
		return adapter;
	}

	private WriteThread writeThread;
	private AcceptThread acceptThread;
	private ReadThread readThread;
	private ConnectThread connectThread;
	private BluetoothDevice device = null;
	private BluetoothSocket socket = null;
	/**
	 * The resource id this session was opened with, sent as the first argument of every native
	 * notification.
	 */
	private final int id;

	/**
	 * Read and written through the synchronized getState and setState, or directly while a caller
	 * holds the session's monitor.
	 */
	private int state;

	/**
	 * Listens for one incoming RFCOMM connection and keeps it only if it comes from this session's
	 * device.
	 */
	private class AcceptThread extends ConnectionThread {
		private BluetoothServerSocket serverSocket;

		public AcceptThread() throws IOException {
			threadName = new StringBuilder(StringDecoder.regionMatches("", 35)).append(getName()).append("").toString();
			// Opening the server socket in the constructor means a failure throws into accept()
			// before any thread starts.
			serverSocket = adapter.listenUsingRfcommWithServiceRecord(
					StringDecoder.regionMatches("", 155), SPP_UUID);
		}

		@Override
		public void execute() {
			// The session itself is listening here, so only another session that is connected or
			// connecting makes this check fail with -21.
			int[] accepted_states = new int[] { STATE_CONNECTED, STATE_CONNECTING };

			BluetoothSocket socket = null;
			// When the timer fires, onTimeout marks the thread and closes the server socket, which
			// unblocks accept() so the loop can end.
			TimeoutTask timeoutTask = new TimeoutTask(TimeoutTask.KIND_ACCEPT, this);
			Timer timer = new Timer(StringDecoder.regionMatches("", 24));
			timer.schedule(timeoutTask, TIMEOUT_MS);

			while (!shouldStop()) {
				if (hasSessionInStates(1, accepted_states)) {
					DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 1, -21);
					break;
				}

				try {
					// Blocks until a peer connects; closing serverSocket through cancel makes this
					// throw.
					socket = serverSocket.accept();
				} catch (IOException ioe) {
					// When a stop was requested, shouldStop has already sent its own status, so
					// -53 is reported only for an unexpected failure.
					if (!shouldStop()) {
						DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 1, -53);
					}
					break;
				}

				if (socket != null) {
					try {
						// A connection from a different address is dropped and the loop goes back
						// to listening.
						if (!socket.getRemoteDevice().getAddress().equals(DevBluetoothSpp.getDevice(DevBluetoothSpp.this).getAddress())) {
							socket.close();
							continue;
						}

						// Checking the state and attaching the socket under the session lock keeps
						// them atomic with disconnect and close, which take the same lock.
						synchronized (DevBluetoothSpp.this) {
							if (DevBluetoothSpp.getSessionState(DevBluetoothSpp.this) == DevBluetoothSpp.STATE_LISTENING) {
								DevBluetoothSpp.setAcceptThread(DevBluetoothSpp.this, null);
								DevBluetoothSpp.attachSocket(DevBluetoothSpp.this, socket, socket.getRemoteDevice());
							} else {
								socket.close();
							}
						}

						DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 1, 0);
					} catch (IOException ioe) {
						ioe.printStackTrace();
						DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 1, -33);
					}
					break;
				}
			}

			// Cancelling the timer keeps the five-minute task from firing against a thread that
			// has already finished.
			timer.cancel();

			try {
				// The server socket accepts a single connection; errors are ignored here because
				// cancel may have closed it already.
				serverSocket.close();
			} catch (IOException ioe) {
			}
		}

		@Override
		public void cancel() {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens an outbound RFCOMM connection to the session's device and retries until it succeeds,
	 * is stopped or times out.
	 */
	private class ConnectThread extends ConnectionThread {
		private BluetoothSocket clientSocket;

		public ConnectThread() throws IOException {
			threadName = new StringBuilder(com.ixrilia.zc.ui.State.subSequence(98, "")).append(getName()).append("").toString();
			BluetoothDevice remote = DevBluetoothSpp.getDevice(DevBluetoothSpp.this);
			clientSocket = remote.createRfcommSocketToServiceRecord(SPP_UUID);
		}

		@Override
		public void execute() {
			int[] accepted_states = new int[] { STATE_CONNECTED };

			// Discovery is cancelled before connecting, followed by a one-second pause, before the
			// retry loop starts.
			if (adapter.isDiscovering()) {
				adapter.cancelDiscovery();

				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ie) {
				}
			}

			TimeoutTask timeoutTask = new TimeoutTask(TimeoutTask.KIND_CONNECT, this);
			Timer timer = new Timer(StringDecoder.regionMatches("", 195));
			timer.schedule(timeoutTask, TIMEOUT_MS);

			while (true) {
				if (shouldStop())
					break;

				// The own session is connecting rather than connected, so only a different
				// connected session triggers -21.
				if (hasSessionInStates(1, accepted_states)) {
					DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 1, -21);
					break;
				}

				// If discovery has started again during the retries, the attempt ends with -14.
				if (adapter.isDiscovering()) {
					DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 1, -14);
					break;
				}

				try {
					// Blocks until the link is up or fails; on failure the loop sleeps one second
					// and tries again, for up to TIMEOUT_MS overall.
					clientSocket.connect();
					synchronized (DevBluetoothSpp.this) {
						// The socket is attached only while the session is still connecting; if
						// disconnect or close changed the state meanwhile, it is left unattached.
						if (DevBluetoothSpp.getSessionState(DevBluetoothSpp.this) == DevBluetoothSpp.STATE_CONNECTING) {
							DevBluetoothSpp.setConnectThread(DevBluetoothSpp.this, null);
							DevBluetoothSpp.attachSocket(DevBluetoothSpp.this, clientSocket, clientSocket.getRemoteDevice());
						}
					}

					DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 1, 0);
					break;
				} catch (IOException e) {
					if (shouldStop())
						break;
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException ie) {
					}
				}
			}

			timer.cancel();
		}

		@Override
		public void cancel() {
			try {
				clientSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Base for the accept and connect threads: run delegates to execute, and cancel closes the
	 * blocking socket so execute can notice a stop.
	 */
	private abstract class ConnectionThread extends Thread {
		public String threadName;
		private boolean timedOut = false;
		private boolean cancelled = false;

		public void run() {
			execute();
		}

		public abstract void execute();

		public abstract void cancel();

		/**
		 * Sets the flag before closing the socket, so the woken loop finds timedOut set when it
		 * calls shouldStop.
		 */
		public synchronized void onTimeout() {
			timedOut = true;
			cancel();
		}

		public synchronized void requestStop() {
			cancelled = true;
			cancel();
		}

		/**
		 * Checks run in a fixed order and the first match sends its status and returns true:
		 * adapter off -53, restricted -47, device not bonded -10, timed out -32, cancelled -14.
		 * For example, after requestStop with the adapter on and the device bonded, the result is
		 * -14. Because adapter-off comes first, it takes priority over a timeout.
		 */
		public synchronized boolean shouldStop() {
			if (DevBluetoothSpp.getAdapter().getState() == BluetoothAdapter.STATE_OFF) {
				notifyEvent(id, 1, -53);
				return true;
			}

			if (DevBluetooth.isRestricted()) {
				notifyEvent(id, 1, -47);
				return true;
			}

			if (DevBluetoothSpp.getDevice(DevBluetoothSpp.this).getBondState() != BluetoothDevice.BOND_BONDED) {
				notifyEvent(id, 1, -10);
				return true;
			}

			if (timedOut) {
				notifyEvent(id, 1, -32);
				return true;
			}

			if (cancelled) {
				notifyEvent(id, 1, -14);
				return true;
			}
			return FLAG_UNUSED;
		}
	}

	/**
	 * Both kinds are handled the same way and end the target thread through onTimeout.
	 */
	private class TimeoutTask extends TimerTask {
		public static final int KIND_CONNECT = 1;
		public static final int KIND_ACCEPT = 0;

		private int kind;

		private Thread target = null;

		public TimeoutTask(int kind, Thread thread) {
			this.kind = kind;
			this.target = thread;
		}

		@Override
		public void run() {
			switch (kind) {
			case KIND_CONNECT:
			case KIND_ACCEPT:
				if ((target != null) && (target instanceof ConnectionThread)) {
					((ConnectionThread) target).onTimeout();
				}
				break;
			}
			// Clearing the target makes any further run of this task do nothing.
			target = null;
		}

	}

	/**
	 * Serves one read request at a time. readState 1 means a request is waiting and 0 means idle,
	 * and the thread's own monitor guards the hand-off with requestRead.
	 */
	private class ReadThread extends Thread {
		private final BluetoothSocket socket;
		private final InputStream input;
		private byte[] buffer = new byte[BUFFER_SIZE];
		private byte[] pendingBuffer = null;
		private String threadName;
		private int readState = 0;

		public ReadThread(BluetoothSocket socket) throws IOException {
			this.socket = socket;
			this.input = socket.getInputStream();
			threadName = new StringBuilder(StringDecoder.regionMatches("", 459)).append(getName())
					.append("").toString();
		}

		public void run() {
			while (true) {
				boolean pendingRead = false;
				byte[] target;
				synchronized (this) {
					try {
						// A request that arrived before this point skips the wait, so a notify
						// sent while the thread was busy is not lost.
						if (readState == 0) {
							pendingBuffer = null;
							wait();
						}
					} catch (InterruptedException ie) {
						return;
					}
					// The request is taken and readState is reset under the lock, so a new request
					// can be queued while this one is being read.
					pendingRead = readState == 1;
					target = pendingBuffer;
					readState = 0;
				}
				if (pendingRead) {
					boolean readSucceeded = true;
					int pendingSize = target.length;
					try {
						int toRead = 0;
						int bytesRead = 0;
						int totalSize = pendingSize;
						while (true) {
							// Reads in chunks of at most BUFFER_SIZE and copies each chunk to
							// offset totalSize - pendingSize. For example, a 2500-byte request
							// with full reads lands at offsets 0, 1024 and 2048, with 452 bytes in
							// the last chunk.
							if (pendingSize < BUFFER_SIZE) {
								toRead = pendingSize;
							} else {
								toRead = BUFFER_SIZE;
							}
							// A read that returns 0 bytes only repeats the loop; the loop ends
							// when the request is filled, at end of stream (-1), or on an
							// exception.
							if ((bytesRead = input.read(buffer, 0, toRead)) > 0) {
								System.arraycopy(buffer, 0, target, (totalSize - pendingSize), bytesRead);
								pendingSize -= bytesRead;
								if (pendingSize == 0)
									break;
							} else if (bytesRead < 0) {
								readSucceeded = false;
								break;
							}
						}
					} catch (IOException ioe) {
						ioe.printStackTrace();
						readSucceeded = false;
					}
					// On success the filled array goes to native code; on failure status -33 is
					// sent with param 2 and the thread exits.
					if (readSucceeded) {
						notifyAsyncReadResult(DevBluetoothSpp.getId(DevBluetoothSpp.this), target);
					} else {

						notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 2, -33);
						break;
					}
				}
			}
		}

		/**
		 * Allocates a fresh array the size of the caller's buffer and does not fill readbuf
		 * itself. A second request made before the thread picks up the first one replaces it.
		 */
		public int requestRead(byte[] readbuf) {
			synchronized (this) {
				pendingBuffer = new byte[readbuf.length];
				readState = 1;
				notify();
				// the data is handed over later through notifyAsyncReadResult
				return -100;
			}
		}

		/**
		 * Returns input.available(), or -33 if that call throws.
		 */
		public int bytesAvailable() {
			int available = -33;
			try {
				available = this.input.available();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			return available;
		}

		public void closeSocket() {
			interrupt();
			try {
				socket.close();
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * Serves write requests using the same hand-off as ReadThread, guarded by writeState and this
	 * thread's monitor.
	 */
	private class WriteThread extends Thread {
		private final BluetoothSocket socket;
		private final OutputStream output;
		private String threadName;
		private byte[] pendingData = null;
		private int writeState = 0;

		public WriteThread(BluetoothSocket socket) throws IOException {
			this.socket = socket;
			this.output = socket.getOutputStream();
			threadName = new StringBuilder(com.ixrilia.zc.ui.State.subSequence(91, "")).append(getName()).append("").toString();
		}

		public void run() {
			while (true) {
				boolean pendingValue = false;
				byte[] data;
				synchronized (this) {
					try {
						if (writeState == 0) {
							pendingData = null;
							wait();
						}
					} catch (InterruptedException ie) {
						return;
					}
					pendingValue = writeState == 1;
					data = pendingData;
					writeState = 0;
				}
				if (pendingValue) {
					boolean writeResult = false;
					if (data != null) {
						try {
							output.write(data);
							writeResult = true;
						} catch (IOException ioe) {
							writeResult = false;
						}
					}
					// Success reports the number of bytes written with param 3; a failure or
					// missing data reports -33 and ends the thread.
					if (writeResult) {
						DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 3,
								data.length);
					} else {
						DevBluetoothSpp.notifyEvent(DevBluetoothSpp.getId(DevBluetoothSpp.this), 3,
								-33);
						break;
					}
				}
			}
		}

		/**
		 * Copies the caller's bytes, so the caller can reuse writebuf right after this returns
		 * -100.
		 */
		public int requestWrite(byte[] writebuf) {
			synchronized (this) {
				pendingData = new byte[writebuf.length];
				System.arraycopy(writebuf, 0, pendingData, 0, writebuf.length);
				writeState = 1;
				notify();
				// the outcome is reported later through notifyEvent
				return -100;
			}
		}

		/**
		 * Returns 0 if the flush succeeds and -33 if it throws.
		 */
		public int flushStream() {
			int ret = -33;
			try {
				output.flush();
				ret = 0;
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			return ret;
		}

		/**
		 * interrupt ends a worker that is waiting for a request, and closing the socket unblocks
		 * one that is in a stream call.
		 */
		public void closeSocket() {
			interrupt();
			try {
				socket.close();
			} catch (IOException ioe) {
			}
		}
	}

	public static int getId(DevBluetoothSpp session) {
		return session.id;
	}

	/**
	 * Looks the device up by the address given to open.
	 */
	private DevBluetoothSpp(int id, int addr) {
		this.id = id;
		state = STATE_NONE;
		device = DevBluetooth.findDevice(addr);
	}

	public static BluetoothDevice getDevice(DevBluetoothSpp session) {
		return session.device;
	}

	/**
	 * Across this class, param 1 carries accept and connect outcomes, 2 read failures, 3 write
	 * results and 0 device-level disconnects; status 0 or a byte count means success, and negative
	 * codes are errors.
	 */
	private static native void nativeNotifyEvent(int resource, int param, int status);

	private static native void nativeNotifyAsyncReadResult(int resource, byte[] readbuf);

	public static void notifyEvent(int resource, int param, int status) {
		nativeNotifyEvent(resource, param, status);
	}

	public static void notifyAsyncReadResult(int resource, byte[] readbuf) {
		nativeNotifyAsyncReadResult(resource, readbuf);
	}

	public static void setAcceptThread(DevBluetoothSpp session, AcceptThread acceptThread) {
		session.acceptThread = acceptThread;
	}

	public static void setConnectThread(DevBluetoothSpp session, ConnectThread connectThread) {
		session.connectThread = connectThread;
	}

	private final synchronized void setState(int state) {
		this.state = state;
	}

	public static int getSessionState(DevBluetoothSpp session) {
		return session.getState();
	}

	private final synchronized int getState() {
		return state;
	}

	/**
	 * Moves the session to connected; the read and write threads are created later, on the first
	 * read, write, available or flush call.
	 */
	public static void attachSocket(DevBluetoothSpp session, BluetoothSocket socket, BluetoothDevice device) {
		session.setConnectedSocket(socket, device);
	}

	private final synchronized void setConnectedSocket(BluetoothSocket socket, BluetoothDevice device) {
		this.socket = socket;
		setState(STATE_CONNECTED);
	}

	/**
	 * Returns 0 once the session is stored and -22 if creating it throws; a session already stored
	 * under the same resource is replaced.
	 */
	public static int open(int addr, int resource) {
		int ret = -22;
		try {
			DevBluetoothSpp session = new DevBluetoothSpp(resource, addr);
			if (session != null) {
				sessions.put(resource, session);
				ret = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns -100 when listening has started, -47 if restricted, -10 if the device is not bonded,
	 * and -22 for anything else: not ready, unknown resource, already listening, or an exception.
	 * The finally block runs even after the early return, so every result except -100 can trigger
	 * cleanup.
	 */
	public static synchronized int accept(int resource) {
		int ret = -22;

		try {
			if (DevBluetooth.isRestricted()) {
				ret = -47;
				return ret;
			}

			if (DevBluetooth.isReady()) {

				DevBluetoothSpp session = sessions.get(resource);
				if (session != null) {
					if (session.device.getBondState() == BluetoothDevice.BOND_BONDED) {
						synchronized (session) {
							// Any outbound attempt in progress is closed before listening starts.
							if (session.connectThread != null) {
								session.connectThread.cancel();
								session.connectThread = null;
							}
							// A session that is already listening keeps its thread, and the call
							// returns -22.
							if (session.acceptThread == null) {
								session.acceptThread = session.new AcceptThread();
								session.acceptThread.start();
								session.setState(STATE_LISTENING);
								ret = -100;
							}
						}
					} else {
						ret = -10;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ret != -100) {
				if (DevBluetooth.cleanupOnFailure) {
					DevBluetooth.cleanup();
				}
			}
		}

		return ret;
	}

	/**
	 * Uses the same return codes as accept, but a new connect thread is always started, and any
	 * earlier one is cancelled first when the session is in the connecting state.
	 */
	public static int connect(int resource) {
		int ret = -22;

		try {
			if (DevBluetooth.isRestricted()) {
				ret = -47;
				return ret;
			}

			if (DevBluetooth.isReady()) {

				DevBluetoothSpp session = sessions.get(resource);
				if (session != null) {
					if (session.device.getBondState() == BluetoothDevice.BOND_BONDED) {
						synchronized (session) {
							if ((session.state == STATE_CONNECTING) && (session.connectThread != null)) {
								session.connectThread.cancel();
								session.connectThread = null;
							}
							session.connectThread = session.new ConnectThread();
							session.connectThread.start();
							session.setState(STATE_CONNECTING);
							ret = -100;
						}
					} else {
						ret = -10;
					}
				}

			}
		}

		catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ret != -100) {
				if (DevBluetooth.cleanupOnFailure) {
					DevBluetooth.cleanup();
				}
			}
		}

		return ret;
	}

	/**
	 * Requires the connected state and returns -33 otherwise; the result arrives later through
	 * notifyAsyncReadResult.
	 */
	public static int read(int resource, byte[] readbuf) {
		int ret = -22;
		try {
			DevBluetoothSpp session = sessions.get(resource);
			if (session != null) {
				synchronized (session) {
					if (session.getState() == STATE_CONNECTED) {
						if (session.readThread == null) {
							session.readThread = session.new ReadThread(session.socket);
							session.readThread.start();
						}
						ret = session.readThread.requestRead(readbuf);
					} else {
						ret = -33;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static int write(int resource, byte[] writebuf) {
		int ret = -22;
		try {
			DevBluetoothSpp session = sessions.get(resource);
			if (session != null) {
				synchronized (session) {
					if (session.getState() == STATE_CONNECTED) {
						if (session.writeThread == null) {
							session.writeThread = session.new WriteThread(session.socket);
							session.writeThread.start();
						}
						ret = session.writeThread.requestWrite(writebuf);
					} else {
						ret = -33;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Also creates the read thread if needed, because bytesAvailable reads from that thread's
	 * stream.
	 */
	public static int available(int resource) {
		int ret = -22;
		try {
			DevBluetoothSpp session = sessions.get(resource);
			if (session != null) {
				synchronized (session) {
					if (session.getState() == STATE_CONNECTED) {
						if (session.readThread == null) {
							session.readThread = session.new ReadThread(session.socket);
							session.readThread.start();
						}
						ret = session.readThread.bytesAvailable();
					} else {
						ret = -33;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Creates the write thread if needed, then flushes its output stream directly on the calling
	 * thread.
	 */
	public static int flush(int resource) {
		int ret = -22;
		try {
			DevBluetoothSpp session = sessions.get(resource);
			if (session != null) {
				synchronized (session) {
					if (session.getState() == STATE_CONNECTED) {
						if (session.writeThread == null) {
							session.writeThread = session.new WriteThread(session.socket);
							session.writeThread.start();
						}
						ret = session.writeThread.flushStream();
					} else {
						ret = -33;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Only a connected session can be disconnected; it stays in the map, so connect or accept can
	 * reuse it, and any other state returns -33.
	 */
	public static int disconnect(int resource) {
		int ret = -22;
		try {
			DevBluetoothSpp session = sessions.get(resource);
			if (session != null) {
				synchronized (session) {
					if (session.getState() == STATE_CONNECTED) {
						if (session.connectThread != null) {
							session.connectThread.requestStop();
							session.connectThread = null;
						}
						if (session.acceptThread != null) {
							session.acceptThread.requestStop();
							session.acceptThread = null;
						}
						if (session.readThread != null) {
							session.readThread.closeSocket();
							session.readThread = null;
						}
						if (session.writeThread != null) {
							session.writeThread.closeSocket();
							session.writeThread = null;
						}
						if (session.socket != null) {
							session.socket.close();
							session.socket = null;
						}
						session.setState(STATE_NONE);
						ret = 0;
					} else {
						ret = -33;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Unlike disconnect, tears down the session whatever its state, then removes it from the map.
	 * Pending threads are stopped first, then the workers, then the socket.
	 */
	public static int close(int resource) {
		int ret = -22;
		try {
			DevBluetoothSpp session = sessions.get(resource);
			if (session != null) {
				synchronized (session) {
					if (session.connectThread != null) {
						session.connectThread.requestStop();
						session.connectThread = null;
					}
					if (session.acceptThread != null) {
						session.acceptThread.requestStop();
						session.acceptThread = null;
					}
					if (session.readThread != null) {
						session.readThread.closeSocket();
						session.readThread = null;
					}
					if (session.writeThread != null) {
						session.writeThread.closeSocket();
						session.writeThread = null;
					}
					if (session.socket != null) {
						session.socket.close();
						session.socket = null;
					}
					session.setState(STATE_NONE);
					ret = 0;
				}
				try {
					sessions.remove(resource);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * For each connected session on the given device, stops both workers, sends status -33 with
	 * param 0 and returns the session to idle.
	 */
	public static void onDeviceDisconnected(final BluetoothDevice disconnected_device) {
		for (Integer key : DevBluetoothSpp.sessions.keySet()) {
			DevBluetoothSpp session = DevBluetoothSpp.sessions.get(key);
			if (session != null) {
				synchronized (session) {
					if (session.state == DevBluetoothSpp.STATE_CONNECTED) {
						if (session.device.getAddress().equals(disconnected_device.getAddress())) {
							if (session.readThread != null) {
								session.readThread.closeSocket();
								session.readThread = null;
							}
							if (session.writeThread != null) {
								session.writeThread.closeSocket();
								session.writeThread = null;
							}
							nativeNotifyEvent(key, 0, -33);
							session.setState(STATE_NONE);
						}
					}
				}
			}
		}
	}

	/**
	 * requestStop sets the cancelled flag, so each stopped thread reports -14 through shouldStop
	 * unless an earlier check in shouldStop matches first. The state itself is not reset here.
	 */
	public static void cancelPendingForDevice(BluetoothDevice cancel_device) {
		for (Integer key : DevBluetoothSpp.sessions.keySet()) {
			final DevBluetoothSpp session = DevBluetoothSpp.sessions.get(key);
			if (session != null) {
				synchronized (session) {
					if ((session.state == DevBluetoothSpp.STATE_CONNECTING) || (session.state == DevBluetoothSpp.STATE_LISTENING)) {
						if (session.device.getAddress().equals(cancel_device.getAddress())) {
							if (session.connectThread != null) {
								session.connectThread.requestStop();
								session.connectThread = null;
							}
							if (session.acceptThread != null) {
								session.acceptThread.requestStop();
								session.acceptThread = null;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stops every session: pending connect or accept threads are stopped, and connected sessions
	 * lose their workers, get a -33 notification and return to idle.
	 */
	public static void cancelAllIdle() {
		for (Integer key : DevBluetoothSpp.sessions.keySet()) {
			final DevBluetoothSpp session = DevBluetoothSpp.sessions.get(key);
			if (session != null) {
				synchronized (session) {
					if ((session.state == DevBluetoothSpp.STATE_CONNECTING) || (session.state == DevBluetoothSpp.STATE_LISTENING)) {
						if (session.connectThread != null) {
							session.connectThread.requestStop();
							session.connectThread = null;
						}
						if (session.acceptThread != null) {
							session.acceptThread.requestStop();
							session.acceptThread = null;
						}
					} else if (session.state == DevBluetoothSpp.STATE_CONNECTED) {
						if (session.readThread != null) {
							session.readThread.closeSocket();
							session.readThread = null;
						}
						if (session.writeThread != null) {
							session.writeThread.closeSocket();
							session.writeThread = null;
						}
						nativeNotifyEvent(key, 0, -33);
						session.setState(STATE_NONE);
					}
				}
			}
		}
	}

	/**
	 * Listening sessions count as idle, and an empty map returns true.
	 */
	public static boolean isIdle() {
		for (DevBluetoothSpp session : sessions.values()) {
			if ((session.state == STATE_CONNECTED) || (session.state == STATE_CONNECTING)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true as soon as count sessions are in any of the given states. With count 1, states
	 * {3, 2} and sessions in states 0 and 2, the second session raises the tally to 1, and the
	 * result is true.
	 */
	private static boolean countSessionsInStates(int count, int[] matching_states) {
		boolean ret = FLAG_UNUSED;
		int state_count = FLAG_ZERO;

		// If the map has fewer sessions than count, the result is false without looking at any
		// session.
		if (sessions.size() >= count) {
			for (DevBluetoothSpp session : sessions.values()) {
				if (session != null) {
					int current_state = session.getState();
					for (int state : matching_states) {
						if (state == current_state) {
							state_count++;
							break;
						}
					}

					if (count <= state_count) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}

	public static boolean hasSessionInStates(int count, int[] matching_states) {
		return countSessionsInStates(count, matching_states);
	}

}
