/*
 * Maps each home variant to its reported string, such as TOP_DOWN to "topdown" and S1 to "S1";
 * getValue returns that string.
 */
package com.tp.tracking.event

enum class HomeType(val value: String) {
    NONE("none"),
    NEW("new"),
    TRENDS("trends"),
    TOP_DOWN("topdown"),
    GLOBAL("global"),
    OFFLINE("offline"),
    AMAZON("amazon"),
    S1("S1"),
    S2("S2"),
    S3("S3"),
    S4("S4");

    companion object {

        fun getValue(contentType: HomeType): String {
            return contentType.value
        }
    }
}
