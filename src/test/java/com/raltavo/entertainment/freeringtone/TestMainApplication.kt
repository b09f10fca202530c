package com.raltavo.entertainment.freeringtone

import android.Manifest
import android.content.pm.ProviderInfo
import android.provider.MediaStore
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.provider.Settings
import app.config2.ConfigBuilder
import app.config2.ConfigManager
import app.util.AppConfig
import billing.prefs.BillingPresenter
import cloudxserver.CloudXServer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.tp.inappbilling.room.BillingDatabase
import iapserver.IapServer
import contentserver.ContentServer
import io.cloudx.sdk.internal.CXSdk
import io.cloudx.sdk.internal.config.ConfigCacheStore
import io.cloudx.sdk.internal.util.ContextSingleton
import java.lang.reflect.Modifier
import io.cloudx.sdk.internal.testing.CXDebugConfig
import io.cloudx.sdk.internal.testing.CXInitServer
import mediaprovider.MediaStoreStandIn
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import playbilling.PlayBillingService

/**
 * Robolectric's stand-in device has no ANDROID_ID; a phone always has one. Robolectric runs the
 * tests in this subclass of the app's own MainApplication (found by its "Test" name), which gives
 * the device its id, the normal permissions a device grants at install and its media provider
 * (stubs/mediaprovider), before the app starts;
 * the app's API, asset host, CDN, G1's server and country lookup point at the content stand-in on
 * this machine, the IAP client at the IAP server's stand-in, Remote Config's server publishes the
 * app's config, and the CloudX SDK points at the CloudX servers' stand-in (no inventory unless the
 * test gives it some); the billing library binds to Google Play's billing service stand-in.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        // Set before super.onCreate, so the app's start already reads an id.
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        // Granted before the app starts, as a device grants them at install.
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK,
            Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.MODIFY_AUDIO_SETTINGS)
        // The device's media provider, which keeps its files where a device does.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
            MediaStoreStandIn().apply { attachInfo(this@TestMainApplication, ProviderInfo().apply { authority = MediaStore.AUTHORITY }) })
        // Started first, because the settings below all use its URL.
        contentServer = ContentServer().start()
        val content = contentServer.url
        AppConfig.useApiServer(content)
        // The start's country lookup (ipinfo) is the content stand-in's too.
        ConfigManager.ipInfoUrl = content + "ipinfo/json"
        // So are the asset host (feedback, call themes) and the CDN; the IAP server is its stand-in's.
        ConfigBuilder.setAssetUrl(content)
        ConfigBuilder.setCdnUrl(content)
        // Remote Config's server publishes the app's config: what it gates on for the stand-in's country, and the ad units.
        FirebaseRemoteConfig.server.apply { clear(); putAll(REMOTE_CONFIG) }
        // (Not the rewarded offer an earlier test's start turned on from it.)
        app.ads4.ConfigStore2.showRewarded = false
        // The CloudX SDK starts again against this test's own CloudX servers, not an earlier test's.
        // (A new install: no config cached by an earlier test, which names that test's servers.)
        CXSdk.instanceOrNull?.deinitialize()
        // A new SDK object too: an earlier test's init may wait on that test's main looper (whose
        // queue Robolectric cleared), holding the old object's init lock for good.
        if (CXSdk.instanceOrNull != null) {
            // Replaces the object inside the SDK's instance holder with a new CXSdk. This runs
            // only when one already exists.
            val lazy = CXSdk::class.java.getDeclaredField("_instance").apply { isAccessible = true }.get(null)
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, CXSdk())
        }
        // Wiped after deinitialize, so the new start reads no cached config.
        ConfigCacheStore.instance(this).wipe()
        // Nor the SDK's per-app providers of an earlier test (holding that test's app, and lookups
        // whose answers went to that test's main looper, so that they never end).
        for (name in CLOUDX_PER_APP) {
            // For each listed class, every static ContextSingleton field has its held instance
            // cleared. Other fields and unset holders are skipped.
            for (field in Class.forName("io.cloudx.sdk.internal.$name").declaredFields) {
                if (field.type != ContextSingleton::class.java || !Modifier.isStatic(field.modifiers)) continue
                val singleton = field.apply { isAccessible = true }.get(null) ?: continue
                ContextSingleton::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(singleton, null)
            }
        }
        // Started before the SDK's init server is pointed at its config URL.
        cloudXServer = CloudXServer().start()
        CXDebugConfig.initServer = CXInitServer.Custom(cloudXServer.configUrl)
        bindPlayBilling(this)
        // Each test is a new process: the billing database and billing preferences singletons of an
        // earlier test (with the subscriptions bought there, which make the user VIP) are not carried over.
        // Nor Remote Config's values fetched there.
        for (holder in listOf(BillingDatabase::class.java, BillingPresenter::class.java, FirebaseRemoteConfig::class.java))
            // Each holder's static "instance" is cleared, so the next access builds a new one for
            // this app.
            holder.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Must come after the clearing above, so the URL is saved on the new presenter.
        BillingPresenter.getOrCreate(this).saveIapServerUrl(IapServer().url)
        // Nor with an earlier test's screens on the event bus (an activity no test destroyed stays
        // registered and would answer this test's events, e.g. the rate prompt after a detail closes).
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
        // G1's ringtone server setting.
        AppPrefs.getInstance().put("setting_domain", content)
    }

    companion object {
        /** This test's CloudX servers (config, auction): a test gives it inventory before the SDK starts. */
        lateinit var cloudXServer: CloudXServer

        /** This test's content servers (what was posted to them is kept there; a test may stop them). */
        lateinit var contentServer: ContentServer

        /** Remote Config's published values: the common config (configs_<package>_v4) and the ad units by placement. */
        val REMOTE_CONFIG = mapOf(
            "configs_com_raltavo_entertainment_freeringtone_v4" to
                """{"countrySupportLocalCollection":"US","configSupportMoodRingtone":"US","countrySupportRecordShowAd":"US"}""",
            "config_ads" to """{"inter":[{"placements":"inter_all","id":"inter_all"},{"placements":"inter_splash","id":"inter_splash"}],""" +
                """"reward":[{"placements":"reward","id":"reward"}],"reward_inter":[{"placements":"reward_inter","id":"reward_inter"}],""" +
                """"open_ad":[{"placements":"open","id":"open"}]}""",
        )

        /** Google Play's billing service (its stand-in) answers the library's look-up and bind; Play itself is not installed. */
        fun bindPlayBilling(app: Application) {
            // The billing library looks the service up by action and package, then binds to it.
            // Both steps are answered here.
            val play = ComponentName(PlayBillingService.PACKAGE, PlayBillingService::class.java.name)
            val query = Intent(PlayBillingService.ACTION).setPackage(PlayBillingService.PACKAGE)
            val service = ServiceInfo().apply { packageName = play.packageName; name = play.className }
            shadowOf(app.packageManager).addResolveInfoForIntent(query, ResolveInfo().apply { serviceInfo = service })
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(query).setComponent(play), play, PlayBillingService())
        }

        /** The CloudX SDK classes that hold a per-app instance (ContextSingleton). */
        private val CLOUDX_PER_APP = listOf(
            "appinfo.AppInfoProvider", "appinfo.InstallSourceProvider", "debugger.DebuggerTestModeStore",
            "deviceinfo.DeviceMemoryInfoProvider", "deviceinfo.DeviceInfoProvider", "deviceinfo.AndroidIdProvider",
            "deviceinfo.MobileCarrierProvider", "screen.ScreenInfoProvider", "advertisingid.AdvertisingIdProvider",
            "state.DeviceIdStore", "state.InstallIdProvider", "httpclient.WebViewInfoProvider",
            "httpclient.CloudXHttpClient", "httpclient.UserAgentProvider", "appsetid.AppSetIdProvider",
            "privacy.USPrivacyProvider", "privacy.TCFProvider",
        )
    }
}
