/*
 * Lists pack kinds, each paired with a string whose spelling can differ from the constant name
 * (YEAR_OFF_1 is "yearOff1"); getValue returns that string.
 */
package com.tp.tracking.event

enum class PackType(val value: String) {
    NONE("none"),
    MONTH("month"),
    YEAR("year"),
    YEAR_OFF("year_off"),
    LIFE_TIME("lifetime"),
    YEAR_TRIAL("year_trial"),
    WEEK("week"),
    YEAR1("year1"),
    YEAR_OFF_1("yearOff1"),
    YEAR_TRIAL_1("yeartrial1"),
    YEAR_NEW("year_new"),
    CREATIONS_3("3creations"),
    CREATIONS_15("15creations"),
    ITEM("item"),
    ;

    companion object {
        fun getValue(packType: PackType): String {
            return packType.value
        }
    }
}
