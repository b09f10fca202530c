package com.raltavo.entertainment.freeringtone

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.di.NetworkModule
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Robolectric's active network lacks the internet capability that a connected phone's has: this gives it. */
fun deviceOnline(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    // A new capabilities object with the internet capability added.
    val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    // Applied to the current active network, so checks on it see internet access.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
}

/** The home lists the start screen loads into the session before the main screen opens (from the content stand-in). */
fun loadHomeLists(main: MainApplication): List<Ringtone> {
    // The repository is built from the same application's helpers and session, so its results land
    // where the screens read them.
    val repo = RingtoneRepository("mobile-id", NetworkModule.provideApiClient(), main.preferencesHelper,
        main.homeViewModel, main.commonInfoConfig, main)
    val session = main.homeViewModel
    runBlocking {
        repo.fetchHomePage(false) { session.homePage.value = it }
        // Falls back to the ringtone info only when the home page brought no ringtones.
        if (session.homePage.value?.ringtones.isNullOrEmpty()) repo.fetchHomeRingtoneInfo { session.ringtoneInfo.value = it }
    }
    // Returns the home page's ringtones, or else the ringtone info's.
    return session.homePage.value?.ringtones.orEmpty().ifEmpty { session.ringtoneInfo.value!!.ringtones }
}
