/*
 * Lists three origins of a search: category, detail or collection.
 */
package com.raltavo.entertainment.freeringtone.data.model

enum class SearchType {
    FROM_CATEGORY, FROM_DETAIL, FROM_COLLECTION
}
