package files

import com.raltavo.entertainment.freeringtone.MainApplication

/** Reads the files bundled with the app (its assets). */
object StreamReader {

    /** The text of asset [name]; null when there is no such asset. */
    fun read(name: String): String? = try {
        MainApplication.getInstance().assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: java.io.IOException) {
        null
    }
}
