/*
 * Copies the two storage origins from an OriginStorage into the shared ServerConfig.current,
 * replacing each setting only when the incoming value is neither null nor empty.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import com.raltavo.entertainment.freeringtone.data.model.OriginStorage
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig

internal object ApplyOriginStorage : (OriginStorage) -> Unit {
    override fun invoke(storgeOrigin: OriginStorage) {
        storgeOrigin.let {
            // A null or empty value leaves the earlier setting in place.
            if (!it.storageOrigin.isNullOrEmpty()) {
                (ServerConfig.current.storageOrigin) = it.storageOrigin
            }

            if (!it.storageNCVN.isNullOrEmpty()) {
                (ServerConfig.current.storageNCVN) = it.storageNCVN
            }
        }
    }

}
