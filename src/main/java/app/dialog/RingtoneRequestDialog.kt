package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.config.BillingProducts
import app.config.IapSku
import app.config.SaleOffManager
import app.prefs2.AppPreferencesHelper
import app.request.RequestAction
import app.request.RequestRingtoneFlowViewModel
import app.request.SubscriptionOffer
import app.tracking.EventTracker
import app.util.AppConfig
import app.util.HomeViewModel
import billing.BillingManager
import com.raltavo.entertainment.freeringtone.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Asks for a ringtone the catalog lacks (the search screen opens it with the searched keyword as
 * the song name). The request goes out through [RequestRingtoneFlowViewModel] when the user has a
 * request credit or has just bought one (the offer that the flow's mode names, on Play's billing
 * client); the host hears "request.ring.key.result" with "bundle.key.done" when it closes.
 */
class RingtoneRequestDialog : HiltRingtoneRequestDialog<ViewDataBinding>() {

    @Inject
    lateinit var appSession: HomeViewModel

    /** The event tracker (FieldSetterH1.setCallback). */
    @Inject
    lateinit var billing: EventTracker

    @Inject
    lateinit var preferences: AppPreferencesHelper

    private val viewModel: RequestRingtoneFlowViewModel by viewModels()

    private var listener: ThemeCallbacks? = null
    private var resultSent = false

    fun setListener(listener: ThemeCallbacks) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.activity_request_new_ring

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun setupViews() {
        val root = requireView()
        viewModel.reset()
        root.findViewById<EditText>(R.id.edt_name).setText(arguments?.getString(KEY_SEARCH).orEmpty())
        root.findViewById<EditText>(R.id.edt_mail).setText(preferences.userEmailRequest)
        root.findViewById<View>(R.id.btn_submit).setOnClickListener { submit(root) }
        root.findViewById<View>(R.id.btn_back).setOnClickListener { finish(false) }
        lifecycleScope.launch {
            viewModel.eventFlow.collect { action ->
                when (action) {
                    RequestAction.Dismiss -> finish(true)
                    RequestAction.Fetch -> finish(false)
                    else -> Unit
                }
            }
        }
    }

    private fun submit(root: View) {
        val song = root.findViewById<EditText>(R.id.edt_name)
        val singer = root.findViewById<EditText>(R.id.edt_siger).text.toString().trim()
        if (!viewModel.selectSong(song.text.toString().trim(), singer)) {
            song.error = getString(R.string.requestSongNameMissing)
            return
        }
        // A request costs one credit; without one the user first buys the offer the mode names.
        if (viewModel.modeStateFlow.value != SubscriptionOffer.VIP_HAS_CREDIT) {
            showOffer(root, viewModel.modeStateFlow.value)
            return
        }
        viewModel.decrementRemindCount()
        send(root)
    }

    private fun send(root: View) {
        viewModel.advanceToEmailStep()
        root.findViewById<View>(R.id.btn_submit).isEnabled = false
        root.findViewById<View>(R.id.progress_bar_loading).visibility = View.VISIBLE
        viewModel.submitEmail(root.findViewById<EditText>(R.id.edt_mail).text.toString().trim())
    }

    /** The request plan (its trial offer or base plan) or, for a VIP or trial user, the request item. */
    private fun showOffer(root: View, mode: SubscriptionOffer) {
        val billing = billingManagerBase
        val item = mode == SubscriptionOffer.DOWNSELL_ITEM
        val product = if (item) billing.subscriptionDetailsLiveData.value?.get(BillingProducts.inAppProductIds[0])
        else billing.productDetailsLiveData.value?.get(REQUEST_PLAN)
        val status = root.findViewById<TextView>(R.id.txt_offer_status)
        root.findViewById<TextView>(R.id.txt_offer_title).text = product?.title
        root.findViewById<TextView>(R.id.txt_offer_price).text = when (mode) {
            SubscriptionOffer.DOWNSELL_ITEM -> product?.oneTimePurchaseOfferDetails?.formattedPrice
            SubscriptionOffer.MONTH_TRIAL -> SaleOffManager.getFallbackPricePhase(product)
                ?.let { root.context.getString(R.string.request_offer_trial_price, it.formattedPrice) }
            else -> SaleOffManager.getDefaultPricePhase(product)?.formattedPrice
        }
        status.text = null
        root.findViewById<View>(R.id.layout_offer).visibility = View.VISIBLE
        root.findViewById<View>(R.id.btn_offer_back).setOnClickListener {
            root.findViewById<View>(R.id.layout_offer).visibility = View.GONE
        }
        val listener = object : BillingManager.BuyResultListener {
            override fun onStart() = status.setText(R.string.iap_status_buying)

            override fun onBuySuccess(purchaseToken: String, activeUntilMillisec: Long, orderId: String?) {
                viewModel.trackPurchase(if (item) AppConfig.VipStatus.VIP else AppConfig.VipStatus.NOT_VIP_MONTH, true)
                when (mode) {
                    SubscriptionOffer.MONTH_TRIAL -> viewModel.grantTrialCredit()
                    SubscriptionOffer.MONTH_BASE -> viewModel.grantMonthlyCredit()
                    // The item is one request, spent on this one: no credit is left after it.
                    else -> viewModel.resetRemindCount()
                }
                viewModel.setPromoCode(orderId)
                send(root)
            }

            override fun onBuyError(code: Int, message: String) {
                status.text = root.context.getString(R.string.request_offer_unpaid, code, if (message.isEmpty()) "" else ": $message")
            }
        }
        root.findViewById<View>(R.id.btn_offer_buy).setOnClickListener {
            // The trial offer is bought as buySubscription buys a trial; the base plan and the one-time item without one.
            val productId = if (item) BillingProducts.inAppProductIds[0] else REQUEST_PLAN
            billing.buySubscription(requireActivity(), productId, if (mode == SubscriptionOffer.MONTH_TRIAL) IapSku.YEAR_TRIAL else IapSku.MONTHLY, listener)
        }
    }

    private fun finish(done: Boolean) {
        if (resultSent) return
        resultSent = true
        viewModel.reportPendingTracking()
        setFragmentResult(RESULT_KEY, bundleOf(KEY_DONE to done))
        if (isAdded) dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_SEARCH = "key_search"
        const val RESULT_KEY = "request.ring.key.result"
        const val KEY_DONE = "bundle.key.done"
        private const val REQUEST_PLAN = "com.tp.produce.offer_req.one_month"

        fun newInstance(keyword: String): RingtoneRequestDialog = RingtoneRequestDialog().apply {
            arguments = bundleOf(KEY_SEARCH to keyword)
        }
    }
}
