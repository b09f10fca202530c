/*
 * Maps each homepage source to a short string, such as S3AMAZON to "s3" and DATABASE to "db";
 * getValue returns it.
 */
package com.tp.tracking.event

enum class HomepageDisplay(val value: String) {
    DEFAULT("default"),
    S3AMAZON("s3"),
    DATABASE("db"),
    OFFLINE("offline"),
    NONE("none");

    companion object {
        fun getValue(from: HomepageDisplay): String {
            return from.value
        }
    }
}
