/*
 * Keeps a Snackbar from being dismissed by a swipe, because every swipe-to-dismiss check on its
 * layout returns false.
 */
package com.raltavo.entertainment.freeringtone.inappupdate

import android.view.View
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.snackbar.Snackbar

class DisableSwipeBehavior() : SwipeDismissBehavior<Snackbar.SnackbarLayout>() {
    override fun canSwipeDismissView(view: View): Boolean {
        return false
    }
}
