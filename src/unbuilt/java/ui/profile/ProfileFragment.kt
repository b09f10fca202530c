package ui.profile

import app.infoaccount.InfoAccountFragment
import ads.AdManager
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.AppResponse
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.tp.tracking.event.FromIAP
import com.tp.tracking.event.StatusType
import app.config.IapScreenType
import app.config.DeviceId.getAndroidId
import app.config.SaleOffManager
import app.binding2.SettingsScreenBinding2 as FragmentProfileBinding
import app.dialog.ConfirmFragment
import com.raltavo.entertainment.freeringtone.ui.profile.ProfileViewModel
import javax.inject.Inject
import kotlin.random.Random
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.mylist.MyListFragment
import hilt.fragment.PolicyFragment
import app.prefs2.AppPreferencesHelper
import app.request.RequestFragment
import com.raltavo.entertainment.freeringtone.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.util.AppLog
import app.util.AppUtils
import app.util.gone
import app.util.invisible
import app.util.setOnSafeClickListener
import app.util.visible

class ProfileFragment : Hilt_ProfileFragment<FragmentProfileBinding, ProfileViewModel>() {

    private val viewModel: ProfileViewModel by viewModels()

    private var accountEmail: String? = null
    private var showLoginToast = false
    private var loggedIn = false

    @Inject
    lateinit var preferencesHelper: AppPreferencesHelper

    @Inject
    lateinit var adManager: AdManager

    override fun getLayoutId(): Int = R.layout.settings_screen


    override fun initViews() {
        setupPreferenceSwitch()
        setupThemeSwitches()
    }

    override fun initData() {
        binding.captionText2.text = getString(R.string.contact_email) + " : support@mail.example"
        binding.menuEmailLayout.setOnSafeClickListener { sendSupportEmail() }
        binding.subtitleText.setOnClickListener { onPersonalClick() }
        binding.iconImage.setOnSafeClickListener { onManageAccountClick() }
        binding.sectionLayout4.setOnClickListener { openMyRingtones() }
        binding.sectionLayout5.setOnClickListener { openFavorites() }
        binding.sectionLayout2.setOnClickListener { openPolicy() }
        binding.sectionLayout3.setOnClickListener { showDeleteDialogClick() }
        AppUtils.applyBlueGradient(binding.includedLayout.btnClickIap)
        binding.includedLayout.btnClickIap.setOnSafeClickListener { onTrialButtonClick() }
        binding.includedLayout.root.setOnSafeClickListener { onTrialRootClick() }
        binding.rowLayout3.setOnSafeClickListener { onVipClick() }
        binding.sectionLayout1.setOnClickListener { onRequestRingClick() }
    }


    override fun onResume() {
        super.onResume()
        syncThemeSwitch()
        // The pro check runs on every resume, but only after a Google account has been seen. Both
        // flags are set together in onAccountChanged and never cleared, so a later sign-out keeps
        // the last email.
        if (accountEmail != null && loggedIn) {
            viewModel.checkInformationUser(billingManager(), accountEmail!!)
        }
    }

    override fun initObservers() {
        // vipState and productDetails are observed with the fragment as owner, while the other
        // observers use viewLifecycleOwner. These two stay registered until the fragment itself is
        // destroyed, not just its view.
        billingManager().vipState().observe(this) { updateVipLayout(it) }
        billingManager().googleAccount().observe(viewLifecycleOwner) { onAccountChanged(it) }
        viewModel.informationChecked.observe(viewLifecycleOwner) { onProStatusChanged(it) }
        
        // This reads the VIP state once when observers are set up. Later changes only hide the row
        // through updateVipLayout, which never makes it visible again.
        binding.rowLayout3.setVisibility(if (billingManager().isVip()) View.GONE else View.VISIBLE)
        
        if (billingManager().canShowTrial()) {
            billingManager().productDetails().observe(this) { onPricesLoaded(it) }
                
            binding.includedLayout.root.visible()
            binding.rowLayout2.setVisibility(View.GONE)
        }
        
        loadMoreApps()
    }

    private fun callApiPurchaseHistory() {
        accountEmail?.let { email ->
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                billingManager().getPurchaseHistory(email, getAndroidId(MainApplication.getInstance())) {
                    appSession.uiState.postValue(it)
                    AppLog.logInfo("ProfileFragment", "==========> getPurchaseHistorySuccess: $it")
                }
            }
        }
    }

    private fun updateVipLayout(isVip: Boolean) {
        if (isVip) binding.rowLayout3.gone()
        adManager.setVip(isVip)
    }

    private fun onAccountChanged(account: GoogleSignInAccount?) {
        if (account != null) {
            loggedIn = true
            accountEmail = account.email
            binding.cardLayout.invisible()
            binding.headerLayout.visible()
            binding.accountNameText.text = account.displayName
            binding.accountEmailText.text = account.email
            AppUtils.loadImage(binding.coverImage, account.photoUrl)
            // The toast shows only for sign-ins started from the personal row, which sets
            // showLoginToast. It is cleared at once, so repeated account emissions show it a
            // single time.
            if (showLoginToast) {
                showLoginToast = false
                Toast.makeText(context, getString(R.string.login_success), Toast.LENGTH_SHORT).show()
            }
        } else {
            binding.cardLayout.visible()
            binding.headerLayout.gone()
        }
    }

    private fun onProStatusChanged(isPro: Boolean) {
        // Only a positive status acts. A false status leaves the screen and the sign-in state as
        // they are.
        if (!isPro) return
        (activity as? MainActivity)?.signIn(false)
        
        if (appSession.shouldGoBack) {
            (activity as? MainActivity)?.onBackPressed()
        }
    }

    private fun onPricesLoaded(map: HashMap<String, ProductDetails>) {
        // Only the one-year product feeds the trial banner. If it is missing or has no pricing
        // phase, the banner keeps its layout text.
        val tryFreeDetails = map["com.tp.produce.one_year"]
        tryFreeDetails?.let { details ->
            val phase = SaleOffManager.getFreeTrialPricePhase(details)
            if (phase != null) {
                val priceText = binding.includedLayout.txtSecondMessage
                setPriceText(priceText, phase.getFormattedPrice())
            }
        }
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        // The activity property can be null after detach. requireActivity() then throws an
        // IllegalStateException instead of committing the transaction against nothing.
        val activity = activity ?: requireActivity()
        activity.supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.fragment_enter, R.anim.fragment_exit,
            R.anim.fragment_enter, R.anim.fragment_exit)
            .replace(R.id.contentFrame, fragment, tag).addToBackStack(tag).commit()
    }

    private fun openMyRingtones() {
        // Both lists share the tag "my_list" and differ only by the factory argument: 0 here and 1
        // for favorites.
        replaceFragment(MyListFragment.newInstance(0), "my_list")
    }

    private fun openFavorites() {
        replaceFragment(MyListFragment.newInstance(1), "my_list")
    }

    private fun openPolicy() {
        replaceFragment(PolicyFragment(), "policy")
    }

    private fun showDeleteDialogClick() {
        showDeleteDialog()
    }

    private fun onTrialButtonClick() {
        // Clicks that arrive after detach, when activity is null, are ignored instead of opening
        // the purchase screen.
        activity?.let {
            billingManager().showIapScreen(it, true, IapScreenType.TRY_FREE, false, FromIAP.BANNER_PROFILE_FREE_TRIAL.value)
        }
    }

    private fun onTrialRootClick() {
        activity?.let {
            billingManager().showIapScreen(it, true, IapScreenType.TRY_FREE, false, FromIAP.BANNER_PROFILE_FREE_TRIAL.value)
        }
    }

    private fun onVipClick() {
        activity?.let {
            billingManager().showIapScreen(it, true, IapScreenType.MAIN, false, FromIAP.BANNER_PROFILE.value)
        }
    }

    private fun onRequestRingClick() {
        (activity as MainActivity?)?.showFragment(RequestFragment(), R.id.contentFrame, true, "request_ring", R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
    }

    private fun sendSupportEmail() {
        val c = preferencesHelper.getCountry()
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.support_email)))
            // The stored country code prefixes the subject, for example "[US] To support dept".
            putExtra(Intent.EXTRA_SUBJECT, "[$c] To support dept")
            putExtra(Intent.EXTRA_TEXT, "Hello, ")
        }
        // createChooser throws when no activity can handle ACTION_SEND. That case is reported with
        // a toast instead of crashing.
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."))
        } catch (e: Exception) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onPersonalClick() {
        showLoginToast = true
        appSession.loginFrom = "personal"
        (activity as? MainActivity)?.signIn(true)
    }

    private fun onManageAccountClick() {
        // The purchase history request starts before navigating and does nothing without a known
        // email. The result goes to the shared purchaseHistory holder, so InfoAccountFragment can
        // receive it after it opens.
        callApiPurchaseHistory()
        replaceFragment(InfoAccountFragment(), "manage_account")
    }

    private fun setDefaultRingtone(typeReset: Int, defaultRingURI: String?) {
        // An empty or null stored URI leaves that default untouched, so only the types that have a
        // saved original are reset.
        if (!TextUtils.isEmpty(defaultRingURI)) {
            val uri = Uri.parse(defaultRingURI)
            RingtoneManager.setActualDefaultRingtoneUri(context, typeReset, uri)
        }
    }

    private fun resetDefaultRingtones() {
        // A single try covers all three types, so if one fails, the types after it are skipped.
        // The success toast still appears afterwards, whatever happened.
        try {
            setDefaultRingtone(RingtoneManager.TYPE_RINGTONE, preferencesHelper.getDefaultRingtoneUri())
            setDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION, preferencesHelper.getDefaultNotifyRingtoneUri())
            setDefaultRingtone(RingtoneManager.TYPE_ALARM, preferencesHelper.getDefaultAlarmUri())
        } catch (e: Exception) {
            AppLog.logError(e, "ProfileFragment${e.message}")
        }
        Toast.makeText(context, R.string.reset_ringtone_success, Toast.LENGTH_LONG).show()
    }

    private fun setPriceText(textView: TextView, price: String?) {
        // A null price leaves the existing text in place rather than showing an empty format.
        if (price == null) return
        // The price is inserted into the price_format string resource. For example, a format of
        // "%s/year" with the price "$9.99" yields "$9.99/year", which is then appended after
        // price_message and " . ".
        val formattedPrice = String.format(getString(R.string.price_format), price)
        val fmtSpanPrice = SpannableString(formattedPrice)
        textView.text = getString(R.string.price_message) + " . " + fmtSpanPrice
    }

    private fun loadMoreApps() {
        // The list is checked through appViewModel(), but the app is picked from getMoreApps() on
        // the application's view model. The random index is safe only while both return the same
        // non-empty list.
        val currentList = appViewModel().getMoreApps()
        if (currentList.isEmpty()) {
            // An empty list is tracked as NOK with the id "none", and both the row and its caption
            // are hidden.
            MainApplication.getInstance().getTrackingManager().trackMoreApp("personal", StatusType.NOK, "none")
            binding.rowLayout1.setVisibility(View.GONE)
            binding.captionText1.setVisibility(View.GONE)
            return
        }
        
        binding.rowLayout1.setVisibility(View.VISIBLE)
        val appData = MainApplication.getInstance().getAppViewModel()
        val list = appData.getMoreApps()
        // Promote one randomly picked app
        val app = list[Random.nextInt(list.size)]
        
        Glide.with(binding.infoButton.context)
            .load(app.getUrlIcon()).transition(DrawableTransitionOptions.withCrossFade()).into(binding.infoButton)
        binding.captionText5.text = app.name
        
        binding.rowLayout1.setOnSafeClickListener {
            onMoreAppClick(app)
        }
        
        MainApplication.getInstance().getTrackingManager().trackMoreApp("personal", StatusType.OK, "none")
    }

    private fun onMoreAppClick(app: AppResponse.App) {
        MainApplication.getInstance().getTrackingManager().trackMoreApp("personal", StatusType.OK, app.id)
        val context = binding.root.context
        AppUtils.openStoreLink(context, app.url)
    }

    private fun setupPreferenceSwitch() {
        val showNotification = preferencesHelper.isShowNotification()
        binding.firstSwitch.isChecked = showNotification

        binding.firstSwitch.setOnCheckedChangeListener { button, isChecked -> onPreferenceSwitchChanged(button, isChecked)
        }
    }

    private fun onPreferenceSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        preferencesHelper.setShowNotification(isChecked)
    }

    private fun setupThemeSwitches() {
        syncThemeSwitch()
        binding.secondSwitch.setOnCheckedChangeListener { button, isChecked -> onShowThemeSwitchChanged(button, isChecked)
        }
    }

    private fun showDeleteDialog() {
        val dialog = ConfirmFragment.newInstance(getString(R.string.reset_ringtone_confirm))
        dialog.setOnConfirmListener { onDeleteConfirmed(it) }
        dialog.show(childFragmentManager, "DeleteRingDialog")
    }

    private fun onDeleteConfirmed(confirmed: Boolean) {
        // A declined confirmation does nothing, and only a confirmed one resets the ringtones.
        if (confirmed) {
            resetDefaultRingtones()
        }
    }

    private fun syncThemeSwitch() {
        val themeSwitch: SwitchCompat = binding.secondSwitch
        val showTheme = preferencesHelper.isShowIncomingCallTheme()
        // Returning early when the switch already matches the stored value avoids touching the
        // listener, so the listener set up by setupThemeSwitches stays attached until the first
        // real mismatch.
        if (themeSwitch.isChecked == showTheme) return
        // Detach the listener so restoring the saved state does not write it back
        themeSwitch.setOnCheckedChangeListener(null)
        themeSwitch.isChecked = showTheme
        // After a resync the listener is onThemeSwitchChanged instead of onShowThemeSwitchChanged.
        // Both write the same preference, so user toggles behave the same whichever one is
        // attached.
        themeSwitch.setOnCheckedChangeListener { button, isChecked -> onThemeSwitchChanged(button, isChecked)
        }
    }

    private fun onThemeSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        preferencesHelper.setShowIncomingCallTheme(isChecked)
    }

    private fun onShowThemeSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        preferencesHelper.setShowIncomingCallTheme(isChecked)
    }

    companion object {
    }
}
