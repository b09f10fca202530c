package app.util

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.TypedValue
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import app.config.DeviceId
import com.raltavo.entertainment.freeringtone.MainApplication
import java.io.File
import java.io.InputStream
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Calendar
import java.util.zip.CRC32

/** App-wide helpers: ad id lists, time of day, streams and files, store links. */
object AppUtils {

    val instance: AppUtils get() = this

    /**
     * The handler is created on first use. Everything posted through it runs on the main thread,
     * whichever thread posts it.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The ad unit ids to try, best first: the highest floor, then high floors 1 and 2 (each only
     * when its flag is on and the id is not blank), then the normal unit last.
     */
    fun buildIdList(
        adUnitHighest: String = "",
        adUnitHigh1: String,
        adUnitHigh2: String,
        adUnit: String,
        isHighestEnable: Boolean = false,
        isHighFloorsEnable1: Boolean,
        isHighFloorsEnable2: Boolean
    ): List<String> {
        // Example: highest on with id "a", high floor 1 on with "b", high floor 2 off, and normal
        // "c" gives [a, b, c]. If every id is blank or off, the list is empty.
        val ids = ArrayList<String>()
        if (isHighestEnable && adUnitHighest.isNotBlank()) ids.add(adUnitHighest)
        if (isHighFloorsEnable1 && adUnitHigh1.isNotBlank()) ids.add(adUnitHigh1)
        if (isHighFloorsEnable2 && adUnitHigh2.isNotBlank()) ids.add(adUnitHigh2)
        if (adUnit.isNotBlank()) ids.add(adUnit)
        return ids
    }

    /**
     * The hour ranges are inclusive and use the device clock and time zone: 5:00–11:59 is morning
     * and 12:00–17:59 is afternoon.
     */
    fun isMorning(): Boolean = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in 5..11

    fun isAfternoon(): Boolean = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in 12..17

    /**
     * Example: 16dp at density 2.75 is 44px.
     */
    fun dpToPx(resources: Resources, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    /**
     * There is no delay despite the name. The block goes to the back of the main queue, so even
     * when called on the main thread it runs after the current work.
     */
    fun runDelayed(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun runAfter(delayMillis: Long, block: () -> Unit) {
        mainHandler.postDelayed(block, delayMillis)
    }

    /** The CRC32 checksum of [value], sent as the device id header. */
    fun crc32Of(value: String): Long = CRC32().apply { update(value.toByteArray()) }.value

    /** The device's ANDROID_ID (a hex string), sent as the mobileid of server requests. */
    fun getHexToken(): String = DeviceId.getAndroidId(MainApplication.getInstance())

    /**
     * This renames the getter away from getHexToken, which would clash on the JVM with the
     * function of the same name and signature.
     */
    @get:JvmName("hexToken")
    val hexToken: String get() = getHexToken()

    /** The app id without its version suffix: "ab12v3" gives "ab12". */
    fun stripVersionSuffix(appId: String): String = appId.substringBefore('v')

    /** The SHA-256 hex of the trimmed, lower-cased keyword, as search tracking reports it. */
    fun normalizeKeyword(keyword: String): String =
        MessageDigest.getInstance("SHA-256").digest(keyword.trim().lowercase().toByteArray())
            .joinToString("") { "%02x".format(it) }

    /** The search text without surrounding whitespace. */
    fun cleanText(text: CharSequence): CharSequence = text.trim()

    fun getAspectRatio(context: Context): String = ScreenRatio.getAspectRatioLabel(context)

    /** The MediaStore content Uri of the audio file at [path], or null when MediaStore has none. */
    fun getMediaUriForPath(context: Context, path: String): Uri? {
        val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // The query matches the DATA column exactly and takes the first row. use closes the
        // cursor, and a null cursor gives null.
        context.contentResolver.query(
            collection, arrayOf(MediaStore.Audio.Media._ID),
            MediaStore.Audio.Media.DATA + "=?", arrayOf(path), null
        )?.use { if (it.moveToFirst()) return ContentUris.withAppendedId(collection, it.getLong(0)) }
        return null
    }

    fun concat(vararg parts: String): String = parts.joinToString("")

    /**
     * True during the first-open window: before the first open is recorded (firstOpenTime 0) and
     * for waitingFirstOpen minutes after it. Sent as the firstopen flag of server requests.
     */
    val isFreshInstallWindow: Boolean
        get() {
            val prefs = MainApplication.getInstance().getAppPreferences()
            val first = prefs.firstOpenTime
            // A firstOpenTime of 0 or less counts as not yet recorded. 60_000L makes the product a
            // Long, so a large minute value cannot overflow Int. Example: waitingFirstOpen 30
            // gives a 1,800,000 ms window.
            return first <= 0 || System.currentTimeMillis() - first < prefs.waitingFirstOpen * 60_000L
        }

    /** The pixel size of a 96dp thumbnail on this screen, in the "WxH" form of image names. */
    fun getThumbSize(context: Context): String {
        // The result is truncated, so at density 2.75, 96dp is 264 px and gives "264x264".
        val px = (96 * context.resources.displayMetrics.density).toInt()
        return "${px}x$px"
    }

    /**
     * This uses form encoding, so a space becomes "+", not "%20".
     */
    fun urlEncode(value: String): String = URLEncoder.encode(value, "UTF-8")

    fun ensureDirectory(parent: File, name: String): File = File(parent, name).apply { mkdirs() }

    /**
     * The stream is closed when reading is done, also on failure.
     */
    fun readLines(input: InputStream): List<String> = input.bufferedReader().use { it.readLines() }

    /**
     * A null stream gives "". A non-null stream is closed after reading.
     */
    fun readStreamToString(input: InputStream?): String =
        input?.bufferedReader()?.use { it.readText() } ?: ""

    fun openStoreLink(context: Context?, url: String?) {
        // A null context or a blank url does nothing. NEW_TASK lets a non-activity context, such
        // as the application, start the view.
        if (context == null || url.isNullOrBlank()) return
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Paints the view's text with a left-to-right gradient through the given colours. */
    fun applyGradient(textView: TextView, colors: IntArray) {
        // The width is measured from the current text, so call this again after the text changes.
        // Beyond the gradient's end, CLAMP repeats the edge colours.
        val width = textView.paint.measureText(textView.text.toString())
        textView.paint.shader = LinearGradient(0f, 0f, width, textView.textSize, colors, null, Shader.TileMode.CLAMP)
        textView.invalidate()
    }

    /** Plain white text through the same gradient shader (white to white). */
    fun applyWhiteGradient(textView: TextView) = applyGradient(textView, intArrayOf(Color.WHITE, Color.WHITE))

    // Home (part home): the country lists of the config are compared with the user's country.
    /** The user's country is one whose home shows the local collections instead of the category cards. */
    fun isLocalCollectionCountry(commonInfo: com.raltavo.entertainment.freeringtone.model.CommonInfo, prefs: app.prefs2.AppPreferencesHelper): Boolean =
        isCountryIn(commonInfo.countrySupportLocalCollection, prefs.country)

    /** The user's country has VIP (premium) content. */
    fun isVipCountry(commonInfo: com.raltavo.entertainment.freeringtone.model.CommonInfo, prefs: app.prefs2.AppPreferencesHelper): Boolean =
        isCountryIn(commonInfo.countryHasContentVip, prefs.country)

    /**
     * Entries are split on commas and trimmed, and matching is exact and case-sensitive. Example:
     * "VN, US,JP" with "US" is true. A null or empty country is false.
     */
    private fun isCountryIn(countries: String, country: String?): Boolean =
        !country.isNullOrEmpty() && countries.split(",").map { it.trim() }.contains(country)

    /** Loads [uri] (an account photo) into [imageView]; a null uri clears it. */
    fun loadImage(imageView: android.widget.ImageView, uri: Uri?) {
        // Glide ties the load to the lifecycle of the view's context.
        com.bumptech.glide.Glide.with(imageView.context).load(uri).into(imageView)
    }

    /** The blue gradient of the VIP call-to-action texts. */
    fun applyBlueGradient(textView: TextView) = applyGradient(
        textView, intArrayOf(
            androidx.core.content.ContextCompat.getColor(textView.context, com.raltavo.entertainment.freeringtone.R.color.blue_01),
            Color.BLUE
        )
    )

    // Mood (part mood)
    /** The user's country is one of the config's mood-ringtone countries: its home opens on the mood pages. */
    fun isMoodCountry(commonInfo: com.raltavo.entertainment.freeringtone.model.CommonInfo, prefs: app.prefs2.AppPreferencesHelper): Boolean =
        isCountryIn(commonInfo.configSupportMoodRingtone, prefs.country)

    /**
     * The earlier version's hook for leaving the downloaded-ringtones list. No file tells of work
     * done there, and its one subscriber (ui.base.activity.BaseActivity) never registers with the bus.
     */
    fun onBackRingtoneDownloaded() = Unit
}
