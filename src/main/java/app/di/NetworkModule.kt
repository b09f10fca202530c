/*
 * Sets up HTTP access. It provides a user-agent string, an OkHttpClient with response caching
 * through CacheDao, and two ApiClient instances. Requests to the unqualified ApiClient go through
 * the Retrofit singleton and that caching client. The "DirectApiClient" instance has its own plain
 * OkHttpClient with no interceptor. A "DeviceId" binding exposes the same ANDROID_ID that
 * AppModule binds twice.
 */
package app.di

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.interceptor.ResponseCacheInterceptor
import app.network.ResultCallAdapterFactory
import app.prefs2.AppPreferencesHelper
import app.ringtone.dao.CacheDao
import app.util.AppConfig
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@InstallIn(SingletonComponent::class)
@Module
object NetworkModule {

    /**
     * Dots in the package name become underscores, for example "a.b.c" → "a_b_c", followed by the
     * JVM http.agent property. If that property is unset, Kotlin interpolation inserts the text
     * "null".
     */
    @Singleton
    @Provides
    @Named("HeaderUserAgent")
    fun provideUserAgent(
        @ApplicationContext context: Context,
    ): String {
        val packageName = context.packageName.replace(".", "_")
        return "TPcom/3.0 $packageName ${System.getProperty("http.agent")}"
    }

    @Provides
    @Singleton
    fun provideCacheDao(database: AppDatabase): CacheDao {
        return database.cacheDao()
    }

    /**
     * Unscoped, so each injection of OkHttpClient builds a new client. The Retrofit singleton
     * takes one once. Each phase is capped at 30 s, and callTimeout caps the whole call, retries
     * included, at 60 s.
     */
    @Provides
    fun provideHttpClient(
        cacheDao: CacheDao,
        appPreferencesHelper: AppPreferencesHelper,
        appSession: HomeViewModel,
        mobileId: String,
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(
                ResponseCacheInterceptor(
                    cacheDao, appPreferencesHelper,  appSession, mobileId
                )
            ).build()
    }

    /**
     * Separate client without ResponseCacheInterceptor and without callTimeout, so only the
     * per-phase limits apply. The read limit here is 60 s instead of 30 s.
     */
    @Provides
    @Singleton
    @Named("DirectApiClient")
    fun provideApiClient(): ApiClient {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        // Retrofit asks converter factories in the order added. ScalarsConverterFactory comes
        // first, so String and primitive bodies pass through raw instead of being parsed as JSON.
        return Retrofit.Builder()
            .client(client)
            .baseUrl(AppConfig.baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create().asLenient())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
            .create(ApiClient::class.java)
    }

    /**
     * The singleton Retrofit is bound to the caching OkHttpClient above. It shares the base URL
     * and converter setup with the direct client.
     */
    @Singleton
    @Provides
    fun provideRetrofit(httpClient: OkHttpClient): Retrofit {
        val retrofit: Retrofit = Retrofit.Builder()
            .client(httpClient)
            .baseUrl(AppConfig.baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create().asLenient())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
        return retrofit
    }

    /**
     * Unqualified ApiClient binding. RingtoneRepository and DownloadRepositoryImpl receive this
     * instance.
     */
    @Provides
    @Singleton
    fun provideApiClientFromRetrofit(retrofit: Retrofit): ApiClient {
        return retrofit.create(ApiClient::class.java)
    }

    /**
     * Same ANDROID_ID value as both AppModule mobile-id bindings, exposed under the "DeviceId"
     * name.
     */
    @SuppressLint("HardwareIds")
    @Singleton
    @Provides
    @Named("DeviceId")
    fun provideDeviceId(@ApplicationContext ctx: Context): String =
        Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)

}
