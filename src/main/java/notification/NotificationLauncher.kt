package notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import config.AdConfig
import java.net.URL

/**
 * Posts the earlier app version's server notifications: [data] holds TITLE, MESSAGE, DATA and
 * ACTION; a tap opens the app with those extras. An [image] address adds its picture when it loads.
 */
object NotificationLauncher {
    /**
     * The picture is fetched on the calling thread before posting. Any failure there drops only
     * the picture, never the notification.
     */
    fun show(data: Bundle, image: String? = null) {
        val context = MainApplication.getInstance()
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            // A tap starts the app at the splash screen with these extras and clears the
            // activities above an existing one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtras(data)
        }
        // The current time serves as both notification id and request code, so each call posts a
        // new notification instead of replacing the last. toInt keeps the low 32 bits.
        val id = System.currentTimeMillis().toInt()
        // Newer Android releases require FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT puts these extras
        // into a matching pending intent.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, AdConfig.channelId)
            .setSmallIcon(R.drawable.ic_notify)
            .setContentTitle(data.getString("TITLE"))
            .setContentText(data.getString("MESSAGE"))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        picture(image)?.let {
            builder.setLargeIcon(it).setStyle(NotificationCompat.BigPictureStyle().bigPicture(it))
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, builder.build())
    }

    /**
     * Null when no address is given, or when the download or decode fails (decodeStream gives null
     * for unreadable data).
     */
    private fun picture(image: String?): Bitmap? =
        image?.let { runCatching { URL(it).openStream().use { s -> BitmapFactory.decodeStream(s) } }.getOrNull() }
}
