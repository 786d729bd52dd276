/*
 * Streams 16-bit stereo PCM at 32000 Hz through an AudioTrack, using a ring of fixed 768-short
 * chunks in pcmBuffer and a separate write thread. open() sizes the buffers, starts the thread and
 * playback, then queues one message per chunk slot, so the still-zero ring is written once. After
 * that, each periodic position callback copies the next chunk in from FapWrapper at writePos and
 * queues one more message. For each message it takes, the write thread writes the chunk at
 * playPos, so both positions move over the ring in step, and the queue is their only handshake.
 * One MessageClass object is reused for every entry, and its finished flag ends the thread.
 */
package com.brimeto.android.fap.device;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.AudioTrack.OnPlaybackPositionUpdateListener;
import android.util.Log;

import com.valrolix.FapWrapper;

public class FAPWaveOut extends NotifyClass implements OnPlaybackPositionUpdateListener {
	private static final boolean DEBUG = false;
	private AudioTrack audioTrack;
	private static final int SAMPLE_RATE = 32000;
	private MessageClass message = null;
	/**
	 * Step by which open() grows the AudioTrack size. A chunk is half of it: 768 shorts, or 384
	 * stereo frames.
	 */
	private static final int BUFFER_UNIT = 1536;
	private static final int CHUNK_SIZE = BUFFER_UNIT / 2;
	private int bufferSize = 0;
	private int halfBuffer = 0;
	private int minBufferSize = 0;
	private int periods = 0;
	private short[] pcmBuffer;
	private short[] chunkBuffer;
	/**
	 * writePos is where the callback fills next and playPos is where the write thread reads next.
	 * Both step by CHUNK_SIZE and wrap to 0 at halfBuffer.
	 */
	private int writePos = 0;
	private int playPos = 0;
	private int streamType = AudioManager.STREAM_MUSIC;
	private FAPWriteThread writeThread; 
	/**
	 * 384 frames: with two 16-bit channels this is exactly one 768-short chunk, so each
	 * notification matches one chunk played. At 32000 Hz that is 12 ms.
	 */
	private static final int NOTIFICATION_PERIOD = CHUNK_SIZE / 2;
	private int tablePos = 0;
	/**
	 * Read only by fillTone, one entry per stereo frame, cycling through tablePos.
	 */
	private short[] toneTable = 
		new short[] {-7 ,3198 ,6279 ,9118 ,11608 ,13651 ,15170 ,16105 ,16422 ,16108 ,15176 ,13659 ,11617 ,9129 ,6290 ,3210 ,5 ,
				-3197 ,-6278 ,-9119 ,-11608 ,-13651 ,-15170 ,-16107 ,-16423 ,-16107 ,-15174 ,-13659 ,-11617 ,-9129 ,-6290 ,-3210 ,
				-7 ,3198 ,6278 ,9119 ,11608 ,13651 ,15170 ,16105 ,16423 ,16108 ,15175 ,13658 ,11617 ,9129 ,6291 ,3210 ,6 ,
				-3198 ,-6278 ,-9119 ,-11608 ,-13651 ,-15170 ,-16106 ,-16422 ,-16108 ,-15175 ,-13659 ,-11617 ,-9129 ,-6289 ,-3211 ,
				-7 ,3197 ,6279 ,9118 ,11608 ,13651 ,15170 ,16105 ,16421 ,16108 ,15175 ,13657 ,11617 ,9129 ,6291 ,3210 ,6 ,
				-3198 ,-6278 ,-9119 ,-11608 ,-13651 ,-15169 ,-16106 ,-16422 ,-16108 ,-15174 ,-13657 ,-11617 ,-9129 ,-6290 ,-3211 ,-6 ,
				3198 ,6280 ,9119 ,11608 ,13652 ,15170 ,16106 ,16422 ,16108 ,15174 ,13658 ,11616 ,9129 ,6289 ,3211 ,7 ,
				-3198 ,-6279 ,-9119 ,-11609 ,-13651 ,-15170 ,-16106 ,-16423 ,-16108 ,-15175 ,-13658 ,-11616 ,-9129 ,-6290 ,-3210 ,-6 ,
				3197 ,6279 ,9119 ,11607 ,13651 ,15171 ,16105 ,16422 ,16108 ,15175 ,13658 ,11617 ,9130 ,6291 ,3210 ,6 ,
				-3198 ,-6278 ,-9118 ,-11609 ,-13651 ,-15169 ,-16105 ,-16422 ,-16108 ,-15174 ,-13657 ,-11617 ,-9129 ,-6291 ,-3210 ,-7 ,
				3198 ,6278 ,9119 ,11608 ,13652 ,15170 ,16105 ,16422 ,16108 ,15174 ,13658 ,11616 ,9129 ,6290 ,3210 ,6 ,
				-3198 ,-6279 ,-9119 ,-11608 ,-13650 ,-15170 ,-16106 ,-16422 ,-16109 ,-15175 ,-13659 ,-11617 ,-9130 ,-6290 ,-3210 ,-6 ,
				3198 ,6279 ,9118 ,11608 ,13651 ,15169 ,16106 ,16422 ,16108 ,15175 ,13658 ,11617 ,9129 ,6290 ,3210 ,6 ,
				-3198 ,-6279 ,-9118 ,-11608 ,-13651 ,-15170 ,-16105 ,-16423 ,-16108 ,-15175 ,-13659 ,-11617 ,-9128 ,-6291 ,-3211 ,-5 ,
				3197 ,6279 ,9119 ,11609 ,13651 ,15169 ,16106 ,16422 ,16108 ,15175 ,13659 ,11617 ,9129 ,6290 ,3210 ,6 ,
				-3197 ,-6279 ,-9119 ,-11609 ,-13652 ,-15170 ,-16106 ,-16422 ,-16108 ,-15175 ,-13657 ,-11617 ,-9129 ,-6290 ,-3210 ,-7 ,
				3198 ,6279 ,9119 ,11608 ,13651 ,15170 ,16106 ,16422 ,16108 ,15175 ,13657 ,11617 ,9129 ,6291 ,3210 ,6 ,
				-3198 ,-6279 ,-9118 ,-11608 ,-13651 ,-15170 ,-16106 ,-16422 ,-16108 ,-15175 ,-13659 ,-11617 ,-9128 ,-6290 ,-3210 ,-7 ,
				3198 ,6279 ,9118 ,11608 ,13651 ,15170 ,16106 ,16423 ,16108 ,15175 ,13658 ,11618 ,9128 ,6290 ,3210 ,6 ,
				-3197 ,-6279 ,-9119 ,-11609 ,-13652 ,-15170 ,-16106 ,-16423 ,-16108 ,-15175 ,-13658 ,-11617 ,-9128 ,-6291 ,-3211 ,-6 ,
				3198 ,6280 ,9119 ,11608 ,13651 ,15170 ,16106 ,16422 ,16108 ,15175 ,13658 ,11617 ,9129 ,6290 ,3211 ,6 ,
				-3198 ,-6279 ,-9119 ,-11608 ,-13652 ,-15171 ,-16105 ,-16423 ,-16108 ,-15175 ,-13658 ,-11616 ,-9129 ,-6290 ,-3210 ,-7 ,
				3198 ,6279 ,9119 ,11608 ,13651 ,15171 ,16106 ,16423 ,16108 ,15175 ,13658 ,11617 ,9129 ,6291 ,3210 ,6 ,
				-3197 ,-6279 ,-9119 ,-11608 ,-13651 ,-15170 ,-16106 ,-16422 ,-16108 ,-15175 ,-13659 ,-11617 ,-9129 ,-6290 ,-3210};

	/**
	 * Static accessors that the inner write thread uses to reach this instance's ring state.
	 */
	public static AudioTrack getAudioTrack(FAPWaveOut fap) {
		return fap.audioTrack;
	}

	public static short[] getPcmBuffer(FAPWaveOut fap) {
		return fap.pcmBuffer;
	}

	public static int getHalfBuffer(FAPWaveOut fap) {
		return fap.halfBuffer;
	}
	
	public static void setPlayPos(FAPWaveOut fap, int playPos) {
		fap.playPos = playPos;
	}

	public static int getPlayPos(FAPWaveOut fap) {
		return fap.playPos;
	}

	public void open() {
		// A second open() while already open returns here without starting another thread.
		if(this.audioTrack != null){
			return;
		}
		
		// The thread starts before the AudioTrack exists, but it blocks in dequeue until the
		// priming loop at the end of open() queues its first message.
		writeThread = new FAPWriteThread(this);
		message = new MessageClass();
		writeThread.start();
		minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		bufferSize = 0;
		periods = 0;
		// Rounds the platform minimum up to whole units. For example, a minimum of 4000 takes
		// units of 1536, 3072 and 4608, which gives periods 3 and bufferSize 4608.
		while(bufferSize < minBufferSize){
			bufferSize += BUFFER_UNIT;
			periods++;
		}
		// The constructor takes bytes, so after this doubling (9216 in the example), halfBuffer of
		// 4608 shorts is the same byte size as the whole AudioTrack buffer, or six chunks.
		bufferSize <<= 1;
		halfBuffer = bufferSize / 2;
		audioTrack = new AudioTrack(
				streamType,
				SAMPLE_RATE,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT,
				bufferSize,
				AudioTrack.MODE_STREAM);
		if( audioTrack == null ) {
			Log.v(com.ixrilia.zc.ui.State.subSequence(429, "KO_Gpdv[`b7]KHTN"), "Can not create AudioTrack");
		}
		pcmBuffer = new short[halfBuffer];
		chunkBuffer = new short[CHUNK_SIZE];

		audioTrack.setPositionNotificationPeriod(NOTIFICATION_PERIOD);
		audioTrack.setPlaybackPositionUpdateListener(this);
		audioTrack.play();
		// periods << 1 equals halfBuffer / CHUNK_SIZE (6 in the example), so every chunk of the
		// still-zero pcmBuffer is written once before the callbacks start refilling from chunk 0.
		for(int i=0; i < periods << 1; i++){
			enqueue(message);
		}
	}

	/**
	 * Must follow open(). Chunks still queued are dropped, so that a later open() does not hand them
	 * to its new write thread; the finished message then makes the write thread's loop end.
	 */
	public void close(){
		audioTrack.stop();
		audioTrack.release();
		audioTrack = null;
		message.setFinished(true);
		clear();
		enqueue(message);
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		if(audioTrack != null){
			fillNextChunk();
		}
	}

	/**
	 * Because halfBuffer is a whole number of chunks, writePos returns exactly to 0, and the copy
	 * never runs past the end of pcmBuffer.
	 */
	private synchronized final void fillNextChunk() {
		FapWrapper.writeWaveOutWide(chunkBuffer);

		System.arraycopy(chunkBuffer, 0, pcmBuffer, writePos, CHUNK_SIZE);

		/* let the write thread output this chunk */
		message.setFinished(false);
		// Every queue entry is this same object, so the thread reads the flag as it is when the
		// entry is dequeued, not as it was when queued.
		enqueue(message);
		writePos += CHUNK_SIZE;
		if(writePos >= halfBuffer){
			writePos = 0;
		}
	}

	/**
	 * streamType is read only when open() builds the AudioTrack. A change made while open takes
	 * effect at the next open() after close(), and a call made while closed is ignored.
	 */
	public void mode(int mode){
		if(audioTrack != null){
			streamType = mode;
		}
	}

	/**
	 * The int is widened to a float gain for both channels. AudioTrack clamps gain to at most 1.0,
	 * so 0 mutes and any level of 1 or more plays at full gain.
	 */
	public void volume(int level){
		if(audioTrack != null){
			audioTrack.setStereoVolume(level, level);
		}
	}

	/**
	 * Each table entry fills both shorts of one stereo frame, so one chunk uses 384 entries.
	 * tablePos carries over between calls, so the next chunk continues where the last one stopped.
	 */
	private final void fillTone(){
		/* fill chunk with 768 samples */
		for(int i=0; i < CHUNK_SIZE; i += 2){
			pcmBuffer[writePos + i] = toneTable[tablePos];
			pcmBuffer[writePos + i + 1] = toneTable[tablePos];
			tablePos++;
			if(tablePos >= toneTable.length){
				tablePos = 0;
			}
		}
		/* let the write thread output this chunk */
		message.setFinished(false);
		enqueue(message);
		writePos += CHUNK_SIZE;
		if(writePos >= halfBuffer){
			writePos = 0;
		}
	}

	class FAPWriteThread  extends Thread {
		private NotifyClass notifier = null;
		/**
		 * The notifier is the enclosing FAPWaveOut, whose queue is fed by open(), the callbacks
		 * and close().
		 */
		public FAPWriteThread(NotifyClass nClass){
			notifier = nClass;
		}

		@Override
		public void run() {
			// Each message allows one chunk write. AudioTrack.write in stream mode blocks until
			// the data is accepted, which paces the loop to playback. A message with finished true
			// ends the loop without writing.
			while(notifier.dequeue().getFinished() != true) {
				getAudioTrack(FAPWaveOut.this).write(getPcmBuffer(FAPWaveOut.this), getPlayPos(FAPWaveOut.this), CHUNK_SIZE);
				setPlayPos(FAPWaveOut.this, getPlayPos(FAPWaveOut.this) + CHUNK_SIZE);
				if(getPlayPos(FAPWaveOut.this) >= getHalfBuffer(FAPWaveOut.this)){
					setPlayPos(FAPWaveOut.this, 0);
				}
			}

		}
	}

}
