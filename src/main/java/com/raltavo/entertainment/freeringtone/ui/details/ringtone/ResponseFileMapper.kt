package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import app.util.RingtoneStorage
import fileutil.FileUtils
import io.reactivex.functions.Function
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody

/** Writes a downloaded ringtone's body to the cache file of its [url], and gives that file. */
internal class ResponseFileMapper(private val url: String) : Function<ResponseBody, File> {
    override fun apply(body: ResponseBody): File {
        // The path comes from the url alone, so the same url always maps to the same cache file.
        val file = FileUtils.getFileCache(FileUtils.getCacheFilePath(url))
        // A failed write becomes an IOException, so the stream ends in an error instead of
        // emitting the file.
        if (!RingtoneStorage.writeResponseBody(body, file)) throw IOException("could not write $url")
        return file
    }
}
