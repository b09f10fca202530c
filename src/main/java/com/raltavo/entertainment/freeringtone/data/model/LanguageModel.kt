/*
 * Immutable language entry holding a display name, an Int image and a lang string.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class LanguageModel(val name: String,
                         val image: Int,
                         val lang: String)
