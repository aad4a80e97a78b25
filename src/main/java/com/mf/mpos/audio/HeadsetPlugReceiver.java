/*
 * Keeps a public plugged flag for the wired headset jack. The flag is seeded from AudioManager at
 * construction and then updated from every headset-plug broadcast this receiver gets.
 */
package com.mf.mpos.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/** Tracks whether a headset (the audio reader) is plugged into the jack. */
public class HeadsetPlugReceiver extends BroadcastReceiver {
	public boolean plugged = false;
	private final AudioManager audioManager;

	public HeadsetPlugReceiver(AudioManager am) {
		this.audioManager = am;
		// A null AudioManager starts the flag as unplugged.
		this.plugged = am != null && am.isWiredHeadsetOn();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			// The broadcast's state extra is 1 when plugged; a missing extra defaults to 0 and
			// reads as unplugged.
			plugged = intent.getIntExtra("state", 0) == 1;
		}
	}
}
