/*
 * Stops and releases a finished player, then clears NativeCallback's shared mediaPlayer reference.
 */
package com.ralvatia.tool;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.release();
		NativeCallback.mediaPlayer = null;
	}
}
