/*
 * Enumerates content grouping kinds, each with a group_-prefixed string value that the companion
 * getValue returns unchanged.
 */
package com.tp.tracking.event

enum class ContentGroupType(val value: String) {
    CATEGORY("group_category"),
    COLLECTION("group_collection"),
    HASHTAG("group_hashtag"),
    MOOD("group_mood"),
    ARTIST("group_artist");

    companion object {
        fun getValue(groupType: ContentGroupType): String {
            return groupType.value
        }
    }
}
