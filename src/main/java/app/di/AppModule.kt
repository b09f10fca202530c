/*
 * Builds the app-wide objects Hilt injects: preferences, a supervised coroutine scope, event
 * tracking, remote config, ads, the ringtone player and repository, and the in-app billing chain.
 * Two String bindings feed many of them: an unqualified one holding the device's ANDROID_ID, and
 * an "AppId" one read from the singleton HomeViewModel's secretKey. Billing is built in dependency
 * order. BillingPresenter and the user agent go into ApiClientRetrofitIap, that client goes into
 * IapRepository and then IapApiImpl, and the client and presenter go into BillingManager, whose
 * purchase callback is routed to PurchaseHandler. Most providers are @Singleton, so each object is
 * built once on first request and then shared.
 */
package app.di

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.audiofocus.RingtonePlayer
import app.config2.ConfigManager
import app.lifecycle.AppLifecycleObserver
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import ads.AdManager
import billing.BillingManager
import billing.handler.PurchaseHandler
import billing.prefs.BillingPresenter
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.inappbilling.network.ApiClientRetrofitIap
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import data.iap.IapApi
import data.iap.IapApiClientFactory
import data.iap.IapApiImpl
import data.iap.IapRepository
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@InstallIn(SingletonComponent::class)
@Module
object AppModule {

    @Singleton
    @Provides
    fun provideAppPreferences(
        @ApplicationContext context: Context,
    ): AppPreferencesHelper {
        return AppPreferencesHelper(context)
    }

    @Singleton
    @Provides
    fun provideEventHelper(): AppLifecycleObserver {
        return AppLifecycleObserver()
    }

    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope or its siblings.
     * Dispatchers.Default runs the work on the shared CPU-bound pool.
     */
    @Singleton
    @Provides
    fun provideCoroutineScope(): CoroutineScope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Default
        )

    /**
     * The name qualifier keeps this dispatcher apart from any other CoroutineDispatcher binding.
     * It needs no scope because Dispatchers.IO is already a process-wide object.
     */
    @Named("ThemePreloadDispatcher")
    @Provides
    fun provideThemeDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * Unscoped constant. Its only use in this document is as an EventTracker constructor argument,
     * together with the ContentGroupType below.
     */
    @Provides
    fun provideContentType(): ContentType {
        return ContentType.DATA_SITE
    }

    @Provides
    fun provideContentGroupType(): ContentGroupType {
        return ContentGroupType.COLLECTION
    }

    /**
     * appId resolves to the "AppId" binding (HomeViewModel.secretKey). The unqualified mobileId
     * resolves to provideMobileId's ANDROID_ID.
     */
    @Singleton
    @Provides
    fun provideEventTrackingManager(
        @ApplicationContext context: Context, contentType: ContentType,
        contentGroup: ContentGroupType,
        @Named("AppId") appId: String, mobileId: String,
    ): EventTracker {
        return EventTracker(context, contentType, contentGroup, appId, mobileId)
    }

    /**
     * The CommonInfo class object is passed at runtime because the generic type argument is
     * erased. ConfigManager gets its concrete type only from that argument.
     */
    @Singleton
    @Provides
    fun provideConfigManager(
        @ApplicationContext context: Context,
        eventTrackingManager: EventTracker,
    ): ConfigManager<CommonInfo> {
        return ConfigManager(
            context,
            eventTrackingManager,
            CommonInfo::class.java
        )
    }

    @Singleton
    @Provides
    fun provideAnalyticsClient(
        @ApplicationContext context: Context,
        eventTrackingManager: EventTracker, mobileId: String,
    ): AdManager {
        return AdManager(context, eventTrackingManager, mobileId)
    }

    @Named("AppId")
    @Singleton
    @Provides
    fun provideAppId(appSession: HomeViewModel): String {
        return appSession.secretKey
    }

    @Singleton
    @Provides
    fun provideAppSession(): HomeViewModel {
        return HomeViewModel()
    }

    /**
     * Gets the IAP Retrofit client, the shared BillingPresenter and both id strings. The listener
     * sends every purchase update, with its ProductDetails or null, to onPurchaseUpdated.
     */
    @Singleton
    @Provides
    fun provideBillingClient(
        @ApplicationContext context: Context,
        apiClientIap: ApiClientRetrofitIap,
        billingPres: BillingPresenter,
        @Named("AppId") appId: String,
        mobileId: String,
        iapUseCase: IapApi,
    ): BillingManager {

        val billingManager = BillingManager(
            context, apiClientIap, billingPres, appId, mobileId
        ).apply {
            setPurchaseListener { purchase, productDetails ->
                onPurchaseUpdated(billingPres, purchase, productDetails)
            }
        }
        return billingManager
    }

    /**
     * userAgent comes from NetworkModule's "HeaderUserAgent" binding. The same BillingPresenter
     * singleton that BillingManager receives is handed to the factory.
     */
    @Singleton
    @Provides
    fun provideIapApiClient(
        @ApplicationContext context: Context,
        @Named("AppId") appId: String,
        mobileId: String,
        @Named("HeaderUserAgent") userAgent: String,
        billingPres: BillingPresenter,
    ): ApiClientRetrofitIap {
        return IapApiClientFactory.create(
            context, userAgent, appId, mobileId, billingPres
        )
    }

    @Singleton
    @Provides
    fun provideIapRepository(
        apiClientIap: ApiClientRetrofitIap,
    ): IapRepository {
        return IapRepository(apiClientIap)
    }

    /**
     * Completes the chain ApiClientRetrofitIap → IapRepository → IapApiImpl. Callers depend only
     * on the IapApi interface.
     */
    @Singleton
    @Provides
    fun provideIapUseCase(
        iapRepository: IapRepository,
    ): IapApi {
        return IapApiImpl(iapRepository)
    }

    /**
     * Unqualified String binding. Hilt fills any String parameter that has no qualifier, including
     * mobileId in this file and NetworkModule, with this ANDROID_ID value.
     */
    @SuppressLint("MobileId")
    @Singleton
    @Provides
    fun provideMobileId(
        @ApplicationContext context: Context,
    ) = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Same ANDROID_ID lookup under the "MobileId" qualifier. It is a separate singleton and does
     * not reuse provideMobileId.
     */
    @Named("MobileId")
    @Singleton
    @Provides
    fun provideNamedMobileId(
        @ApplicationContext context: Context,
    ) = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID
    )

    @Singleton
    @Provides
    fun provideBillingPreferences(
        @ApplicationContext context: Context,
    ): BillingPresenter {
        return BillingPresenter.getOrCreate(context)
    }

    /**
     * Returns RingtonePlayer despite the method name. It shares the singleton tracker,
     * HomeViewModel and preferences with the other consumers here.
     */
    @Singleton
    @Provides
    fun provideAnalyticsHelper(
        eventTrackingManager: EventTracker,
        appSession: HomeViewModel,
        appPreferencesHelper: AppPreferencesHelper,
    ): RingtonePlayer {
        return RingtonePlayer(
            eventTrackingManager,
            appSession,
            appPreferencesHelper
        )
    }

    /**
     * This ApiClient is the unqualified one from NetworkModule.provideApiClientFromRetrofit, which
     * goes through ResponseCacheInterceptor, not the "DirectApiClient" instance.
     */
    @Singleton
    @Provides
    fun provideRingtoneRepositoryInstance(
        mobileId: String,
        apiClient: ApiClient,
        appPreferencesHelper: AppPreferencesHelper,
        appSession: HomeViewModel,
        configManager: ConfigManager<CommonInfo>,
        @ApplicationContext context: Context,
    ): RingtoneRepository {
        return RingtoneRepository(
            mobileId,
            apiClient,
            appPreferencesHelper,
            appSession,
            configManager,
            context
        )
    }

    /**
     * Forwards the listener arguments unchanged, with productDetails possibly null, so purchase
     * handling lives in PurchaseHandler rather than in the DI graph.
     */
    private fun onPurchaseUpdated(
        billingPres: BillingPresenter,
        purchase: Purchase,
        productDetails: ProductDetails?,
    ) {
        PurchaseHandler.handlePurchase(
            purchase,
            productDetails,
            billingPres
        )
    }
}
