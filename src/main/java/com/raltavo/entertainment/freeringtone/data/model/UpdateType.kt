/*
 * Four update kinds, SENT_PLAY, SENT_DOWN, SENT_SET and SENT_FAVORITE, with no extra data
 * attached.
 */
package com.raltavo.entertainment.freeringtone.data.model

enum class UpdateType {
    SENT_PLAY,
    SENT_DOWN,
    SENT_SET,
    SENT_FAVORITE
}
