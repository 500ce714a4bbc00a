/*
 * Polls a vehicle-locations endpoint on a timer and exposes each response as LiveData for a home
 * screen. getHomeList starts an interval whose every tick calls loadHomeList, which runs the
 * request on an IO thread and posts the list into the LiveData it returned. addDisposable
 * registers the current timer with the composite so that wrapItUp can stop it.
 */
package com.alvatia.viewModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alvatia.apiInterface.ApiClient;
import com.alvatia.apiInterface.ApiInterface;
import com.alvatia.model.VehicleLocationsEnv;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeViewModel extends ViewModel {
    /**
     * Replaced on every getHomeList call, so only observers of the latest returned instance
     * receive updates.
     */
    private MutableLiveData<List<VehicleLocationsEnv>> homelist;
    /**
     * Holds the polling timer, not the individual network requests.
     */
    private Disposable disposable;
    private Context context;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    SharedPreferences sp;

    public LiveData<List<VehicleLocationsEnv>> getHomeList(String userId, String groupName, String companyId,
                                                           String status, Context context) {
        this.context = context;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        Log.d("getgrpName","sp "+sp.getString("selected_group_id","")+ " grp " +groupName);
        // The request uses this stored group id; the groupName argument is only logged.
        String grpid = sp.getString("selected_group_id","");
        homelist = new MutableLiveData<>();
        // Cancels any earlier timer so repeated calls never leave two polls running.
        if (disposable != null) disposable.dispose();
        // Poll the vehicle locations every 50 seconds, starting almost immediately
        disposable = Observable.interval(10, 50000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe((l) -> loadHomeList(userId, grpid, companyId, status, context), (e) -> onError(e));
        // Returned empty; its first value arrives only after the first tick's response, roughly 10
        // ms plus network time.
        return homelist;
    }

    private void loadHomeList(String userId,String grpid, String companyId, String status, Context context) {
        ApiClient.getClient(context)
                .create(ApiInterface.class)
                .getVehicleLocations(userId, grpid, companyId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VehicleLocationsEnv>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VehicleLocationsEnv> vehicleLocationsEnvList) {
                        Log.d("getVehicleLocation",vehicleLocationsEnvList.size()+"");
                        // Each response replaces the whole list rather than merging into it.
                        homelist.postValue(vehicleLocationsEnvList);
                    }

                    // A failed request posts nothing, so observers keep the previous list until a
                    // later tick succeeds.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Call after getHomeList, because until then the timer field is still unset.
     */
    public void addDisposable() {
        compositeDisposable.add(disposable);
    }

    /**
     * Reached only when a tick throws before its request is subscribed, and that ends the polling.
     */
    private void onError(Throwable e) {
        Toast.makeText(context, "Error   "+e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing disposes the registered timer but leaves the composite usable for later additions.
     */
    public void wrapItUp() {
        compositeDisposable.clear();
    }
}
