/*
 * Shows a subscription offer screen and starts the chosen purchase. Product details arrive from
 * billingManager's live data, and updatePrices reads formatted prices from their offer phases into
 * fields and labels. The selected plan lives in the selectedPlan observable, whose callback
 * restyles the three option cards and the renewal text whenever it changes. The buy button maps
 * the plan to a product id, calls buySubscription, and hands the open-screen tracker to the result
 * callback. Lifecycle methods start and stop the sale countdown, the slide handler and the button
 * pulse, and onDestroy delivers the tracker if the error path has not.
 */
package com.tp.inappbilling.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import app.account.ViewClickOpenInfo
import app.ads.AdsManager
import app.config.AppLogger
import app.config.IapSku
import app.config.SaleOffManager
import app.config.pulseScale
import app.config.replaceNameWithBidi
import app.config.setVisibleIf
import app.databinding.SummaryBinding
import app.res.AnimRes
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ProductStringRes
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.android.billingclient.api.ProductDetails
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.inject.Inject

class IapCallThemeActivity : Hilt_IapCallThemeActivity() {
    companion object {
        /**
         * Only the three extras are put into the intent. isFromUser and fromUi read them back,
         * with fromUi defaulting to "topBar".
         */
        fun createIntent(
            context: Context,
            fromUser: Boolean = false,
            fromNotifyInApp: Boolean = false,
            fromUi: String = "topBar",
            viewClickOpen: ViewClickOpenInfo? = null
        ): Intent {
            return Intent(context, IapCallThemeActivity::class.java).apply {
                putExtra("from_user", fromUser)
                putExtra("from_notify_sale_off_in_app", fromNotifyInApp)
                putExtra("from_ui", fromUi)
            }
        }
    }

    /**
     * Holds the formatted free-trial phase price of the yearly product. It stays null until
     * updatePrices finds such a phase, and while it is null updateAutoRenewText returns early in
     * trial mode.
     */
    private var trialPriceYear: String? = null


    private var countDownTimer: CountDownTimer? = null
    private var animJob: Job? = null
    private var backPressed = false
    private var slideIndex: Int = 0

    @Inject
    lateinit var billingManager: BillingManager

    /**
     * observeProducts fills these three fields from the product map by id, so each is null when
     * its id is missing from an emission.
     */
    private var monthlyProduct: ProductDetails? = null
    private var yearlyProduct: ProductDetails? = null
    private var saleYearProduct: ProductDetails? = null
    /**
     * Captured once in onCreate from the running sale-off flag. It sets the tracker's trial state
     * to 1 or 0.
     */
    private var useUserPurchase = false
    private var yearNormalPriceFormatted: String? = null
    /**
     * priceAmountMicros and currencyCode come from the same yearly phase as
     * yearNormalPriceFormatted.
     */
    private var priceAmountMicros = 0L
    private var currencyCode: String? = null
    /**
     * Holds the monthly product's first paid phase price, which is the renewal text shown for the
     * MONTHLY plan.
     */
    var saleOffPriceFormatted: String? = null
        private set
    private var basePriceYear: String? = null
    private var noTrialPriceYear: String? = null

    @Inject
    lateinit var billingPres: BillingPresenter
    lateinit var binding : SummaryBinding
    lateinit var loadingController: LoadingController
    val isFromUser: Boolean? by lazy { intent.extras?.getBoolean("from_user", false) }
    private val fromUi: String? by lazy { intent.extras?.getString("from_ui", "topBar") }
    private var animRunning = true

    // Marks the VIP screen as viewed after three seconds unless it was opened by the user
    private var countDownViewVipJob: Job = MainScope().launch {
        // Only an explicit true skips marking, so a missing extras bundle counts as not opened by
        // the user. onDestroy cancels this job, so closing the screen within three seconds leaves
        // the flag unset.
        if (isFromUser == true) {
            return@launch
        }
        delay(3000)
        billingPres.isActiveViewVIPUser = true
    }

    private val slideInterval: Int = 5000
    /**
     * Only onBuyError sets this flag. Once it is set, onDestroy skips delivering the tracker.
     */
    private val resultDelivered = AtomicBoolean(false)

    /**
     * Single source of the chosen plan. The callback registered in initPlans reacts to every
     * change.
     */
    var selectedPlan = ObservableField<IapSku>()
        private set


    /**
     * The list has four entries with the first title repeated last.
     */
    private val slideTexts = listOf(
        ProductStringRes.slideTitleFirst,
        ProductStringRes.slideTitleSecond,
        ProductStringRes.slideTitleThird,
        ProductStringRes.slideTitleFirst
    )

    private val handler = Handler(Looper.getMainLooper())
    private val runnable = object : Runnable {
        override fun run() {
            // Wraps after the last entry, so the index runs 0, 1, 2, 3, 0. The runnable then
            // reposts itself every slideInterval until stopAutoSlide removes it.
            slideIndex++
            if (slideIndex >= slideTexts.size) {
                slideIndex = 0
            }
            handler.postDelayed(this, slideInterval.toLong())
        }
    }

    private fun setPricePackInfoRenew(priceValueString: String?) {
        AppLogger.info("RT-2045 setPricePackInfoRenew, priceValueString: $priceValueString")
        // A null price leaves the current label text in place.
        if(priceValueString == null) return
        binding.labelText.text = (getString( ProductStringRes.autoRenewPriceFormat)).format(priceValueString)
    }

    private fun setUpPlaceholder() {

    }

    private fun setUpEmptyHook() {

    }

    private fun setUpEmptyHookTwo() {

    }

    /**
     * Needs both products and both formatted prices. If the monthly product has no paid phase,
     * saleOffPriceFormatted stays null and refreshOffer never runs.
     */
    private fun loadPurchasePackIfReady() {
        if (yearlyProduct != null
            && monthlyProduct != null
            && saleOffPriceFormatted != null
            && yearNormalPriceFormatted != null
        ) {

            refreshOffer()
        }
    }

    private fun updateAutoRenewText() {
        // With the no-trial offer off, the base yearly price is shown whatever plan is selected.
        if (billingManager.isUseYearNoTrialOffer() == false) {
            setPricePackInfoRenew(basePriceYear)
            return
        }
        AppLogger.info("RT-2045 setTextAutoRenewYear, priceYearBase: $basePriceYear, priceYearNoTrial: $noTrialPriceYear, prieceYearTrial: $trialPriceYear")
        // In trial mode all three texts depend on the trial price being known, so nothing is
        // written until updatePrices finds a trial phase.
        if (trialPriceYear == null) {
            return
        }
        val subscript =(getString( ProductStringRes.autoRenewTrialFormat)).format(trialPriceYear)
        val mainPrice =(getString( ProductStringRes.autoRenewYearNoTrialFormat)).format(noTrialPriceYear)
        val period =(getString( ProductStringRes.autoRenewYearBaseFormat)).format(basePriceYear)

        // YEAR_TRIAL shows the trial text and YEARLY joins the no-trial price with the base
        // period. Any other plan, including MONTHLY, gets the default pack text.
        when (selectedPlan.get()) {
            IapSku.YEAR_TRIAL -> binding.labelText.text = subscript
            IapSku.YEARLY -> binding.labelText.text = mainPrice + period
            else -> showDefaultPackText()
        }
    }
    /**
     * Each branch marks one option (background and check icon) and resets the other two.
     * showTrialCard runs before the explicit button text, so that text overrides the label
     * showTrialCard sets.
     */
    private val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            when (selectedPlan.get()) {
                IapSku.MONTHLY -> {
                    AppLogger.info("Iap: =====> OnPropertyChangedCallback : MONTHLY")
                    binding.cardOptionMonthly.setBackgroundResource( ColorRes.optionSelected)
                    binding.cardOptionTrial.setBackgroundResource(ColorRes.optionNormal)
                    binding.footerLayout.setBackgroundResource( ColorRes.optionNormal)
                    binding.arrowImage.setImageResource(ColorRes.iconChecked)
                    binding.badgeImage.setImageResource(ColorRes.iconUnchecked)
                    binding.trialCheckImage.setImageResource(ColorRes.iconUnchecked)
                    showTrialCard(billingManager.isUseYearNoTrialOffer())
                    binding.btnSubmit.text = getString( ProductStringRes.subscribeButton)
                    setPricePackInfoRenew(saleOffPriceFormatted)
                }

                IapSku.YEARLY -> {
                    AppLogger.info("Iap: =====> OnPropertyChangedCallback : YEARLY")
                    binding.cardOptionMonthly.setBackgroundResource( ColorRes.optionNormal)
                    binding.cardOptionTrial.setBackgroundResource(ColorRes.optionNormal)
                    binding.footerLayout.setBackgroundResource( ColorRes.optionSelected)
                    binding.arrowImage.setImageResource(ColorRes.iconUnchecked)
                    binding.badgeImage.setImageResource(ColorRes.iconChecked)
                    binding.trialCheckImage.setImageResource(ColorRes.iconUnchecked)
                    showTrialCard(billingManager.isUseYearNoTrialOffer())
                    binding.btnSubmit.text = getString( ProductStringRes.subscribeButton)
                    setPricePackInfoRenew(yearNormalPriceFormatted)
                    // Runs after setPricePackInfoRenew and overwrites labelText whenever it
                    // writes. When the trial price is still null in trial mode, it returns early
                    // and the yearly price text stays.
                    updateAutoRenewText()
                }

                IapSku.YEAR_TRIAL -> {
                    AppLogger.info("Iap: =====> OnPropertyChangedCallback : YEAR_TRIAL")
                    binding.cardOptionMonthly.setBackgroundResource( ColorRes.optionNormal)
                    binding.cardOptionTrial.setBackgroundResource(ColorRes.optionSelected)
                    binding.footerLayout.setBackgroundResource( ColorRes.optionNormal)
                    binding.arrowImage.setImageResource(ColorRes.iconUnchecked)
                    binding.badgeImage.setImageResource(ColorRes.iconUnchecked)
                    binding.trialCheckImage.setImageResource(ColorRes.iconChecked)
                    showTrialCard(billingManager.isUseYearNoTrialOffer())
                    binding.btnSubmit.text = getString( ProductStringRes.startTrialButton)
                    setPricePackInfoRenew(trialPriceYear)
                    updateAutoRenewText()
                }

                else -> {}
            }
        }
    }
    /**
     * Pulses the buy button to 1.1 scale over 400 ms every two seconds while animRunning is true.
     * onPause and onDestroy cancel the job, and onResume does not relaunch it.
     */
    private fun setUpAnimGoVip() {
        animJob = CoroutineScope(Dispatchers.Main).launch {
            while (animRunning) {
                delay(2000)
                binding.btnSubmit.pulseScale(1.1f, 400L)
            }
        }
        animJob?.start()
    }

    private fun showDefaultPackText() {
        binding.labelText.text = (getString( ProductStringRes.defaultPackInfo)).plus(
            "\n${getString( ProductStringRes.defaultPackInfoNote)}"
        )
    }

    /**
     * Also reached from the close icon. It picks one of two close listeners by the no-trial offer
     * flag before finishing.
     */
    override fun onBackPressed() {
        backPressed = true
        if (billingManager.isUseYearNoTrialOffer()) {
            billingManager.getCloseHomeListener()?.invoke()
        } else {
            billingManager.getCloseHomeListener2()?.invoke()
        }
        super.onBackPressed()
    }

    /**
     * A null phase leaves the matching field at its previous value. Each product's parsing is
     * wrapped on its own, so an exception on one product still lets the other's prices be set. The
     * return value is always true.
     */
    private fun updatePrices(): Boolean {
        monthlyProduct?.let { product ->
            try {
                val monthlyPhase = SaleOffManager.getFirstPaidPhase(product)
                if (monthlyPhase != null) {
                    saleOffPriceFormatted = monthlyPhase.formattedPrice
                    binding.valueText.text = getString( ProductStringRes.priceMonthFormat).replaceNameWithBidi(
                        monthlyPhase.formattedPrice
                    )
                }
            } catch (ex: Exception) {
                AppLogger.info("Error get price pack Month: $ex")
            }
        }
        yearlyProduct?.let { product ->
            try {
                val noTrialPhase = SaleOffManager.getNoTrialPricePhase(product)
                // With the no-trial offer on, the headline yearly price comes from the no-trial
                // phase. Otherwise it comes from the first paid phase.
                val targetPhase = if (billingManager.isUseYearNoTrialOffer()) {
                    noTrialPhase
                } else {
                    SaleOffManager.getFirstPaidPhase(product)
                }
                if (targetPhase != null) {
                    yearNormalPriceFormatted = targetPhase.formattedPrice
                    priceAmountMicros = targetPhase.priceAmountMicros
                    currencyCode = targetPhase.priceCurrencyCode
                    binding.priceText.text = getString( ProductStringRes.priceYearFormat).replaceNameWithBidi(
                        targetPhase.formattedPrice
                    )
                }
                // These prices are recorded whichever target phase was chosen, because
                // updateAutoRenewText reads all three.
                noTrialPhase?.let { noTrialPriceYear = it.formattedPrice }
                SaleOffManager.getBasePricePhase(product)?.let { basePriceYear = it.formattedPrice }
                SaleOffManager.getFreeTrialPricePhase(product)?.let { trialPhase ->
                    trialPriceYear = trialPhase.formattedPrice
                    binding.trialPriceText.text = getString( ProductStringRes.priceTrialFormat).replaceNameWithBidi(
                        trialPhase.formattedPrice
                    )
                }
            } catch (ex: Exception) {
                AppLogger.info("Error get price pack Year: $ex")
            }
        }
        return true
    }

    private fun applyTransition() {
        overridePendingTransition(
             AnimRes.enterAnim,
             AnimRes.exitAnim
        )
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }
    private fun startAutoSlide() {
        handler.postDelayed(runnable, slideInterval.toLong())
    }

    private fun stopAutoSlide() {
        handler.removeCallbacks(runnable)
    }

    /**
     * Ticks once a second without work. When it finishes, it reruns the price refresh after the
     * sale deadline has passed.
     */
    private inner class SaleCountdownTimer(
        timeInMillis: Long
    ) : CountDownTimer(timeInMillis, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            showSubscribePackInfo(isSaleOff = false)
        }
    }

    private fun showSubscribePackInfo(isSaleOff: Boolean) {
        // updatePrices is awaited first, so loadPurchasePackIfReady and updateAutoRenewText read
        // the fields it has just written.
        MainScope().launch {
            async(Dispatchers.Main) {
                updatePrices()
            }.await()
            loadPurchasePackIfReady()
            updateAutoRenewText()
        }
    }

    private fun initPlans() {
        // notifyChange fires while the plan is still null, which hits the empty else branch.
        selectedPlan.addOnPropertyChangedCallback(propertyChangedCallback)
        selectedPlan.notifyChange()
        val showYearNoTrial = billingManager.isUseYearNoTrialOffer()
        // ObservableField.set notifies only when the value differs. A later emission with the same
        // offer flag therefore does not rerun the callback, which is why showTrialCard is called
        // directly next.
        selectedPlan.set(if (showYearNoTrial) IapSku.YEAR_TRIAL else IapSku.YEARLY)
        showTrialCard(billingManager.isUseYearNoTrialOffer())
        bindClickListeners()
        setUpEmptyHook()
    }

    /**
     * When show is true, the trial card and badge appear and the monthly card hides. Otherwise the
     * reverse happens. The yearly footer is not touched.
     */
    private fun showTrialCard(show: Boolean) {
        binding.cardOptionTrial.setVisibleIf( show)
        binding.badgePopular.setVisibleIf( show)
        binding.cardOptionMonthly.setVisibleIf( !show)
        binding.btnSubmit.text = (getString(if (show) ProductStringRes.tryFreeButton else ProductStringRes.subscribeButton))
    }

    private fun observeProducts() {
        // Uses the activity as lifecycle owner. Each emission reassigns all three products,
        // re-initialises the plans and refreshes prices.
        billingManager.productDetailsLiveData.observe(this) { productMap ->
            monthlyProduct = productMap["com.tp.produce.one_month"]
            yearlyProduct = productMap["com.tp.produce.one_year"]
            saleYearProduct = productMap["com.tp.produce.sale.one_year_60"]
            initPlans()
            showSubscribePackInfo(isSaleOff = useUserPurchase)
        }
    }

    private fun bindClickListeners() {
        binding.cardOptionTrial.setOnClickListener { selectedPlan.set(IapSku.YEAR_TRIAL) }
        binding.footerLayout.setOnClickListener { selectedPlan.set(IapSku.YEARLY) }
        binding.cardOptionMonthly.setOnClickListener { selectedPlan.set(IapSku.MONTHLY) }
        binding.closeImage.setOnClickListener { onBackPressed() }
        // Opens the policy page through an ACTION_VIEW intent.
        binding.captionText.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy")))
        }
        binding.btnSubmit.setOnClickListener { onBuyClicked() }
    }

    /**
     * Guards a one-time conversion of lastUpdateTime from the open timestamp to an elapsed
     * duration, done by whichever of onBuyClicked or onDestroy runs first. For example, opening at
     * 1000 and buying at 4500 stores 3500.
     */
    private var addStartTime = false

    private fun onBuyClicked() {
        if (addStartTime.not()) {
            addStartTime = true
            val cur = System.currentTimeMillis()
            val begin = billingManager.getLastUpdateTime()
            billingManager.setLastUpdateTime(cur - begin)
        }
        billingManager.getOpenScreenTracker()?.trackStart(1)
        loadingController.show()
        // YEARLY, YEAR_TRIAL and any other plan buy the yearly id. Only MONTHLY and YEAR_SALE
        // switch the id, and the sale plan falls back to the sale constant when its product was
        // not loaded.
        var productId = "com.tp.produce.one_year"
        when (selectedPlan.get()) {
            IapSku.YEAR_TRIAL -> billingManager.getOpenScreenTracker()?.trackPlan("year_trial")
            IapSku.MONTHLY -> {
                billingManager.getOpenScreenTracker()?.trackPlan("month")
                productId = "com.tp.produce.one_month"
            }

            IapSku.YEAR_SALE -> {
                billingManager.getOpenScreenTracker()?.trackPlan("year_off_60")
                productId = saleYearProduct?.productId ?: "com.tp.produce.sale.one_year_60"
            }

            else -> {
                billingManager.getOpenScreenTracker()
                    ?.trackPlan(if (billingManager.isUseYearNoTrialOffer()) "year1" else "year")
            }
        }
        // The purchase starts only when a plan is selected.
        selectedPlan.get()?.let { type ->
            AppLogger.info("Iap: ============Click Buy, productId: $productId")
            billingManager.buySubscription(this, productId, type, object : BillingManager.BuyResultListener {
                override fun onStart() {
                    AppLogger.info("Iap: ============Click Buy,onStart")
                }

                override fun onBuySuccess(purchaseToken: String, activeUntilMillisec: Long, orderId: String?) {
                    loadingController.hide()
                    // A stored null expiry counts as 0. For example, a stored 100 with a new 200
                    // updates the expiry, SKU and token, while a new 50 keeps them.
                    val activeUntil = billingPres.activeUntilMilliSecIap ?: 0L
                    if (activeUntilMillisec > activeUntil) {
                        billingPres.activeUntilMilliSecIap = activeUntilMillisec
                        billingPres.skuPost = productId
                        billingPres.purchaseTokenPost = purchaseToken
                    }
                    billingPres.buySkuType = billingManager.getOpenScreenTracker()?.getSkuName()
                    billingManager.getOpenScreenTracker()?.trackResult(1)
                    // The tracker is captured and cleared from billingManager, then passed to the
                    // result callback.
                    billingManager.getOpenScreenTracker()?.let { tracker ->
                        billingManager.setOpenScreenTracker(null)
                        billingManager.getResultCallback()?.invoke(tracker)
                    }
                    billingPres.isLogoutAccount = false
                    finish()
                }

                override fun onBuyError(code: Int, message: String) {
                    loadingController.hide()
                    billingPres.buySkuType = billingManager.getOpenScreenTracker()?.getSkuName()
                    billingManager.getOpenScreenTracker()?.trackResult(0)
                    // getAndSet lets only the first error deliver the tracker. Later errors and
                    // onDestroy skip it, and the screen stays open for another attempt.
                    if (this@IapCallThemeActivity.resultDelivered.getAndSet(true).not()) {
                        val tracker = billingManager.getOpenScreenTracker()
                        tracker?.let {
                            billingManager.setOpenScreenTracker(null)
                            billingManager.getResultCallback()?.invoke(it)
                        }
                    }
                }
            })
        }
    }

    private fun startCountDown() {
        val deadline = SaleOffManager.getSaleOffDeadline(this)
        // Runs only while a sale-off is active and a deadline exists. A deadline 60000 ms ahead
        // gives about 60 ticks before onFinish. If the deadline has already passed, the remaining
        // time is zero or negative and CountDownTimer finishes at once.
        if (billingPres.runningSaleOff == true && deadline != null) {
            val remaining = deadline - System.currentTimeMillis()
            countDownTimer = SaleCountdownTimer(remaining).also { it.start() }
        }
    }

    private var rootView: View? = null

    /**
     * Reapplies the default plan and card visibility once the yearly price is known.
     */
    private fun refreshOffer() {
        if (yearNormalPriceFormatted == null) return
        selectedPlan.set(if (billingManager.isUseYearNoTrialOffer()) IapSku.YEAR_TRIAL else IapSku.YEARLY)
        showTrialCard(billingManager.isUseYearNoTrialOffer())
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, LayoutRes.iapCallTheme)
        setContentView(binding.root)
        // super.onCreate performs Hilt injection, so billingPres and billingManager are used only
        // after it.
        super.onCreate(savedInstanceState)
        // Ads initialise with the stored language code when one exists, and without it otherwise.
        val langCode3 = BillingPresenter.getOrCreate(this).languageCode
        if (langCode3.isNullOrEmpty()) {
            AdsManager.getInstance().initialize(this)
        } else {
            AdsManager.getInstance().initialize(this, langCode3)
        }
        rootView = binding.root
        setUpEmptyHookTwo()
        loadingController = LoadingController(this)
        useUserPurchase = billingPres.runningSaleOff == true
        billingManager.getOpenScreenTracker()?.setTrialState(if (useUserPurchase) 1 else 0)
        showDefaultPackText()
        observeProducts()
        setUpPlaceholder()
        // Stores the open timestamp that onBuyClicked or onDestroy later turns into elapsed time.
        val now = System.currentTimeMillis()
        billingManager.setLastUpdateTime(now)
        setUpAnimGoVip()
    }

    /**
     * Stops the animation, delivers the tracker unless an error already did, cancels the VIP job,
     * unregisters the plan callback and clears the buy listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (addStartTime.not()) {
            addStartTime = true
            val now = System.currentTimeMillis()
            val start = billingManager.getLastUpdateTime()
            billingManager.setLastUpdateTime(now - start)
        }
        animRunning = false
        animJob?.cancel()
        animJob = null
        if (!resultDelivered.get()) {
            val tracker = billingManager.getOpenScreenTracker()
            tracker?.let {
                billingManager.setOpenScreenTracker(null)
                billingManager.getResultCallback()?.invoke(it)
            }
        }
        countDownViewVipJob.cancel()
        loadingController.enable(false)
        selectedPlan.removeOnPropertyChangedCallback(propertyChangedCallback)
        billingManager.clearBuyListener()
        rootView = null
    }

    override fun onPause() {
        super.onPause()
        // The countdown is discarded here and rebuilt from the deadline in onResume, so the
        // remaining time reflects the time spent away.
        cancelCountDown()
        animJob?.cancel()
        stopAutoSlide()
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-enables loading, restarts the countdown and slides, invokes the close
        // callback and reapplies the transition.
        loadingController.enable(true)
        startCountDown()
        billingManager.getCloseIapCallback()?.invoke()
        applyTransition()
        startAutoSlide()
    }

    override fun onStop() {
        super.onStop()
        loadingController.enable(false)
    }
}
