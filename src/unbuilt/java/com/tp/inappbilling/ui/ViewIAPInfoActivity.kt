/*
 * Shows the stored in-app purchase date and offers close, back and privacy-policy actions.
 * onCreate inflates the binding, then starts a coroutine that reads purchase info from
 * billingManager on the IO dispatcher. Back on the main thread, it either hides the date text or
 * fills it with the formatted purchase time. Both close and back finish the activity. The loading
 * indicator is shown in onResume and hidden in onStop and onDestroy.
 */
package com.tp.inappbilling.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tf.Layout
import tf.Strings
import uf.BillingManager
import vf.ActivityViewIapInfoBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class ViewIAPInfoActivity : BaseActivity() {
    private lateinit var binding: ActivityViewIapInfoBinding
    private lateinit var loadingController: LoadingController

    /**
     * bindViewIAPInfo reads this, so injection has to be done before onCreate reaches that call.
     */
    @Inject
    lateinit var billingManager: BillingManager

    private fun bindViewIAPInfo() {
        MainScope().launch {
            // Fetch the purchase info off the main thread, then update the UI
            val iapInfo = withContext(Dispatchers.IO) {
                billingManager.getIAPInfo()
            }
            // A null result leaves the text as the layout defines it.
            if (iapInfo != null) {
                try {
                    // A zero time hides the text with INVISIBLE, which keeps its space in the
                    // layout.
                    if (iapInfo.purchaseTime == 0L) {
                        binding.expiryText.visibility = View.INVISIBLE
                        return@launch
                    } else {
                        binding.expiryText.visibility = View.VISIBLE
                    }
                    // The epoch-millisecond time is rendered as two-digit day, two-digit month and
                    // four-digit year in the default time zone, then placed into the string
                    // resource's placeholder.
                    val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    binding.expiryText.text = String.format(
                        getString(Strings.purchaseDateFormat),
                        dateFormat.format(Date(iapInfo.purchaseTime))
                    )
                } catch (e: Exception) {
                    // A failure only prints the trace, so the text keeps its earlier state.
                    e.printStackTrace()
                }

            }
        }
    }

    private fun setClickListeners() {
        // Method references fit OnClickListener because each handler takes a single View.
        binding.closeButton.setOnClickListener(::onCloseClicked)
        binding.backButton.setOnClickListener(::onBackClicked)
        binding.privacyPolicyButton.setOnClickListener(::onPrivacyPolicyClicked)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onPrivacyPolicyClicked(view: View) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policy.example/home")))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingController = LoadingController(this)

        // The binding must exist before bindViewIAPInfo and setClickListeners touch its views.
        binding = DataBindingUtil.setContentView(this, Layout.activityViewIapInfo)
        setContentView(binding.root)

        bindViewIAPInfo()

        setClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on loadingController having been created at the top of onCreate.
        loadingController.setLoading(false)
    }

    override fun onResume() {
        super.onResume()
        // Shown on every resume, and hidden only by onStop or onDestroy.
        loadingController.setLoading(true)
    }

    override fun onStop() {
        super.onStop()
        loadingController.setLoading(false)
    }

    companion object
}
