package io.cloudx.sdk.internal.renderer.vast.media

import android.content.Context
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

/**
 * On-disk cache for downloaded VAST media, backed by the Android cache directory.
 *
 * Files are keyed by the SHA-256 of their source URL, so a re-requested creative
 * maps onto the same file without re-downloading. Atomic finalisation belongs to
 * the downloader: writes go to an isolated [partFileFor] path and `renameTo`
 * promotes them onto the SHA-named file.
 *
 * [ensureCapacity] evicts least-recently-used files only when the expected download
 * would exceed the directory cap.
 */
internal class VastMediaCache(
  private val cacheRoot: File,
  private val maxDirectoryBytes: Long = MAX_CACHE_DIR_BYTES,
) {

  private class LeaseState {
    val lock = Any()
    var references = 0
  }

  companion object {
    const val CACHE_DIR_NAME = "cloudx_vast"
    const val PART_SUFFIX = ".part"
    /** Age after which a leftover `.part` file is treated as orphaned. */
    val PART_ORPHAN_TTL: Duration = 60.seconds
    /** Age after which an untouched completed file is swept. */
    val ORPHAN_TTL: Duration = 6.hours
    /** 200 MiB cap on the shared `cloudx_vast` VAST directory. */
    const val MAX_CACHE_DIR_BYTES: Long = 200L * 1024 * 1024
    private val partCounter = AtomicLong(0)

    /**
     * Reference counts per absolute path, shared by all cache instances. Deletion,
     * eviction and lease acquisition make their retain/stat/delete decision under
     * the state's lock.
     */
    private val leaseStates = ConcurrentHashMap<String, LeaseState>()

    fun forContext(context: Context): VastMediaCache = VastMediaCache(
      cacheRoot = File(context.cacheDir, CACHE_DIR_NAME),
    )
  }

  /**
   * Return an owned lease for [file], or null when no cache file exists.
   *
   * The same lock used by destructive operations protects the reference count and
   * absence check. The loop retries when the state was removed from the map before
   * its lock was taken.
   */
  fun acquire(file: File): VastMediaLease? {
    val key = file.absolutePath
    while (true) {
      val state = leaseStateFor(file)
      val acquired = synchronized(state.lock) {
        // A state removed and replaced after leaseStateFor returned is stale, so counting on it
        // would not protect the file; loop to fetch the current one.
        if (leaseStates[key] !== state) {
          return@synchronized false
        }
        // Checked under the lock so a concurrent delete or eviction cannot remove the file between
        // this check and the increment.
        if (!file.exists()) {
          return null
        }
        state.references++
        true
      }
      if (acquired) {
        return VastMediaLease(file) { release(file) }
      }
    }
  }

  /**
   * Deletes [file] unless a lease still retains it.
   */
  fun delete(file: File) {
    val state = leaseStateFor(file)
    synchronized(state.lock) {
      if (state.references > 0) {
        return
      }
      deleteFile(file)
      evictLeaseStateIfDead(file, state)
    }
  }

  /**
   * Evict least-recently-used cache files until [expectedBytes] can be added within
   * `maxDirectoryBytes`.
   */
  fun ensureCapacity(expectedBytes: Long): Boolean {
    // A single download larger than the whole cap can never fit, so nothing is evicted for it.
    if (expectedBytes > maxDirectoryBytes) {
      return false
    }

    // A missing or unreadable directory holds no bytes, so the space is already available.
    val files = cacheRoot.listFiles() ?: return true
    var totalBytes = files.sumOf { it.length() }
    // Oldest lastModified first; touch refreshes hits, so this is least-recently-used order.
    for (file in files.sortedBy { it.lastModified() }) {
      if (totalBytes + expectedBytes <= maxDirectoryBytes) {
        break
      }
      // Leased files return 0 and are skipped, so the total may stay above the cap and the result
      // is false.
      totalBytes -= deleteIfUnretained(file)
    }
    return totalBytes + expectedBytes <= maxDirectoryBytes
  }

  /** Deterministic destination file for [mediaUrl] with the given [extension]. */
  fun fileFor(mediaUrl: String, extension: String): File {
    cacheRoot.mkdirs()
    return File(cacheRoot, sha256(mediaUrl) + "." + extension)
  }

  /**
   * A collision-safe temporary sibling for one in-process write attempt. The
   * monotonic counter guarantees that two concurrent downloaders targeting the
   * same SHA filename never write to the same part path.
   */
  fun partFileFor(finalFile: File): File {
    // Example: two calls for "abc.mp4" give "abc.mp4.1.part" and "abc.mp4.2.part".
    val unique = partCounter.incrementAndGet()
    return File(finalFile.parentFile, "${finalFile.name}.$unique$PART_SUFFIX")
  }

  /**
   * Deletes unretained `.part` files older than [PART_ORPHAN_TTL] and other files
   * older than [ORPHAN_TTL], measured against [nowEpochMs]. Size control is the
   * separate [ensureCapacity] cap.
   */
  fun sweepOrphans(nowEpochMs: Long = System.currentTimeMillis()) {
    try {
      cacheRoot.listFiles()?.forEach { file ->
        val isPart = file.name.contains(PART_SUFFIX)
        // A negative age, from a clock behind the file time, never triggers deletion.
        val age = nowEpochMs - file.lastModified()
        if ((isPart && age > PART_ORPHAN_TTL.inWholeMilliseconds) ||
            (!isPart && age > ORPHAN_TTL.inWholeMilliseconds)) {
          deleteIfUnretained(file)
        }
      }
    } catch (_: SecurityException) {
      // An unreadable directory holds nothing to sweep, so this is never a failure.
    }
  }

  /** Mark a cache hit as recently used without changing its content address. */
  fun touch(file: File, nowEpochMs: Long = System.currentTimeMillis()) {
    file.setLastModified(nowEpochMs)
  }

  /** Delete a non-retained file and return the bytes actually reclaimed. */
  private fun deleteIfUnretained(file: File): Long {
    val state = leaseStateFor(file)
    synchronized(state.lock) {
      if (state.references > 0) {
        return 0L
      }
      // Length is read before delete, since a deleted file reports 0.
      val bytes = file.length()
      val deleted = file.delete()
      evictLeaseStateIfDead(file, state)
      return if (deleted) bytes else 0L
    }
  }

  private fun release(file: File) {
    val state = leaseStateFor(file)
    synchronized(state.lock) {
      // The last release only drops the count: the file stays cached for a later request, and
      // eviction and the orphan sweep may remove it once no holder remains.
      if (state.references > 1) {
        state.references--
        return
      }
      // A release with no live reference is ignored, so a double release never drives the count
      // negative or deletes twice.
      if (state.references == 0) {
        return
      }
      state.references = 0
      evictLeaseStateIfDead(file, state)
    }
  }

  private fun deleteFile(file: File) {
    // exists() is checked after a failed delete so an already-absent file is not scheduled again.
    if (!file.delete() && file.exists()) {
      // The file could not be deleted now; leave it to be removed at VM exit.
      file.deleteOnExit()
    }
  }

  // Returns the shared state for the file's absolute path, creating it if absent.
  private fun leaseStateFor(file: File): LeaseState {
    val path = file.absolutePath
    leaseStates[path]?.let { return it }
    val candidate = LeaseState()
    // putIfAbsent settles a race between two creators so both threads share one lock object for
    // the path.
    return leaseStates.putIfAbsent(path, candidate) ?: candidate
  }

  // An unreferenced state is dropped once its file is gone, so the map does not grow
  // with every download name.
  private fun evictLeaseStateIfDead(file: File, state: LeaseState) {
    // A state with holders, or whose file still exists, stays mapped so later leases and deletes
    // use the same lock.
    if (state.references == 0 && !file.exists()) {
      leaseStates.remove(file.absolutePath, state)
    }
  }

  private fun sha256(value: String): String {
    val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
    return bytes.joinToString(separator = "") { byte -> "%02x".format(byte) }
  }
}
