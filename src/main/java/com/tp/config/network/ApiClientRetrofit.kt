/*
 * Declares suspend Retrofit GET calls that each take their whole target through @Url at call time.
 * They return a String, a Result of String, a Result of OriginStorage, or a Response of
 * IpInformation, whose status code stays readable.
 */
package com.tp.config.network

import com.tp.config.model.IpInformation
import app.network.Result
import com.raltavo.entertainment.freeringtone.data.model.OriginStorage
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiClientRetrofit {

    @GET
    suspend fun getStringSuspend(@Url url: String): String?

    @GET
    suspend fun getConfigStringSuspend(@Url url: String): Result<String>?

    @GET
    suspend fun getOriginStorage(@Url url: String): Result<OriginStorage>?

    @GET
    suspend fun getIpInformationSuspend(@Url url: String): Response<IpInformation>?
}
