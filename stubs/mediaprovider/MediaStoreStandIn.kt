package mediaprovider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * Stand-in for the device's media provider (MediaStore), which the host's is not: rows in memory,
 * each with a file where the device keeps it (shared storage for a row with a folder and name, else
 * the app's cache), named in the row's `_data` column as on a device. Enough for an app to add a
 * file to its Ringtones or Downloads collection (insert, write, update, look up by path or by name
 * and folder, read, delete). TestMainApplication puts it at the `media` authority.
 */
class MediaStoreStandIn : ContentProvider() {
    private val rows = mutableMapOf<Long, ContentValues>()
    private var nextId = 1L

    override fun onCreate() = true

    /** Where the device's provider keeps a row's file: its `_data` path, else in shared storage at its folder and name, else in the cache. */
    private fun file(id: Long): File {
        rows[id]?.getAsString(MediaStore.MediaColumns.DATA)?.let { return File(it) }
        val folder = rows[id]?.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
        val name = rows[id]?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        if (folder == null || name == null) return File(context!!.cacheDir, "media-$id")
        return File(File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }, name)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        rows[id] = ContentValues(values).apply { put(MediaStore.MediaColumns._ID, id) }
        // A file already at that place keeps its bytes (a row given its `_data` keeps that path).
        val file = file(id).apply { parentFile?.mkdirs(); if (!exists()) createNewFile() }
        rows[id]!!.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        return ContentUris.withAppendedId(uri, id)
    }

    /** Only the selection the app uses: columns compared with `=` to the arguments, joined by AND; no projection gives every column. */
    private fun matching(selection: String?, selectionArgs: Array<out String>?): List<ContentValues> {
        val columns = selection?.split(" AND ")?.map { it.substringBefore("=").trim() }.orEmpty()
        return rows.values.filter { row -> columns.withIndex().all { (i, c) -> row.getAsString(c) == selectionArgs?.get(i) } }
    }

    /**
     * sortOrder is ignored, so rows come in map order, where the device's provider sorts by it.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val found = matching(selection, selectionArgs)
        val names = (projection?.toList() ?: found.flatMap { it.keySet() } + MediaStore.MediaColumns._ID).distinct().toTypedArray()
        val cursor = MatrixCursor(names)
        found.forEach { row -> cursor.addRow(names.map { row.get(it) }) }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // Only a row's URI is handled. A collection's URI makes parseId throw, where the device's
        // provider updates the rows its selection matches.
        val row = rows[ContentUris.parseId(uri)] ?: return 0
        row.putAll(values)
        return 1
    }

    /** A row's URI deletes that row and its file; a collection's URI deletes the rows its selection matches (their files stay). */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val id = uri.lastPathSegment?.toLongOrNull()
            ?: return matching(selection, selectionArgs).count { rows.remove(it.getAsLong(MediaStore.MediaColumns._ID)) != null }
        file(id).delete()
        return if (rows.remove(id) != null) 1 else 0
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val id = ContentUris.parseId(uri)
        if (id !in rows) throw java.io.FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.getAsString(MediaStore.MediaColumns.MIME_TYPE)
}
