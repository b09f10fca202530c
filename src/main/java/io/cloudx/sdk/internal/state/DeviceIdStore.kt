/*
 * Stores small values as one file per key inside a directory in the app's no-backup files area.
 * instance() gets the store from a ContextSingleton that builds it around that directory. Booleans
 * are written as "true" or "false", and strings are written as raw text.
 */
package io.cloudx.sdk.internal.state

import android.content.Context
import io.cloudx.sdk.internal.util.ContextSingleton
import java.io.File

internal class DeviceIdStore(private val dir: File) {

    companion object {

        private val singleton =
            ContextSingleton { context ->
                DeviceIdStore(
                    File(
                        context.applicationContext.noBackupFilesDir,
                        "cloudx_device_ids"
                    )
                )
            }

        fun instance(context: Context) = singleton.get(context)
    }

    private fun ensureDir() {
        if (!dir.exists()) dir.mkdirs()
    }

    private fun file(key: String) = File(dir, key)

    fun contains(key: String) = file(key).exists()

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val f = file(key)
        if (!f.exists()) return defaultValue
        // Only the exact text "true" or "false" parses, so any other content falls back to
        // defaultValue.
        return f.readText().toBooleanStrictOrNull() ?: defaultValue
    }

    fun getString(key: String): String? {
        val f = file(key)
        if (!f.exists()) return null
        val s = f.readText()
        // An empty file reads as null, matching putString(key, null), which writes "". As a
        // result, null and the empty string cannot be told apart.
        return s.ifEmpty { null }
    }

    fun putBoolean(key: String, value: Boolean) {
        // The directory is created only before writes, because reads already treat a missing file
        // as an absent key.
        ensureDir()
        file(key).writeText(value.toString())
    }

    fun putString(key: String, value: String?) {
        ensureDir()
        file(key).writeText(value ?: "")
    }
}
