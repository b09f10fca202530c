/*
 * Orders languages by the position of their code in the given list; codes missing from the list
 * get -1 and sort first.
 */
package com.raltavo.entertainment.freeringtone.ui.splash.language

import com.raltavo.entertainment.freeringtone.data.model.LanguageModel

import java.util.Comparator

class LanguageComparator(val list: List<String>) : Comparator<LanguageModel> {
    override fun compare(o1: LanguageModel, o2: LanguageModel): Int {
        return compareValues(list.indexOf(o1.lang), list.indexOf(o2.lang))
    }
}
