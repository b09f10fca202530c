package app.permission

import androidx.appcompat.widget.AppCompatTextView
import app.binding2.HeaderBinding2

/*
 * ExplainPermissionDialog's binding is app.binding2.HeaderBinding2 (layout dialog_explain_permission_alt):
 * its two answer texts are the subtitle (yes) and the footer (no).
 */
internal val HeaderBinding2.btnYes: AppCompatTextView get() = subtitleText
/**
 * The footer text stands in as the "no" button; it has no view of its own.
 */
internal val HeaderBinding2.btnNo: AppCompatTextView get() = footerText
