/*
 * Runs one controller connection on its own thread. It connects through the IStreamConnector, then
 * either loops on blocking reads or, for asynchronous connectors, waits until stopped while
 * dataRead delivers bytes. processPacket parses each length-prefixed packet and, before
 * validation, accepts only version, button metadata and configuration reports. A CONFIG_COMPLETE
 * item decides validity, after which button, joystick and battery reports become Controller
 * events. A timer stops the handler if validation takes too long, and handshake replies reach
 * callers blocked in sendMessageWaitOnHandshakeResponse through lastHandshakeResultLock.
 */
package com.ixrilia.zc;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

public class ZcpProtocolHandler implements Runnable, IAsyncReadListener
{
	/**
	 * Result codes shared by readPacket, readError and processNonNormalRead; only NORMAL_READ
	 * leads to packet processing.
	 */
	private static final int IO_EXCEPTION = -2;
	private static final int END_OF_STREAM = -1;
	private static final int NORMAL_READ = 0;
	private static final byte HANDSHAKE_SUCCESSFUL = 0;
	/**
	 * Delay after connecting before the timer task stops a handler whose validation has not
	 * completed.
	 */
	private static final long TIMEOUT_MS = 15000;
	private static final long JOIN_CHECK_ALIVE_MS = 250;
	private static final byte HANDSHAKE_UNRECOGNIZED = -2;
	private static final byte HANDSHAKE_NO_VALUE = -1;
	private static final byte HANDSHAKE_NOT_READY = 1;
	private static final byte HANDSHAKE_ERR_INVALID_REPORT_ID = 2;
	private static final byte HANDSHAKE_ERR_UNSUPPORTED_REQUEST = 3;
	private static final byte HANDSHAKE_ERR_INVALID_PARAMETER = 4;
    private static final byte HANDSHAKE_ERR_UNKNOWN = 14;
    private static final byte HANDSHAKE_ERR_FATAL = 15;
    private static final byte OUTPUT_REPORT_ID_SET_DEVICE_LOCAL_NAME = 24;
	private static final byte INPUT_REPORT_ID_PROTOCOL_VERSION = 27;
	
	private static final byte INPUT_REPORT_ID_IXRILIA_VERSION = 3;
	private static final byte INPUT_REPORT_ID_BUTTON_META_DATA = 4;
	private static final byte INPUT_REPORT_ID_CONFIG_RESPONSE = 5;
	private static final byte INPUT_REPORT_ID_BUTTONS = 7;
	private static final byte INPUT_REPORT_ID_2AXIS_JOYSTICK_8_BIT = 8;
	private static final byte INPUT_REPORT_ID_2AXIS_JOYSTICK_16_BIT = 9;
	private static final byte INPUT_REPORT_ID_2AXIS_JOYSTICK_32_BIT = 10;
	private static final byte INPUT_REPORT_ID_BATTERY = 17;
	private static final byte INPUT_REPORT_ID_CONTINUOUS_RAW_SCALED_2AXIS_JOYSTICK_8_BIT = (byte)0xFD;
	
	private static final byte CONFIG_COMPLETE = -1;
	private static final byte CONFIG_BUTTON_COUNT = 1;
	private static final byte CONFIG_TWO_AXIS_JOYSTICK_COUNT = 2;
	private static final byte CONFIG_TWO_AXIS_JOYSTICK_BITS_PER_SAMPLE = 3;
	private static final byte CONFIG_BATTERY_MAX_LEVEL = 14;
	private static final byte CONFIG_BATTERY_MIN_LEVEL = 15;
	private static final byte CONFIG_BATTERY_WARNING_LEVEL = 16;
	private static final byte HANDSHAKE_MESSAGE_TYPE = 0;
	private static final byte MESSAGE_TYPE_MASK = (byte)0xF0;
	private static final byte THDR_DATA_INPUT = -95;
	private static final byte THDR_DATA_OUTPUT = -94;
	/**
	 * Each minimum counts bytes from the header byte at packet[0]; for example, a config response
	 * needs 2 header bytes, 1 item byte and a 4-byte value, which makes 7.
	 */
	private static final int MIN_VERSION_PACKET_SIZE = 45;
	private static final int MIN_PROTOCOL_VERSION_PACKET_SIZE = 8;
	private static final int MIN_CONFIG_PACKET_SIZE = 7;
	private static final int MIN_BUTTON_META_DATA_PACKET_SIZE = 37;
	private static final int MIN_BUTTON_PACKET_SIZE = 8;
	private static final int MIN_2AXIS_JOYSTICK_8_BIT_PACKET_SIZE = 5;
	private static final int MIN_2AXIS_JOYSTICK_16_BIT_PACKET_SIZE = 7;
	private static final int MIN_2AXIS_JOYSTICK_32_BIT_PACKET_SIZE = 11;
	private static final int MIN_BATTERY_PACKET_SIZE = 4;
	
	private static final int MAX_FRIENDLY_NAME_LENGTH_WITHOUT_NULL_TERMINATOR = 31;
	
    /**
     * Key code slot values in a button report: NO_EVENT ends the list of held keys and
     * ERROR_ROLLOVER is discarded.
     */
    private static final short KEYCODE_NO_EVENT = 0xFE;
    private static final int KEY_START_INDEX = 2;
    private static final short KEYCODE_ERROR_ROLLOVER = 0xFF;
    private static final int NUM_KEYS_PER_REPORT = 6;

	private static final String UTF8_ENCODING_STR = "";
	private static final String THREAD_NAME = ZcpProtocolHandler.class.getName();
    private static final long SET_DEVICE_LOCAL_NAME_TIMEOUT_MS = 2500;
    private static final int SET_DEVICE_NAME_MSG_LENGTH = 35;
	
	/**
	 * Payload length of the current packet; packet may be longer because it is reused and only
	 * ever grows, so processPacket must bound its checks by this value, not by packet.length.
	 */
	private int packetSize;
	
	/**
	 * Last values of the continuous joystick report; both start at 0, so an initial (0,0)
	 * continuous report fires no event.
	 */
	private int lastContinuousX;
	private int lastContinuousY;
	
	private Object shouldRunLock = new Object();
	private volatile boolean shouldRun = true;
	private Object connectionValidationLock = new Object();
	/**
	 * Written only by setValidConnection, which also sets isValidConnection, so isValidConnection
	 * means nothing until this is true.
	 */
	private volatile boolean validationComplete;
	private volatile boolean isValidConnection;
	private volatile byte lastHandshakeResult = HANDSHAKE_NO_VALUE;
	private Object lastHandshakeResultLock = new Object();
	private Throwable connectionException = null;
	
	private Controller controller;
	private Configuration configuration;
	private Thread thread;
	private Timer timer;
	/**
	 * Held key codes from the previous and current button reports; processPacket diffs the two and
	 * then copies new into old.
	 */
	private short[] oldButtonsDown;
	private short[] newButtonsDown;
	private byte[] packet;
	private byte[] rawPacket;
	private IStreamConnector connector;

	public ZcpProtocolHandler(Controller controller, IStreamConnector connector)
	{
		this.controller = controller;
		this.thread = new Thread(this, THREAD_NAME);
		this.connector = connector;
		this.oldButtonsDown = new short[NUM_KEYS_PER_REPORT];
		this.newButtonsDown = new short[NUM_KEYS_PER_REPORT];
		// Both arrays start as six empty slots, so the first button report only produces presses.
		for(int index = 0; index < this.oldButtonsDown.length; ++index)
		{
			this.oldButtonsDown[index] = KEYCODE_NO_EVENT;
			this.newButtonsDown[index] = KEYCODE_NO_EVENT;
		}
		this.configuration = new Configuration();
		this.timer = new Timer();
	}

	public boolean isConnected()
	{
		// True only after validation accepted the configuration and while the connector still
		// reports a connection.
		return connector != null && connector.isConnected() && isValidConnection;
	}

	public void start() throws IOException
	{
		this.thread.start();
	}

	public void stop() throws IOException
	{
		// Clearing the flag and notifying under the same lock wakes run when it waits in async
		// mode, so that it can finish.
		synchronized(this.shouldRunLock)
		{
			this.shouldRun = false;
			this.shouldRunLock.notify();
		}
		this.connector.disconnect();
	}
	
	private final void safeStop()
	{
		try
		{
			this.stop();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The caller must hold the monitor of lock, since Object.wait requires it. Elapsed time grows
	 * by 250 ms per wake even if a notify arrives early; with timeoutMs of 1000 the loop waits at
	 * most four times.
	 */
	public void join(long timeoutMs, Object lock) throws InterruptedException
	{
		long elapsedMs = 0;
		while(elapsedMs < timeoutMs && this.thread.isAlive())
		{
			lock.wait(JOIN_CHECK_ALIVE_MS);
			elapsedMs += JOIN_CHECK_ALIVE_MS;
		}
		if(this.thread.isAlive())
		{
			System.err.println(getClass().getName() + star_on_androidll.regionMatches("", -57));
		}
	}
    
    public Throwable getConnectionException()
    {
        return this.connectionException;
    }

	public void run()
	{
        // Cleared here so that a value from an earlier run never survives into this one.
        this.connectionException = null;
		boolean readAsync = false;

		try
		{
			// The async listener is registered before connect so that no incoming data is missed.
			readAsync = this.connector.supportsAsyncReading();
			if(readAsync)
			{
				this.connector.setAsyncReadListener(this);
			}
			this.connector.connect();
		}
		catch(SecurityException ex)
		{
            this.connectionException = ex;
            safeStop();
        }
		catch(IOException ex)
		{
			if(this.shouldRun)
			{
                this.connectionException = ex;
				this.safeStop();
			}
		}
		if(this.shouldRun)
		{
			// If validation has not completed when this task fires, the handler is stopped; the
			// timer is then discarded either way.
			TimerTask timerTask = new TimerTask()
			{
				public void run()
				{
					if(!ZcpProtocolHandler.this.validationComplete)
					{
						ZcpProtocolHandler.this.safeStop();
					}
					if(ZcpProtocolHandler.this.timer != null)
					{
						ZcpProtocolHandler.this.timer.cancel();
						ZcpProtocolHandler.this.timer = null;
					}
				}
			};
			this.timer.schedule(timerTask, TIMEOUT_MS);
		}
		if(!readAsync)
		{
			while(this.shouldRun)
			{
				int readResult = readPacket();
				// stop may clear the flag while readPacket blocks, so the result is ignored after
				// a stop.
				if(!this.shouldRun)
				{
					break;
				}
				switch(readResult)
				{
				case NORMAL_READ:
					processPacket();
					break;
				case IO_EXCEPTION:
				case END_OF_STREAM:
				default:
					processNonNormalRead(readResult);
					break;
				}
			}
		}
		else
		{
			synchronized(this.shouldRunLock)
			{
				while(this.shouldRun)
				{
					try
					{
						this.shouldRunLock.wait();
					}
					catch(InterruptedException ex)
					{
						
					}
				}
			}
		}
		
		// A connection that was validated and valid reports its disconnect. A connection that was
		// never validated is marked invalid, which wakes any thread in waitForValidation.
		if(this.validationComplete)
		{
			if(this.isValidConnection)
			{
				this.controller.fire_disconnectionEvent();
			}
		}
		else
		{
			this.setValidConnection(false);
		}
	}
	
	/**
	 * Every abnormal result stops a running handler; an unknown code also throws after stopping.
	 */
	private final void processNonNormalRead(int readResult)
	{
		switch(readResult)
		{
		case IO_EXCEPTION:
			if(this.shouldRun)
			{
				this.safeStop();
			}
			break;
		case END_OF_STREAM:
			if(this.shouldRun)
			{
				this.safeStop();
			}
			break;
		default:
			if(this.shouldRun)
			{
				this.safeStop();
			}
			throw new IllegalStateException();
		}
	}

	/**
	 * Callback from an async connector; only the two known error codes are accepted and any other
	 * code throws.
	 */
	public void readError(int errorCode)
	{
		int readErrorCode = NORMAL_READ;
		switch(errorCode)
		{
		case IO_EXCEPTION:
			readErrorCode = IO_EXCEPTION;
			break;
		case END_OF_STREAM:
			readErrorCode = END_OF_STREAM;
			break;
		default:
			throw new IllegalStateException();
		}
		processNonNormalRead(readErrorCode);
	}
	
	/**
	 * Splits a chunk into packets, each made of a size byte followed by that many bytes, and
	 * returns how many bytes it consumed. For example, with bytes [2,a,b,3,c] and length 4, the
	 * packet a,b is processed, then the packet at index 3 needs bytes up to index 6, so the loop
	 * stops and 3 is returned. A negative size byte also stops the loop.
	 */
	public int dataRead(byte[] buffer, int ofs, int length)
	{
		int index = ofs;
		int endIndex = index + length;
		while(index < endIndex && buffer[index] >= 0 && buffer[index] + index < endIndex)
		{
			this.packetSize = buffer[index];
			if(this.packet == null || this.packet.length < this.packetSize)
			{
				this.packet = new byte[this.packetSize];
			}
			System.arraycopy(buffer, index + 1, this.packet, 0, this.packetSize);
			processPacket();
			index += this.packetSize + 1;
		}
		return index - ofs;
	}

	private final int readPacket()
	{
		int retVal = END_OF_STREAM;
		try
		{
			// The connector may return a new array or reuse the one passed in, so the field always
			// keeps the returned reference.
			this.rawPacket = this.connector.read(this.rawPacket);
		}
		catch(IOException ex)
		{
			if(this.shouldRun)
			{
				
			}
			return IO_EXCEPTION;
		}
		if(this.rawPacket != null && this.rawPacket.length > 0)
		{
			this.packetSize = this.rawPacket[0];
			// An empty read, a null read or a size byte that does not fit the raw buffer is
			// reported as END_OF_STREAM, which stops the handler.
			if(this.packetSize >= 0 && this.packetSize < this.rawPacket.length)
			{
				if(this.packet == null || this.packet.length < this.packetSize)
				{
					this.packet = new byte[this.packetSize];
				}
				System.arraycopy(this.rawPacket, 1, this.packet, 0, this.packetSize);
				retVal = NORMAL_READ;
			}
		}
		return retVal;
	}
	
	private final void processPacket()
	{
		if(this.packetSize == 0)
		{
			return;
		}
		// Input data reports use their second byte as the report ID; any other first byte is only
		// examined as a handshake reply.
		if(this.packet[0] == ZcpProtocolHandler.THDR_DATA_INPUT)
		{
			if(this.packetSize < 2)
			{
				return;
			}
			// Before validation only the four descriptive reports pass; after validation an
			// invalid connection drops every report.
			if(!this.validationComplete)
			{
				switch(this.packet[1])
				{
				case INPUT_REPORT_ID_IXRILIA_VERSION:
				case INPUT_REPORT_ID_BUTTON_META_DATA:
				case INPUT_REPORT_ID_CONFIG_RESPONSE:
				case INPUT_REPORT_ID_PROTOCOL_VERSION:
					break;
				default:
					return;
				}
			}
			else if(!this.isValidConnection)
			{
				return;
			}
			switch(this.packet[1])
			{
			case INPUT_REPORT_ID_PROTOCOL_VERSION:
			{
				if(this.packetSize < MIN_PROTOCOL_VERSION_PACKET_SIZE)
				{
					break;
				}
				int major = getUint16(this.packet, 2);
				int minor = getUint16(this.packet, 4);
				int revision = getUint16(this.packet, 6);
				this.configuration.setProtocolVersionMajor(major);
				this.configuration.setProtocolVersionMinor(minor);
				this.configuration.setProtocolVersionRevision(revision);
				break;
			}
			case INPUT_REPORT_ID_IXRILIA_VERSION:
			{
				if(this.packetSize < MIN_VERSION_PACKET_SIZE)
				{
					break;
				}
				int softwareversion_major = getUint16(this.packet, 2);
				int softwareversion_minor = getUint16(this.packet, 4);
				int softwareversion_revision = getUint16(this.packet, 6);
				int platform_id = getUint16(this.packet, 8);
				int model_id = getUint16(this.packet, 10);
				short friendlyNameLength = getUint8(this.packet, 12);
				// The name length is clipped to the bytes actually present after offset 13.
				String friendlyName = getString(this.packet, 13, Math.min(friendlyNameLength, this.packetSize - 13));
				this.configuration.setFirmwareVersionMajor(softwareversion_major);
				this.configuration.setFirmwareVersionMinor(softwareversion_minor);
				this.configuration.setFirmwareVersionRevision(softwareversion_revision);
				this.configuration.setPlatformId(platform_id);
				this.configuration.setModelId(model_id);
				this.configuration.setModelName(friendlyName);
				break;
			}
			case INPUT_REPORT_ID_BUTTON_META_DATA:
			{
				if(this.packetSize < MIN_BUTTON_META_DATA_PACKET_SIZE)
				{
					break;
				}
				short buttonIndex = getUint8(this.packet, 2);
				short gameAction = getUint8(this.packet, 3);
				short labelByteCount = getUint8(this.packet, 4);
				String label = getString(this.packet, 5, Math.min(labelByteCount, this.packetSize - 5));
				// Metadata for an index at or beyond the configured button count is dropped, so
				// the button count must arrive before the metadata.
				if(buttonIndex < this.configuration.getButtonCount())
				{
					this.configuration.setButtonGameAction(buttonIndex, gameAction);
					this.configuration.setButtonLabel(buttonIndex, label);
				}
				break;
			}
			case INPUT_REPORT_ID_CONFIG_RESPONSE:
			{
				if(this.packetSize < MIN_CONFIG_PACKET_SIZE)
				{
					break;
				}
				byte item = this.packet[2];
				int value = getInt32(this.packet, 3);
				switch(item)
				{
				case CONFIG_BUTTON_COUNT:
					this.configuration.setButtonCount(value);
					break;
				case CONFIG_TWO_AXIS_JOYSTICK_COUNT:
					this.configuration.setJoystickCount(value);
					break;
				case CONFIG_TWO_AXIS_JOYSTICK_BITS_PER_SAMPLE:
					this.configuration.setJoystickBitsPerSample(value);
					break;
				// Only the first CONFIG_COMPLETE counts: configureConnection runs, then validity
				// is fixed from the collected configuration.
				case CONFIG_COMPLETE:
					if(!this.validationComplete)
					{
						configureConnection();
						setValidConnection(this.configuration.isValid());
					}
					break;
				case CONFIG_BATTERY_MAX_LEVEL:
					this.configuration.setMaximumBatteryLevel(value);
					break;
				case CONFIG_BATTERY_MIN_LEVEL:
					this.configuration.setMinimumBatteryLevel(value);
					break;
				case CONFIG_BATTERY_WARNING_LEVEL:
					this.configuration.setWarningBatteryLevel(value);
					break;
				default:
					break;
				}
				break;
			}
			case INPUT_REPORT_ID_BUTTONS:
			{
				if(this.packetSize < MIN_BUTTON_PACKET_SIZE)
				{
					break;
				}
				
				// Copies the six key code bytes at packet offsets 2 to 7 into newButtonsDown.
				for(int newIndex = KEY_START_INDEX, destIndex = 0; newIndex < KEY_START_INDEX + NUM_KEYS_PER_REPORT; ++newIndex)
				{
				    this.newButtonsDown[destIndex++] = getUint8(this.packet, newIndex);
				}
				int oldIndex = 0;
				// Merges the new and old key lists as ascending lists. An equal code is still
				// held, a smaller new code is a press, and a larger one means the old code was
				// released, so newIndex is stepped back to compare again. For example, old [4,7]
				// and new [4,9] produce a release of 7 and then a press of 9.
				for(int newIndex = 0; newIndex < this.newButtonsDown.length; ++newIndex)
                {
                    if(this.newButtonsDown[newIndex] == KEYCODE_NO_EVENT)
                    {
                        newIndex = this.newButtonsDown.length;
                    }
                    else if(this.newButtonsDown[newIndex] == KEYCODE_ERROR_ROLLOVER)
                    {
                        this.newButtonsDown[newIndex] = KEYCODE_NO_EVENT;
                    }
                    else if(oldIndex < this.oldButtonsDown.length && this.newButtonsDown[newIndex] == this.oldButtonsDown[oldIndex])
                    {
                        ++oldIndex;
                    }
                    else if(oldIndex >= this.oldButtonsDown.length || this.newButtonsDown[newIndex] < this.oldButtonsDown[oldIndex])
                    {
                        this.controller.fire_buttonPressed(this.newButtonsDown[newIndex]);
                    }
                    else
                    {
                        this.controller.fire_buttonReleased(this.oldButtonsDown[oldIndex]);
                        ++oldIndex;
                        --newIndex;
                    }
                }
				// Old codes left unmatched after the new list ended were released.
				while(oldIndex < this.oldButtonsDown.length && this.oldButtonsDown[oldIndex] != KEYCODE_NO_EVENT)
				{
					this.controller.fire_buttonReleased(this.oldButtonsDown[oldIndex]);
					++oldIndex;
				}
				for(int index = 0; index < this.oldButtonsDown.length; ++index)
				{
					this.oldButtonsDown[index] = this.newButtonsDown[index];
				}
				break;
			}
			case INPUT_REPORT_ID_2AXIS_JOYSTICK_8_BIT:
			case INPUT_REPORT_ID_CONTINUOUS_RAW_SCALED_2AXIS_JOYSTICK_8_BIT:
			{
				if(this.packetSize < MIN_2AXIS_JOYSTICK_8_BIT_PACKET_SIZE)
				{
					break;
				}
				// The top bit of the index byte is masked off, so only indexes 0 to 127 are passed
				// on.
				byte joystickIndex = (byte)(this.packet[2] & 0x7F);
				byte joystickX = getInt8(this.packet, 3);
				byte joystickY = getInt8(this.packet, 4);
				// The continuous variant fires only when X or Y changed from its previous report;
				// the other 8-bit report fires every time.
				if(this.packet[1] == INPUT_REPORT_ID_CONTINUOUS_RAW_SCALED_2AXIS_JOYSTICK_8_BIT)
				{
					if(joystickX != this.lastContinuousX || joystickY != this.lastContinuousY)
					{
						this.lastContinuousX = joystickX;
						this.lastContinuousY = joystickY;
					}
					else
					{
						break;
					}
				}
				this.controller.fire_joystickMoved(joystickIndex, joystickX, joystickY, this.configuration.getMinJoystickValue(), this.configuration
						.getMaxJoystickValue(), this.configuration.getMinJoystickValue(), this.configuration.getMaxJoystickValue());
				break;
			}
			case INPUT_REPORT_ID_2AXIS_JOYSTICK_16_BIT:
			{
				if(this.packetSize < MIN_2AXIS_JOYSTICK_16_BIT_PACKET_SIZE)
				{
					break;
				}
				byte joystickIndex = (byte)(this.packet[2] & 0x7F);
				short joystickX = getInt16(this.packet, 3);
				short joystickY = getInt16(this.packet, 5);
				this.controller.fire_joystickMoved(joystickIndex, joystickX, joystickY, this.configuration.getMinJoystickValue(), this.configuration
						.getMaxJoystickValue(), this.configuration.getMinJoystickValue(), this.configuration.getMaxJoystickValue());
				break;
			}
			case INPUT_REPORT_ID_2AXIS_JOYSTICK_32_BIT:
			{
				if(this.packetSize < MIN_2AXIS_JOYSTICK_32_BIT_PACKET_SIZE)
				{
					break;
				}
				byte joystickIndex = (byte)(this.packet[2] & 0x7F);
				int joystickX = getInt32(this.packet, 3);
				int joystickY = getInt32(this.packet, 7);
				this.controller.fire_joystickMoved(joystickIndex, joystickX, joystickY, this.configuration.getMinJoystickValue(), this.configuration
						.getMaxJoystickValue(), this.configuration.getMinJoystickValue(), this.configuration.getMaxJoystickValue());
				break;
			}
			case INPUT_REPORT_ID_BATTERY:
			{
				if(this.packetSize < MIN_BATTERY_PACKET_SIZE)
				{
					break;
				}
				int batteryValue = getUint16(this.packet, 2);
				int maximumBatteryLevel = this.configuration.getMaximumBatteryLevel();
				int warningBatteryLevel = this.configuration.getWarningBatteryLevel();
				int minimumBatteryLevel = this.configuration.getMinimumBatteryLevel();
				// Clamps the reading into the configured range; with min 10 and max 100, a reading
				// of 120 becomes 100 and a reading of 5 becomes 10.
				if(batteryValue >= minimumBatteryLevel)
				{
					if(batteryValue > maximumBatteryLevel)
					{
						batteryValue = maximumBatteryLevel;
					}
				}
				else
				{
					batteryValue = minimumBatteryLevel;
				}
				this.controller.fire_batteryUpdate(batteryValue, maximumBatteryLevel, warningBatteryLevel, minimumBatteryLevel);
				break;
			}
			default:
				break;
			}
		}
		else if((this.packet[0] & MESSAGE_TYPE_MASK) == HANDSHAKE_MESSAGE_TYPE)
		{
			byte handshakeResult;
			switch(this.packet[0])
			{
			case HANDSHAKE_SUCCESSFUL:
			case HANDSHAKE_NOT_READY:
			case HANDSHAKE_ERR_INVALID_REPORT_ID:
			case HANDSHAKE_ERR_UNSUPPORTED_REQUEST:
			case HANDSHAKE_ERR_INVALID_PARAMETER:
			case HANDSHAKE_ERR_FATAL:
            case HANDSHAKE_ERR_UNKNOWN:
				handshakeResult = this.packet[0];
				break;
			default:
				handshakeResult = HANDSHAKE_UNRECOGNIZED;
				break;
			}
			// Notifies a thread blocked in sendMessageWaitOnHandshakeResponse waiting on this
			// lock.
			synchronized(this.lastHandshakeResultLock)
			{
				this.lastHandshakeResult = handshakeResult;
				this.lastHandshakeResultLock.notify();
			}
		}
	}
	
	public final boolean supportsSetDeviceLocalNameMessageRequest()
	{
		boolean retVal;
		// Model 3 with firmware 1.1 is excluded outright; otherwise the protocol version must be
		// at least 1.1, so 1.0 returns false and 2.0 returns true.
		if(this.configuration.getModelId() == 3 
				&& this.configuration.getFirmwareVersionMajor() == 1 && this.configuration.getFirmwareVersionMinor() == 1)
		{
			retVal = false;
		}
		else if(this.configuration.getProtocolVersionMajor() > 1 
				|| this.configuration.getProtocolVersionMajor() == 1 && this.configuration.getProtocolVersionMinor() >= 1)
		{
			retVal = true;
		}
		else
		{
			retVal = false;
		}
		return retVal;
	}
	
	/**
	 * Throws IllegalArgumentException for a blank name or for one longer than 31 encoded bytes,
	 * and IllegalStateException if the encoding is unsupported.
	 */
	private final byte[] validateAndFormatDeviceLocalName(String deviceLocalName)
	{
		if(deviceLocalName.trim().length() <= 0)
		{
			throw new IllegalArgumentException();
		}
		byte[] strBytes;
		try
		{
			strBytes = deviceLocalName.getBytes(State.subSequence(171, ""));
		}
		catch(UnsupportedEncodingException ex)
		{
			throw new IllegalStateException();
		}
		if(strBytes.length > MAX_FRIENDLY_NAME_LENGTH_WITHOUT_NULL_TERMINATOR)
		{
			throw new IllegalArgumentException();
		}
		return strBytes;
	}
	
	public final boolean setDeviceLocalName(String deviceLocalName)
	{
		boolean retVal = false;
		if(!supportsSetDeviceLocalNameMessageRequest())
		{
			throw new IllegalStateException();
		}
		byte[] deviceNameBytes = validateAndFormatDeviceLocalName(deviceLocalName);
		// Layout: a size byte of 35, the output header, the report ID, the name length, up to 31
		// name bytes from index 4, and a zero byte at index 35, which follows the last possible
		// name byte at index 34.
		byte[] message = new byte[SET_DEVICE_NAME_MSG_LENGTH + 1];
		message[0] = SET_DEVICE_NAME_MSG_LENGTH;
		message[1] = THDR_DATA_OUTPUT;
		message[2] = OUTPUT_REPORT_ID_SET_DEVICE_LOCAL_NAME;
		message[3] = (byte)deviceNameBytes.length;
		System.arraycopy(deviceNameBytes, 0, message, 4, deviceNameBytes.length);
		message[message.length - 1] = 0;
		if(sendMessageWaitOnHandshakeResponse(message, SET_DEVICE_LOCAL_NAME_TIMEOUT_MS) == HANDSHAKE_SUCCESSFUL)
		{
			retVal = true;
		}
		return retVal;
	}
	
	private final byte sendMessageWaitOnHandshakeResponse(byte[] message, long timeoutMs)
	{
		synchronized(this.lastHandshakeResultLock)
		{
			// Reset before writing so that a reply from an earlier message cannot be mistaken for
			// this one; if no reply arrives in time, HANDSHAKE_NO_VALUE is returned. The wait
			// releases the lock, which lets processPacket store the reply.
			this.lastHandshakeResult = HANDSHAKE_NO_VALUE;
			try
			{
				this.connector.write(message);
			}
			catch(IOException ex)
			{
				if(this.shouldRun)
				{
					this.safeStop();
				}
			}
			try
			{
				this.lastHandshakeResultLock.wait(timeoutMs);
			}
			catch(InterruptedException ie)
			{
				
			}
			return this.lastHandshakeResult;
		}
	}

	/**
	 * Does nothing after stop, and sends its extra writes only when DeviceFactory.isBlackberry()
	 * is true.
	 */
	private final void configureConnection()
	{
		if(!this.shouldRun)
		{
			return;
		}
		if(DeviceFactory.isBlackberry())
		{
			configureConnectionBlackberry();
		}
	}
	
	private final void configureConnectionBlackberry()
	{
		// Model 3 firmware older than 1.1 receives two writes; every other device receives one.
		if(this.configuration.getModelId() == 3 &&
				this.configuration.getFirmwareVersionMajor() <= 1 
				&& this.configuration.getFirmwareVersionMinor() < 1)
		{
			try
			{
				this.connector.write(new byte[] {});
				this.connector.write(new byte[] {});
			}
			catch(IOException ex)
			{
				if(this.shouldRun)
				{
					this.safeStop();
				}
			}
		}
		else
		{
			try
			{
				this.connector.write(new byte[] {});
			}
			catch(IOException ex)
			{
				if(this.shouldRun)
				{
					this.safeStop();
				}
			}
		}
	}
	
	private final void setValidConnection(boolean isValidConnection)
	{
		synchronized(this.connectionValidationLock)
		{
			// Only the first call has any effect. It fixes validity, publishes the configuration
			// to a valid controller, wakes waiters and cancels the validation timer so the timeout
			// cannot stop an already decided connection.
			if(!this.validationComplete)
			{
				this.validationComplete = true;
				this.isValidConnection = isValidConnection;
				if(this.isValidConnection)
				{
					this.controller.setConfiguration(this.configuration);
					this.controller.fire_connectionEvent(this.configuration);
				}
				this.connectionValidationLock.notify();
				if(this.timer != null)
				{
					this.timer.cancel();
					this.timer = null;
				}
			}
		}
	}
	
	public void waitForValidation() throws InterruptedException
	{
		synchronized(this.connectionValidationLock)
		{
			// Loops so that a spurious wakeup cannot return before validation completes.
			while(!this.validationComplete)
			{
				this.connectionValidationLock.wait();
			}
		}
	}
	
	public boolean isValidConnection()
	{
		return this.isValidConnection;
	}

	private static byte getInt8(byte[] buffer, int ofs)
	{
		return buffer[ofs];
	}

	private static short getUint8(byte[] buffer, int ofs)
	{
		return (short)(buffer[ofs] & 0xFF);
	}

	/**
	 * Big-endian and signed; bytes 0xFF, 0xFE give -2, while getUint16 on the same bytes gives
	 * 65534.
	 */
	private static short getInt16(byte[] b, int offset)
	{
		return (short)((b[offset + 0] & 0xFF) << 8 | (b[offset + 1] & 0xFF) << 0);
	}

	private static int getUint16(byte[] b, int offset)
	{
		return ((b[offset + 0] & 0xFF) << 8) | ((b[offset + 1] & 0xFF) << 0);
	}

	/**
	 * Big-endian signed 32-bit value; bytes 0,0,1,2 give 258.
	 */
	private static int getInt32(byte[] b, int offset)
	{
		return ((b[offset + 0] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8) | ((b[offset + 3] & 0xFF) << 0);
	}

	/**
	 * Returns null when the encoding is unsupported, so callers may receive a null name or label.
	 */
	private static String getString(byte[] b, int offset, int length)
	{
		String str = null;
		try
		{
			str = new String(b, offset, length, star_on_androidll.regionMatches("", 91));
		}
		catch(UnsupportedEncodingException e)
		{

		}
		return str;
	}
	
	public final IStreamConnector getConnector()
	{
	    return this.connector;
	}
	
}
