// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served): a bucket's
// files are fetched over HTTP from the content stand-in server at FirebaseStorage.serverUrl,
// under storage/<bucket>/<path>. Only the members the app calls.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

class FirebaseStorage private constructor(private val bucket: String) {
    val reference: StorageReference
        get() = StorageReference(bucket, "")

    companion object {
        /** Where the stand-in server listens, e.g. http://localhost:PORT/; set by the start or a test. */
        @JvmStatic
        var serverUrl: String? = null

        /** url is the bucket's gs:// address. */
        @JvmStatic
        fun getInstance(url: String): FirebaseStorage = FirebaseStorage(URI(url).host)
    }
}

class StorageReference internal constructor(private val bucket: String, private val path: String) {
    fun child(pathString: String): StorageReference =
        StorageReference(bucket, if (path.isEmpty()) pathString else "$path/$pathString")

    /** Downloads this file into destinationFile on a background thread; fails if the server has none. */
    fun getFile(destinationFile: File): Task<File> {
        val source = TaskCompletionSource<File>()
        Thread {
            try {
                val base = FirebaseStorage.serverUrl ?: throw IOException("No storage server set")
                val connection = URL(URL(base), "storage/$bucket/$path").openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        // A missing object fails with IOException here, not the library's
                        // StorageException.
                        throw IOException("Object $bucket/$path: HTTP ${connection.responseCode}")
                    }
                    connection.inputStream.use { input -> destinationFile.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                source.setResult(destinationFile)
            } catch (e: Exception) {
                source.setException(e)
            }
        }.start()
        return source.task
    }
}
