package com.alvatia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.alvatia.vamos.R;
import com.alvatia.vamos.ShowDialog;

/**
 * Plays the warning sound and opens ShowDialog with the Fuel Filled Alarm for the vehicle named in the
 * "vehiclename" extra. Broadcasts without that extra are ignored.
 */
public class FuelFillBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String vehiclename = intent.getStringExtra("vehiclename");
		if (vehiclename != null) {
			MediaPlayer player = MediaPlayer.create(context, R.raw.warning);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
			Intent i = new Intent(context.getApplicationContext(), ShowDialog.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("vehicle", vehiclename);
			i.putExtra("alarm", alarmName());
			context.startActivity(i);
		}
	}

	String alarmName() {
		return "Fuel Filled Alarm";
	}
}
