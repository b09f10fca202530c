package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.raltavo.entertainment.freeringtone.MainApplication

/** Whether the device has a working internet connection now. */
object NetworkUtils {
    fun isConnected(): Boolean {
        val manager = MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the capabilities are null, so the result is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // Only the INTERNET capability is checked, not whether the network was validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isNetworkAvailable(): Boolean = isConnected()
}
