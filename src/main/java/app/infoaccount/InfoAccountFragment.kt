/*
 * Shows the signed-in Google account and its subscription details, and offers back,
 * delete-account, clear-data and logout actions. Subscription details reach the views two ways:
 * loadInfoAccount reads billingManager's latest subscription once after the view is created, and
 * observeData binds each later UserSubscription emitted by appViewModel.openScreenTracker. Both
 * paths write the same views inside layoutInfoAccount, so whichever runs last decides what is
 * shown. Deleting goes from a confirmation dialog to viewModel.deleteAccount, and a true value on
 * deleteResult then shows a toast, signs out and navigates back. The fragment stays registered on
 * the default EventBus from onCreate to onDestroy so it can also react to LogoutInfoEvent.
 */
package app.infoaccount

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.raltavo.entertainment.freeringtone.R
import app.account.SubscriptionStatus
import app.account.UserSubscription
import app.binding2.ProfileItemBinding as ItemProfileBinding
import app.util.visible
import app.dialog.DialogConfirmDeleteAccount
import app.state.LogoutInfoEvent
import com.raltavo.entertainment.freeringtone.R as ProductR
import app.util.AppUtils
import app.util.gone
import app.util.setOnSafeClickListener
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InfoAccountFragment : Hilt_InfoAccountFragment<ItemProfileBinding, InfoAccountViewModel>() {
    private val viewModel: InfoAccountViewModel by viewModels()

    /**
     * Set by onAccountChanged; when the account becomes null only hasAccount is reset and
     * accountEmail keeps the last email.
     */
    private var hasAccount: Boolean = false
    private var accountEmail: String? = null

    companion object

    /**
     * Opens the same confirmation dialog as delete, but with false as the first argument and two
     * empty callbacks, so confirming runs nothing in this fragment.
     */
    private fun clickClearData() {

        viewModel.viewModelScope.launch {
            val newInstance = DialogConfirmDeleteAccount.newInstance(
                false,
                {},
                {}
            )

            replaceFragment(newInstance, "DialogConfirmDeleteAccount")
        }
    }

    /**
     * The confirm callback calls deleteAccount, whose result arrives later through deleteResult;
     * the cancel callback does nothing.
     */
    private fun clickDeleteAccount() {
        viewModel.viewModelScope.launch {

            val newInstance = DialogConfirmDeleteAccount.newInstance(
                true,
                {
                    deleteAccount(true)
                },
                {
                }
            )
            replaceFragment(newInstance, "DialogConfirmDeleteAccount")
        }
    }

    private fun loadInfoAccount() {
        // Runs in a fresh MainScope rather than the view's lifecycle scope, so the binding is
        // touched on the main thread.
        MainScope().launch {
            // Details are shown when the user is VIP or a UserSubscription has already been
            // tracked; otherwise the block is hidden. If this passes but the subscription is null
            // or has an empty sku, no view is changed.
            if (billingManager.isVipUser || appViewModel.openScreenTracker.value != null) {
                val userSubscription: SubscriptionStatus? = billingManager.getLastedSubscription();
                if (userSubscription != null) {
                    if (!userSubscription.sku.isNullOrEmpty()) {
                        try {
                            visible(binding.layoutInfoAccount)
                            bindPackageName(userSubscription.sku, binding.tvInfoPackValue)
                            // Formats with the device's locale and time zone; for example,
                            // 86_400_000 ms renders as 02/01/1970 in UTC.
                            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

                            // Zero counts as "no date", so both label and value are hidden instead
                            // of showing 01/01/1970.
                            if (userSubscription.startTimeMillis != 0L) {
                                binding.tvTimeDateRegisterValue.text = simpleDateFormat.format(Date(userSubscription.startTimeMillis));
                            } else {
                                gone(binding.tvTimeDateRegisterValue)
                                gone(binding.tvTimeDateRegister)
                            }

                            if (userSubscription.activeUntilMillisec != 0L) {
                                binding.tvTimeEndValue.text = simpleDateFormat.format(Date(userSubscription.activeUntilMillisec));
                            } else {
                                gone(binding.tvTimeEndValue)
                                gone(binding.tvTimeEnd)
                                gone(binding.lineThree)
                            }

                            // Runs after the end-date branch, so for lifetime SKUs it hides the
                            // end value even when a date was just written, leaving the label
                            // visible.
                            if (userSubscription.sku.startsWith("com.tp.produce.lifetime")) {
                                gone(binding.tvTimeEndValue)
                            }

                            if (userSubscription.orderId.isNotEmpty()) {
                                binding.tvOrderIdValue.text = userSubscription.orderId;
                            } else {
                                gone(binding.tvOrderIdValue)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            binding.tvInfoPack.text = ""
                        }
                    }
                }
            } else {
                gone(binding.layoutInfoAccount)
                binding.tvInfoPack.text = ""
            }
        }

    }

    /**
     * Adds the fragment on top of contentFrame in the activity's fragment manager and records it
     * on the back stack under the tag, so Back removes it with the same animations reversed.
     */
    private fun replaceFragment(fragment: Fragment, tag: String) {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
            .add(R.id.contentFrame, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    fun popBackStack() {
        // Uses the parent fragment manager, which may differ from the activity manager that
        // replaceFragment adds to.
        parentFragmentManager.popBackStack()
    }

    private fun deleteAccount(isDeleteAccount: Boolean) {
        // Uses the currently signed-in account; with no account or no email nothing is requested
        // and deleteResult does not change.
        val googleSignInAccount: GoogleSignInAccount? = billingManager.signedInAccountLiveData.value
        if (googleSignInAccount != null) {
            val accountEmail = googleSignInAccount.email
            if (accountEmail != null) {
                viewModel.deleteAccount(billingManager, accountEmail)
            }
        }
    }

    private fun logout() {
        // Signs out and navigates back right away, without waiting for any result.
        val mainActivity = (activity as? MainActivity)
        mainActivity?.signOut(false)
        (activity as? MainActivity)?.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_item
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with the unregister in onDestroy; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Together with onResume, marks the screen active from each resume until its view is
        // destroyed.
        appViewModel.setActive(false)
    }

    /**
     * Default thread mode delivers on the posting thread. Only a successful event signs out, but
     * back navigation happens in every case.
     */
    @Subscribe
    fun onLogoutInfoEvent(event: LogoutInfoEvent) {
        if (event.isSuccess) {
            (activity as? MainActivity)?.signOut(false, true)
        }
        (activity as? MainActivity)?.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        appViewModel.setActive(true)
    }

    override fun initData() {}

    override fun initViews() {
        // Uses a hard cast to MainActivity, unlike the safe casts used elsewhere in this fragment.
        binding.navBackBtn.setOnSafeClickListener { (activity as MainActivity).onBackPressed() }
        binding.btnDeleteAccount.setOnSafeClickListener { clickDeleteAccount() }
        binding.btnDeleteData.setOnSafeClickListener { clickClearData() }
        binding.btnLogout.setOnSafeClickListener { logout() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
        // Called after the binding is tied to this fragment and the view model, so the direct
        // writes below are applied to a ready binding.
        loadInfoAccount()
    }

    override fun initObservers() {
        observeData()
    }

    private fun bindAccountInfo(info: UserSubscription) {
        try {
            // Only an empty (not a missing) order id hides the subscription details
            if (info.orderId?.isEmpty() == true) {
                gone(binding.layoutInfoAccount)
                return
            }
            visible(binding.layoutInfoAccount)
            visible(binding.tvOrderId)
            visible(binding.tvInfoPack)
            // Besides the whole layout, only the order id label and the pack label are made
            // visible again; date views hidden by an earlier bind stay hidden.
            bindPackageName(info.skuId, binding.tvInfoPackValue)
            val simpleDateFormat = SimpleDateFormat ("dd/MM/yyyy", Locale.getDefault())

            // Null and zero are both treated as missing, so either one hides the registration date
            // label and value.
            if (info.startTimeMillis != null && info.startTimeMillis != 0L) {
                info.startTimeMillis?.let {
                    binding.tvTimeDateRegisterValue.text = simpleDateFormat.format(Date(it));
                }
            } else {
                gone(binding.tvTimeDateRegisterValue)
                gone(binding.tvTimeDateRegister)
            }

            if (info.expiryTimeMillis != null && info.expiryTimeMillis != 0L) {
                info.expiryTimeMillis?.let {
                    binding.tvTimeEndValue.text = simpleDateFormat.format(Date(it));
                }
            } else {
                gone(binding.tvTimeEndValue)
                gone(binding.tvTimeEnd)
                gone(binding.lineThree)
            }

            // A null orderId reaches this line and hides only the value, while the order id label
            // stays visible.
            if (info.orderId.isNullOrEmpty()) {
                gone(binding.tvOrderIdValue)
            } else {
                binding.tvOrderIdValue.text = info.orderId
            }
        } catch (e: Exception) {
            e.printStackTrace()
            binding.tvInfoPack.text = ""
        }
    }

    /**
     * The first matching prefix wins; an sku that matches none keeps the label's previous text.
     */
    private fun bindPackageName(sku: String, tvLabel: TextView) {
        when {
            sku.startsWith("com.tp.produce.one_week_weekyearpackage") -> {
                tvLabel.text = getString(R.string.package_one_week)
            }

            sku.startsWith("com.tp.produce.one_year") -> {
                tvLabel.text = getString(R.string.package_one_year)
            }

            sku.startsWith("com.tp.produce.one_month") -> {
                tvLabel.text = getString(R.string.package_one_month)
            }

            sku.startsWith("com.tp.produce.lifetime") -> {
                tvLabel.text = getString(ProductR.string.lifetime)
            }
        }
    }

    private fun observeData() {
        // Observers are bound to the view lifecycle, so they detach in onDestroyView, and LiveData
        // delivers its current value as soon as each one is attached.
        billingManager.signedInAccountLiveData.observe(viewLifecycleOwner) { account ->
            onAccountChanged(account)
        }
        appViewModel.openScreenTracker.observe(viewLifecycleOwner) { account ->
            onAccountInfoChanged(account)
        }
        viewModel.deleteResult.observe(viewLifecycleOwner) { loggedOut ->
            onAccountDeleted(loggedOut)
        }
    }

    private fun onAccountChanged(account: GoogleSignInAccount?) {
        // The non-null path sets text but never makes the labels visible again after a null has
        // hidden them; the photo is also left as is on null.
        if (account != null) {
            hasAccount = true
            accountEmail = account.email
            AppUtils.loadImage(binding.imageAccount, account.photoUrl)
            binding.labelFour.text = account.displayName
            binding.labelOne.text = account.email
        } else {
            hasAccount = false
            binding.labelFour.visibility = View.GONE
            binding.labelOne.visibility = View.GONE
        }
    }

    private fun onAccountInfoChanged(userSubscription: UserSubscription?) {
        // A null value is ignored, so the last bound subscription stays on screen.
        if (userSubscription == null) {
            return
        }
        bindAccountInfo(userSubscription)
    }

    private fun onAccountDeleted(loggedOut: Boolean) {
        // Only true triggers the toast and sign-out; false leaves the screen unchanged.
        if (!loggedOut) {
            return
        }
        Toast.makeText(requireContext(), R.string.account_deleted, Toast.LENGTH_LONG).show()
        logoutAndExit()
    }

    /**
     * Performs the same sign-out and back navigation as a successful LogoutInfoEvent.
     */
    private fun logoutAndExit() {
        (activity as? MainActivity)?.signOut(false, true)
        (activity as? MainActivity)?.onBackPressed()
    }
}
