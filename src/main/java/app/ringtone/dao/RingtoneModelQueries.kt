package app.ringtone.dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.toRingtone
import com.raltavo.entertainment.freeringtone.data.model.toRingtoneModel
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxSingle

/*
 * The ringtone table as the earlier app version's screens ask for it: RingtoneModel in and out
 * (converted to and from the Ringtone row), read and written from their io threads (blocking),
 * or as Rx Singles.
 */

/** The stored row of this ringtone, downloaded or favourite; null when none is stored. */
fun RingtoneDao.findById(id: String): RingtoneModel? = runBlocking {
    (getRingtoneById(id) ?: getAllRingtones().firstOrNull { it.id == id })?.toRingtoneModel()
}

/**
 * runBlocking holds the calling thread until Room finishes, so call this off the main thread.
 */
fun RingtoneDao.insert(model: RingtoneModel) {
    runBlocking { insertRingtone(model.toRingtone()) }
}

fun RingtoneDao.update(model: RingtoneModel) {
    runBlocking { updateRingtone(model.toRingtone()) }
}

fun RingtoneDao.deleteById(id: String) {
    // Looks the row up through either query first; an unknown id deletes nothing.
    runBlocking { findById(id)?.let { deleteRingtone(it.toRingtone()) } }
}

/** The favourite ringtones. */
suspend fun RingtoneDao.getFavoriteList(): List<RingtoneModel> =
    getAllRingtones().map { it.toRingtoneModel() }

/**
 * The query runs when the Single is subscribed to, and the list is emitted once.
 */
fun RingtoneDao.getFavorites(): Single<List<RingtoneModel>> = rxSingle { getFavoriteList() }

/** The downloaded ringtones. */
fun RingtoneDao.getDownloaded(): Single<List<RingtoneModel>> =
    rxSingle { getAllRingtonesOrdered().map { it.toRingtoneModel() } }

/** How many ringtones are stored, favourite or downloaded (each counted once). */
fun RingtoneDao.countAll(): LiveData<Int> = liveData(Dispatchers.IO) {
    // A ringtone that is both favourite and downloaded has one id and counts once. For example, 3
    // favourites and 4 downloads with 1 in both give 6. The value is emitted once and does not
    // update afterwards.
    emit((getAllRingtones() + getAllRingtonesOrdered()).distinctBy { it.id }.size)
}
