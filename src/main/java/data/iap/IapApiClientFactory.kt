package data.iap

import android.content.Context
import app.network.ResultCallAdapterFactory
import billing.prefs.BillingPresenter
import com.tp.inappbilling.network.ApiClientRetrofitIap
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the IAP server's client on the server address kept in the billing settings (iAPServer).
 */
object IapApiClientFactory {
    fun create(
        context: Context,
        userAgent: String,
        appId: String,
        mobileId: String,
        billingPres: BillingPresenter,
    ): ApiClientRetrofitIap {
        // Every request carries [userAgent]; header() replaces any User-Agent already set.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build()) }
            .build()
        // Retrofit needs an absolute base URL, so a null or empty server address makes baseUrl
        // throw.
        return Retrofit.Builder()
            .baseUrl(billingPres.iAPServer.orEmpty())
            .client(client)
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiClientRetrofitIap::class.java)
    }
}
