/*
 * Declares the Retrofit suspend calls for subscription, purchase and user-credit endpoints. Apart
 * from the two @Url calls, every path is relative, so it resolves against the Retrofit base URL,
 * and each one sends token and appid as query parameters. Identity travels either in a JSON body
 * (AccountRequest, RegisterSubsRequest or UseCreditRequestRing) or in email and mobileid headers.
 * Every result is nullable, so callers must handle null as well as the wrapped outcome.
 */
package com.tp.inappbilling.network

import account.AccountRequest
import app.account.ApiResponse
import app.account.BaseResponse
import app.account.RegisterSubsRequest
import app.account.SubscriptionModel
import app.account.UserSubscription
import com.tp.inappbilling.model.UseCreditRequestRing
import app.network.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Three calls hit the users path. getRequestRingCredits and checkUser are both GETs, but only
 * checkUser adds a fixed Content-Type header, and getRequestRingCredits takes a nullable email,
 * which Retrofit omits from the headers when null. deleteUser sends DELETE to the same path. The
 * purchase, signin and cancelsubcription POSTs all return BaseResponse of UserSubscription, while
 * getsubcription returns SubscriptionModel.
 */
interface ApiClientRetrofitIap {

    @GET
    suspend fun getStringSuspend(@Url url: String): String?

    @GET
    suspend fun getConfigStringSuspend(@Url url: String): Result<String>?

    @POST("purchase")
    suspend fun postSubscription(
        @Query("token") token: String,
        @Query("appid") appid: String,
        @Body registerSubsRequest: RegisterSubsRequest
    ): Result<BaseResponse<UserSubscription>>?

    @POST("getsubcription")
    suspend fun fetchPurchases(
        @Query("token") token: String,
        @Query("appid") appid: String,
        @Body body: AccountRequest
    ): Result<SubscriptionModel>?

    @POST("signin")
    suspend fun signIn(
        @Query("token") token: String,
        @Query("appid") appid: String,
        @Body body: AccountRequest
    ): Result<BaseResponse<UserSubscription>>?

    @POST("cancelsubcription")
    suspend fun cancelSubscription(
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Body registerSubsRequest: RegisterSubsRequest
    ): Result<BaseResponse<UserSubscription>>?

    @GET("purchaseinfo")
    @Headers("Content-Type: application/json")
    suspend fun getPurchaseHistory(
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Header("email") email: String,
        @Header("mobileid") mobileId: String
    ): Result<BaseResponse<UserSubscription>>?

    @DELETE("users")
    @Headers("Content-Type: application/json")
    suspend fun deleteUser(
        @Header("email") email: String,
        @Header("mobileid") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String
    ): Result<ApiResponse>?

    @PUT("users/update-user")
    suspend fun updateGenerationCreditRequest(
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Body request: UseCreditRequestRing
    ): Result<ApiResponse>?

    // Get generation credit request
    @GET("users")
    suspend fun getRequestRingCredits(
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Header("mobileid") mobileId: String,
        @Header("email") email: String?
    ): Result<ApiResponse>?

    // Check if the user exists
    @GET("users")
    @Headers("Content-Type: application/json")
    suspend fun checkUser(
        @Header("email") email: String,
        @Header("mobileid") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appID: String
    ): Result<ApiResponse>?
}
