/*
 * Shows a transparent-background loading dialog; by default back press dismisses it and finishes
 * the host activity, and subclasses override the two open flags to change cancelling.
 */
package com.tp.inappbilling.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import com.tp.inappbilling.R

open class LoadingDialog(private val act: Context) : AppCompatDialog(act) {
    open fun allowCancelLoading() = true
    open fun finishWhenCancelLoading() = true
    override fun onBackPressed() {
        // The context passed to the constructor must be an Activity, since this branch casts it.
        if (finishWhenCancelLoading()) {
            dismiss()
            (act as Activity).finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_iap)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(allowCancelLoading())
        setOnDismissListener { }
    }
}
