/*
 * Holds one search tracking record as mutable fields.
 */
package com.tp.tracking.model

import com.tp.tracking.event.SearchFrom

class TrackingSearch {
    var keyword: String = ""
    /**
     * size and searchTime start at -1 rather than zero.
     */
    var size: Int = -1
    var searchType: String = "none"
    var searchFrom: SearchFrom = SearchFrom.KEYWORD
    var targetId: Int = 0
    var itemPosition: Int = 0
    var totalItems: Int = 0
    var searchTime: Int = -1

}
