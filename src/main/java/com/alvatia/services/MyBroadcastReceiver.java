/*
 * Reacts to a broadcast carrying a "vehiclename" extra by playing the warning sound, opening
 * ShowDialog with that name under "vehicle" and showing a toast. Broadcasts without the extra are
 * ignored.
 */
package com.alvatia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.alvatia.vamos.R;
import com.alvatia.vamos.ShowDialog;

public class MyBroadcastReceiver extends BroadcastReceiver {
	String vehiclename;
	MediaPlayer mediaPlayer;

	@Override
	public void onReceive(Context context, Intent intent) {
		vehiclename = intent.getStringExtra("vehiclename");
		if(vehiclename != null)
		{
			mediaPlayer = MediaPlayer.create(context, R.raw.warning);
			// A new player is created for each broadcast and is released when playback completes.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
			Intent i = new Intent(context.getApplicationContext(), ShowDialog.class);
			// NEW_TASK is needed because the receiver's context is not an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("vehicle", vehiclename);
			context.startActivity(i);
			Toast.makeText(context, "Safe Alarm on....", Toast.LENGTH_LONG).show();
		}
		
	}
	

}
