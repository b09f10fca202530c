package m9

import app.util.AppUtils
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import java.io.File
import java.io.FileInputStream
import java.util.Locale

/**
 * The ringtone lists kept in the app's cache folder ("files/topnew.d", "files/topdown.d"): one
 * line per country, "XX:" then entries "id|name|url" separated by ';', and an "OT:" line for
 * every other country.
 */
object RingtoneFileReader {

    /** The list of the user's country in file [name] (else its "OT:" list); empty when unreadable. */
    fun loadRingtoneList(name: String): List<RingtoneModel> {
        val app = MainApplication.getInstance()
        // The code is upper-cased to match the "XX:" prefixes in the file.
        val country = app.getAppPreferences().country2.uppercase(Locale.getDefault())
        val lines = try {
            // A missing or unreadable file, or any other failure here, returns an empty list.
            AppUtils.instance.readLines(FileInputStream(File(AppUtils.instance.ensureDirectory(app.cacheDir, "files"), name)))
        } catch (e: Exception) {
            return emptyList()
        }
        var ringtones = emptyList<RingtoneModel>()
        for (line in lines) {
            // OT: is only the fallback, so a matching country line later in the file still wins.
            if (line.startsWith("OT:")) ringtones = parse(line.removePrefix("OT:"))
            if (line.startsWith(country)) return parse(line.removePrefix("$country:"))
        }
        return ringtones
    }

    private fun parse(data: String): List<RingtoneModel> = data.split(";").mapNotNull { entry ->
        val fields = entry.split("|")
        // An entry without exactly three fields is dropped, so "1|A|u;bad" yields one ringtone.
        if (fields.size == 3) RingtoneModel.newRingtone(fields[0], fields[1], fields[2]) else null
    }
}
