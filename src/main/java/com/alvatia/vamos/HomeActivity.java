/*
 * Loads the logged-in user through VehicleListActivity.loadUser, fixes the selected group in both
 * prefs and Constant.SELECTED_GROUP, then observes HomeViewModel's list and renders each update
 * with VehicleListActivity.showGroup. The view model's disposables are registered after the
 * observer is set and released in onDestroy. A checkbox starts or stops LatLngLiveTrackingService,
 * asking for location permission first when it isn't held; the permission callback starts the
 * service only if the box is still checked.
 */
package com.alvatia.vamos;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alvatia.model.VehicleLocationsEnv;
import com.alvatia.services.LatLngLiveTrackingService;
import com.alvatia.utils.Constant;
import com.alvatia.viewModel.HomeViewModel;

import java.util.List;

/**
 * The home screen: the vehicles of the group in pref selected_group_id, as HomeViewModel polls
 * them, and the switch that makes this phone a live tracker.
 */
public class HomeActivity extends AppCompatActivity {

    SharedPreferences sp;
    ListView lv;
    TextView mTxtNoRecord;
    HomeViewModel homeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        lv = (ListView) findViewById(R.id.home_listview);
        mTxtNoRecord = (TextView) findViewById(R.id.home_no_record_txt);
        // Constant.mUserGroupList must hold at least one group, because the default in the next
        // line is computed with get(0) even when a group is already saved.
        sp = VehicleListActivity.loadUser(this);
        // The user's first group until one is chosen.
        String group = sp.getString("selected_group_id", Constant.mUserGroupList.get(0));
        // commit writes synchronously, so the group is stored before the list is requested.
        sp.edit().putString("selected_group_id", group).commit();
        Constant.SELECTED_GROUP = group;
        // NewInstanceFactory builds HomeViewModel through its no-argument constructor, and the
        // provider keeps one instance for this activity across configuration changes.
        homeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeViewModel.class);
        // The code names no company id or status filter; null leaves them out of the request.
        homeViewModel.getHomeList(Constant.SELECTED_USER_ID, group, null, null, getApplicationContext()).observe(this, new Observer<List<VehicleLocationsEnv>>() {
            @Override
            public void onChanged(List<VehicleLocationsEnv> groups) {
                // Every update redraws all groups; showGroup fills the list and the no-record
                // text.
                VehicleListActivity.showGroup(HomeActivity.this, groups, lv, mTxtNoRecord);
            }
        });
        // Paired with wrapItUp in onDestroy.
        homeViewModel.addDisposable();
        // A tap on a vehicle opens its menu through the shared handler from VehicleListActivity.
        lv.setOnItemClickListener(VehicleListActivity.openVehicleMenu(this));
        ((CheckBox) findViewById(R.id.home_live_tracking)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Intent tracker = new Intent(HomeActivity.this, LatLngLiveTrackingService.class);
                if (checked) {
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Permission is already held, so tracking starts at once.
                        startService(tracker);
                    } else {
                        // Request code 1 ties the answer to onRequestPermissionsResult, where the
                        // service is started if the permission is granted.
                        ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 1);
                    }
                } else {
                    // Stopping a service that isn't running does nothing, so unticking the box
                    // before tracking ever started is harmless.
                    stopService(tracker);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission, fine location, is checked, and the box must still be ticked,
        // so unticking while the dialog is open leaves tracking off.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && ((CheckBox) findViewById(R.id.home_live_tracking)).isChecked()) {
            startService(new Intent(this, LatLngLiveTrackingService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view model's work when the screen is destroyed.
        homeViewModel.wrapItUp();
    }
}
