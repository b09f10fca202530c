/*
 * Builds one semicolon-separated string from the ringtone's hashtag names, then passes it through
 * nullIfEmpty.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

private suspend fun DetailFragment.getHashtags(ringtone: Ringtone): String? {
        // Two hashtags a and b give "a;b"; an empty list gives "".
        val result = ringtone.listHashtags.joinToString(";", transform = { it.hashtag })
        return result.nullIfEmpty()
    }
