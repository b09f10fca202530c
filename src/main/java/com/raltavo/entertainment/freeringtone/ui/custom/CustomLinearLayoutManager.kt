package com.raltavo.entertainment.freeringtone.ui.custom

/** The earlier app version's list layout manager is RecyclerView's LinearLayoutManager. */
typealias CustomLinearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager
