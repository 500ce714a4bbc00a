/*
 * Launch screen: on creation it starts the messaging service, loads the default preferences and
 * asks the Play update manager whether an update is available. An available update that allows the
 * immediate type starts the update flow. A failed check, no update, or an update flow that comes
 * back without RESULT_OK starts a two-second timer thread that closes this screen and opens the
 * next one chosen from saved preferences. onStop cancels a pending timer and onStart starts a
 * fresh one, so the wait restarts in full after the screen returns.
 */
package com.alvatia.vamos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.alvatia.services.MyFirebaseMessagingService;
import com.alvatia.utils.Constant;

public class LandingPage extends AppCompatActivity 
{
	Context context = this;
	SharedPreferences sp;
     DBHelper dbhelper;
		private int REQUEST_CODE_UPDATE =2;
	AppUpdateManager appUpdateManager;
	/**
	 * Volatile because the main thread writes this field while the timer thread reads it to decide
	 * whether it is still the current timer.
	 */
	private volatile Thread timerThread;
	private boolean restartTimer = false;

	@Override
	protected void onStart()
	{
		super.onStart();
		// Only true when onStop cancelled a running timer; on the first start no timer exists yet,
		// and the update check starts one.
		if (restartTimer) {
			restartTimer = false;
			splashScreenTimer();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// If the update check is still pending, no timer exists and nothing is flagged, so onStart
		// will not start a second one.
		if (timerThread != null) {
			// Clearing the field cancels the pending thread, because its identity check then fails
			// and it returns without navigating.
			timerThread = null;
			restartTimer = true;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing_page);
		gcmSetup();
		Constant.mIsFirstTime = true;
		// sp must be set before inappupdate, since every path out of the update check can reach
		// the timer, which reads sp.
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		inappupdate();
	}

	private void inappupdate() {
		appUpdateManager = AppUpdateManagerFactory.create(this);
		appUpdateManager.getAppUpdateInfo()
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						System.out.println("Error  msg  " + e.getMessage());
						splashScreenTimer();
					}
				})
				.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
					/**
					 * Called if the task completed successfully.
					 *
					 * @param appUpdateInfo the result returned by the task
					 */
					@Override
					public void onSuccess(AppUpdateInfo appUpdateInfo) {

						// An update that does not allow the immediate type falls through to the
						// timer, the same as no update.
						if ((appUpdateInfo.updateAvailability()) == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
						{
							try {
								appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, LandingPage.this, REQUEST_CODE_UPDATE);
								Log.d("Splash", "Update available");
							} catch (IntentSender.SendIntentException e) {
								System.out.println("Error  msg  " + e.getMessage());
								e.printStackTrace();
								splashScreenTimer();
							}
						}else{
							Log.d("Splash", "No Update available");
							splashScreenTimer();
						}

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// With RESULT_OK nothing starts from here; any other result code for the update
			// request lets the user continue to the next screen.
			if (requestCode == REQUEST_CODE_UPDATE ) {
				// handle callback
				if (resultCode != RESULT_OK) {
				splashScreenTimer();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}


	}


	private void splashScreenTimer(){
		try {
			// Each call replaces the field, so only the newest thread navigates; an older thread
			// that wakes later sees it is no longer current and returns.
			timerThread = new Thread() {
				public void run() {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						Toast.makeText(getApplicationContext(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
					} catch(Exception e){
						Toast.makeText(getApplicationContext(), "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
					}
					finally {
						// This sits in finally, so the next screen still opens when the sleep is
						// interrupted or throws, unless the timer was cancelled when the screen stopped.
						if (timerThread != this) {
							return;
						}
						// Finishing first keeps this screen out of the back stack.
						finish();
						if (sp.getBoolean("login_status", false)) {
							// With "first_activity" missing, the default "Vehicle" opens
							// VehicleListActivity. The comparison ignores case, so "home" opens
							// HomeActivity. Any other value also opens VehicleListActivity.
							String first_page_name = sp.getString("first_activity", "Vehicle");
							if ((first_page_name != null) && (first_page_name.length() > 0)) {
								if (first_page_name.equalsIgnoreCase("Vehicle") || first_page_name.equalsIgnoreCase("DashBoard")) {
									Intent intentObj = new Intent(LandingPage.this, VehicleListActivity.class);
									startActivity(intentObj);
								}
								else if (first_page_name.equalsIgnoreCase("Home")) {
									Intent intentObj = new Intent(LandingPage.this, HomeActivity.class);
									startActivity(intentObj);
								}
								else {
									Intent intentObj = new Intent(LandingPage.this, VehicleListActivity.class);
									startActivity(intentObj);
								}
							}
							else {
								Intent intentObj = new Intent(LandingPage.this, VehicleListActivity.class);
								startActivity(intentObj);
							}
						}
						else {
							// A false or missing "login_status" always sends the user to
							// registration.
							Intent intentObj = new Intent(LandingPage.this, RegistrationPage.class);
							startActivity(intentObj);
						}
					}

				}
			};
			timerThread.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean checkReadStoragePermission(Context con) {
		// Static so other screens can check the permission with any Context, without an instance
		// of this screen.
		int result = ActivityCompat.checkSelfPermission(con, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} 
		else {
			return false;
		}
	}
	
	public static boolean checkWriteStoragePermission(Context con) { // permission to storage
		int result = ActivityCompat.checkSelfPermission(con, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (result == PackageManager.PERMISSION_GRANTED) {
			return true;
		} 
		else {
			return false;
		}
	
	}
	
		void dbSetup() {

			// createDataBase runs before openDataBase; if either throws, the error is only printed
			// and dbhelper stays assigned.
			dbhelper = new DBHelper(context);

			try {
				dbhelper.createDataBase();
				dbhelper.openDataBase();

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	private void gcmSetup(){
		try {
			// These shared flags are reset before the service starts.
			Constant.is_logged_in = false;
			Constant.gcm_count = 1;
			startService(new Intent(this, MyFirebaseMessagingService.class));


		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
