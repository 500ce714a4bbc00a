/*
 * Declares three HTTP GET report endpoints that Retrofit turns into request methods, with each
 * argument sent as a query parameter. Two return a Call that the caller must execute or enqueue,
 * while the vehicle-location one returns an RxJava Observable, which needs an RxJava call adapter
 * on the Retrofit instance.
 */
package com.alvatia.apiInterface;

import com.alvatia.model.ExecutiveDataPojo;
import com.alvatia.model.FuelSumReportDto;
import com.alvatia.model.VehicleLocationsEnv;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints resolved against the base URL of the client that creates them.
 */
public interface ApiInterface {

    /**
     * Retrofit leaves out any query parameter whose argument is null, so a null date sends no date
     * key at all.
     */
    @GET("getConsolidatedFuelReport")
    Call<List<FuelSumReportDto>> getConsolidatedFuelReport(@Query("userId")String userId, @Query("groupName")String groupName, @Query("date")String date);

    /**
     * The groupId argument is sent under the query key "group", not "groupId" as in the
     * performance report.
     */
    @GET("mobile/getVehicleLocations")
    Observable<List<VehicleLocationsEnv>> getVehicleLocations(@Query("userId")String userId, @Query("group")String groupId, @Query("companyId")String companyId, @Query("status")String status);

    /**
     * Dates travel as plain strings, so the caller chooses their format.
     */
    @GET("mobile/getPerformanceReport")
    Call<ArrayList<ExecutiveDataPojo>> getPerformanceReport(@Query("groupId")String groupId, @Query("fromDate")String fromDate, @Query("toDate")String toDate, @Query("userId")String userId);
}
