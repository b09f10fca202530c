package files

import com.raltavo.entertainment.freeringtone.MainApplication
import java.io.File

/** Files the earlier version's screens keep in the app's private storage. */
object FileHelper {
    /** The file [name] in the app's files folder (not created until written). */
    fun createFile(name: String): File = File(MainApplication.getInstance().filesDir, name)
}
