/*
 * Maps five search kinds to lowercase strings, and getValue(type) returns the same as type.value.
 */
package com.tp.tracking.event

enum class SearchType(val value: String?) {
    KEYWORD("keyword"), COLLECTION("collection"), CATEGORY("category"), HASHTAG("hashtag"), MOOD("mood");
    companion object {
        fun getValue(type: SearchType): String? {
            return type.value
        }
    }
}
