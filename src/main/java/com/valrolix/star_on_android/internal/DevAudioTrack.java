/*
 * Plays a movie held in memory through one shared MediaPlayer. PFsetMovie writes the bytes to a
 * private app file and builds the player from VideoProvider's content URI. A state field gates
 * each PF call, moving from idle to prepared, then to playing or paused, and on to stopped or
 * completed. A stopped player is rebuilt from the saved bytes on the next play. The completion
 * callback counts down loops and reports each restart or the final end to native code under
 * notifyId.
 */
package com.valrolix.star_on_android.internal;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.valrolix.star_on_android.StarPlayer;
import com.ixrilia.zc.ui.State;

import java.io.IOException;
import java.io.OutputStream;

public class DevAudioTrack implements MediaPlayer.OnCompletionListener {
	private static final String TAG = "DevAudioTrack";
	private static final boolean DEBUG = false;

	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARED = 1;
	private static final int STATE_PLAYING = 2;
	private static final int STATE_PAUSED = 3;
	private static final int STATE_COMPLETED = 4;
	private static final int STATE_STOPPED = 5;

	private static final int EVENT_COMPLETED = 13;
	private static final int EVENT_STARTED = 11;

	private byte[] movieData;

	private MediaPlayer player;
	private int state;
	/**
	 * Position saved by PFstop, because PFgetCurrentTime reports it while stopped instead of
	 * asking the player.
	 */
	private int stopPosition;
	/**
	 * Volume on a 0..100 scale, kept so that prepare can apply it to each new player.
	 */
	private int volume;
	private int loopCount;
	private int notifyId;

	private Context context;

	private static DevAudioTrack instance;

	public static DevAudioTrack getInstance() {
		if (instance == null) {
			instance = new DevAudioTrack();
		}
		return instance;
	}

	private DevAudioTrack() {
		context = StarPlayer.getStarPlayer();
	};

	/**
	 * Also resets one loop and full volume, so it belongs before PFsetMovie and PFplay.
	 */
	public final void PFsetnid(int id) {
		notifyId = id;
		loopCount = 1;
		volume = 100;
	}

	public final int PFsetMovie(byte[] data) {
		state = STATE_IDLE;
		movieData = data;
		return prepare(data);
	}

	public synchronized final int PFplay(int offset, int loop) {
		if (state == STATE_IDLE) {
			return -1;
		}

		// A stopped player cannot be restarted, so a new one is built from movieData.
		if (state == STATE_STOPPED) {
			int ret = prepare(movieData);
			if (ret != 0) {
				return ret;
			}
		}

		loopCount = loop;
		// Offset is in milliseconds, as MediaPlayer.seekTo expects.
		player.seekTo(offset);
		player.start();
		state = STATE_PLAYING;
		return 0;
	}

	public synchronized final int PFsuspend() {
		// Only a playing or paused player can be paused.
		if ((state == STATE_IDLE) || (state == STATE_PREPARED)
				|| (state == STATE_STOPPED) || (state == STATE_COMPLETED)) {
			return -1;
		}
		player.pause();
		state = STATE_PAUSED;
		return 0;
	}

	public synchronized final int PFresume() {
		if (state != STATE_PAUSED) {
			return -1;
		}
		player.start();
		state = STATE_PLAYING;
		return 0;
	}

	public synchronized final int PFstop() {
		if (state == STATE_IDLE) {
			return -1;
		}
		stopPosition = player.getCurrentPosition();
		player.stop();
		state = STATE_STOPPED;
		return 0;
	}

	public synchronized final int PFdelete() {
		state = STATE_IDLE;
		if (player != null) {
			player.release();
			player = null;
		}
		return 0;
	}

	public synchronized final int PFsetVolume(int vol) {
		volume = vol;
		// Maps 0..100 to 0.0..1.0; 50 gives 0.5.
		float dvol = (float) (vol / 100.0);
		if (player != null) {
			player.setVolume(dvol, dvol);
		}
		return 0;
	}

	public synchronized final int PFgetCurrentTime() {
		if (state == STATE_STOPPED) {
			return stopPosition;
		}
		if (state == STATE_COMPLETED) {
			return 0;
		}
		return player.getCurrentPosition();
	}

	public synchronized final int PFgetTotalTime() {
		return player.getDuration();
	}

	/**
	 * Returns writeFile's code unchanged: -1 if opening or writing fails, -2 if closing fails. It
	 * returns -1 when MediaPlayer.create yields null. On success the old player is released and
	 * the new one, already prepared by create, takes its place.
	 */
	private synchronized int prepare(byte[] data) {
		int ret = 0;
		ret = writeFile(data, State.subSequence(71, ""));
		if (ret == 0) {
			Uri uri = VideoProvider.getContentUri(context);
			if (player != null) {
				player.release();
				player = null;
			}
			player = MediaPlayer.create(context, uri);
			if (player == null) {
				state = STATE_IDLE;
				return -1;
			}
			player.setOnCompletionListener(this);
			float dvol = (float) (volume / 100.0);
			player.setVolume(dvol, dvol);
			state = STATE_PREPARED;
			context.deleteFile(State.subSequence(4, ""));
		}
		return ret;
	}

	private int writeFile(byte[] data, String filename) {
		OutputStream os = null;
		int ret = 0;

		try {
			os = context.openFileOutput(filename, Context.MODE_PRIVATE);
			os.write(data);
		} catch (IOException e) {
			ret = -1;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				ret = -2;
			}
		}
		return ret;
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		int type = EVENT_STARTED;
		// A positive count restarts and counts down, zero ends playback, and a negative count
		// loops forever. PFplay(0, 2) plays three times before EVENT_COMPLETED is sent.
		if (loopCount > 0) {
			loopCount--;
			player.start();
		} else if (loopCount == 0) {
			type = EVENT_COMPLETED;
			state = STATE_COMPLETED;
		} else {
			player.start();
		}
		nativeNotifyEvent(type, notifyId, 0);
	}

	private static native void nativeNotifyEvent(int reason, int playerId,
			int position);
}
