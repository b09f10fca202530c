/*
 * Keeps one install identifier in Google Play services Block Store under a fixed key and turns the
 * store's Task callbacks into suspend functions. retrieve decodes the stored bytes as UTF-8 text.
 * It returns null when nothing is stored, when the text is blank, or when the task fails or is
 * cancelled. store writes the id with cloud backup requested and returns normally whatever the
 * outcome. Failures are logged rather than passed to the caller.
 */
package io.cloudx.sdk.internal.state

import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.StoreBytesData
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger
import kotlinx.coroutines.suspendCancellableCoroutine
import android.content.Context
import kotlin.coroutines.resume

internal class BlockStoreInstallIdStore(context: Context) : InstallIdStore {

    private val logger: CloudXLogger = CXLogger.forComponent("InstallIdStore")
    private val client: BlockstoreClient = Blockstore.getClient(context)

    override suspend fun retrieve(): String? = suspendCancellableCoroutine { continuation ->
        val request = RetrieveBytesRequest.Builder()
            .setKeys(listOf(KEY_NAME))
            .build()
        val task = client.retrieveBytes(request)
        task.addOnSuccessListener { response ->
            val bytes = response.getBlockstoreDataMap()[KEY_NAME]?.getBytes()
            // Blank text counts as no id, so a stored "" or "  " comes back as null.
            val value = bytes?.toString(Charsets.UTF_8)?.takeIf { it.isNotBlank() }
            // The isActive check stops a caller that has already cancelled the wait from being
            // resumed.
            if (continuation.isActive) continuation.resume(value)
        }
        task.addOnFailureListener { e ->
            logger.w("Block Store retrieve failed", e)
            // A failed read looks the same to the caller as an id that was never stored.
            if (continuation.isActive) continuation.resume(null)
        }
        task.addOnCanceledListener {
            if (continuation.isActive) continuation.resume(null)
        }
    }

    override suspend fun store(id: String) = suspendCancellableCoroutine<Unit> { continuation ->
        val data = StoreBytesData.Builder()
            .setBytes(id.toByteArray(Charsets.UTF_8))
            .setKey(KEY_NAME)
            .setShouldBackupToCloud(true)
            .build()
        val task = client.storeBytes(data)
        task.addOnSuccessListener {
            if (continuation.isActive) continuation.resume(Unit)
        }
        task.addOnFailureListener { e ->
            logger.w("Block Store store failed", e)
            // A failed write still resumes normally, so the caller cannot tell that the id was not
            // saved.
            if (continuation.isActive) continuation.resume(Unit)
        }
        task.addOnCanceledListener {
            if (continuation.isActive) continuation.resume(Unit)
        }
    }

    private companion object {
        /**
         * Both methods use this one key, so changing it leaves ids stored earlier unreachable.
         */
        const val KEY_NAME = "cloudx_install_id"
    }
}
