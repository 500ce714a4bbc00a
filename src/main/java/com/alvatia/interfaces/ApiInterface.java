package com.alvatia.interfaces;

import com.alvatia.model.FuelSumReportDto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit endpoints resolved against the base URL of the client that creates them.
 */
public interface ApiInterface {

    @GET("getConsolidatedFuelReport")
    Call<List<FuelSumReportDto>> getConsolidatedFuelReport(@Query("userId")String userId, @Query("groupName")String groupName, @Query("date")String date);
}
