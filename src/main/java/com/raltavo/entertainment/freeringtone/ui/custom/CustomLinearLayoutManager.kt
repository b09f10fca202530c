package com.raltavo.entertainment.freeringtone.ui.custom

/** The earlier app version's list layout manager is RecyclerView's LinearLayoutManager. */
typealias CustomLinearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The linear layout manager of the earlier app version's ringtone lists; the screens keep a typed
 * reference to it to save, restore and smooth-scroll their position.
 */
class CustomLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
