/*
 * Four segment levels, each holding a mutable lowercase string value.
 */
package com.raltavo.entertainment.freeringtone.data.model

enum class SegmentType(var value: String) {
    HIGH("high"), MEDIUM("medium"), LOW("low"), NONE("none");
}
