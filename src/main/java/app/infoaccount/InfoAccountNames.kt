package app.infoaccount

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import app.account.UserSubscription
import app.binding2.ProfileItemBinding
import app.ui.base.ViewModelFragmentBase
import app.util.HomeViewModel
import app.util.gone as hide
import app.util.visible as show
import com.google.android.material.imageview.ShapeableImageView

/*
 * InfoAccountFragment names what it uses of the tree by other names than the classes carry. Each
 * name here forwards to the real member, one to one.
 *
 * Its binding is app.binding2.ProfileItemBinding (layout profile_item): the avatar, the back arrow,
 * the info block (content row) with its label/value pairs (labels two to ten: pack, registered,
 * ends, order id), the third divider line, and the three actions (title, subtitle and badge texts:
 * delete account, delete data, log out).
 */
internal val ProfileItemBinding.imageAccount: ShapeableImageView get() = avatarImage
internal val ProfileItemBinding.navBackBtn: AppCompatImageView get() = arrowIcon
internal val ProfileItemBinding.layoutInfoAccount: ConstraintLayout get() = contentRow
internal val ProfileItemBinding.tvInfoPack: AppCompatTextView get() = labelTwo
internal val ProfileItemBinding.tvInfoPackValue: AppCompatTextView get() = labelThree
internal val ProfileItemBinding.tvTimeDateRegister: AppCompatTextView get() = labelFive
internal val ProfileItemBinding.tvTimeDateRegisterValue: AppCompatTextView get() = labelSix
internal val ProfileItemBinding.tvTimeEnd: AppCompatTextView get() = labelSeven
internal val ProfileItemBinding.tvTimeEndValue: AppCompatTextView get() = labelEight
internal val ProfileItemBinding.tvOrderId: AppCompatTextView get() = labelNine
internal val ProfileItemBinding.tvOrderIdValue: AppCompatTextView get() = labelTen
internal val ProfileItemBinding.lineThree: View get() = dividerBottom
internal val ProfileItemBinding.btnDeleteAccount: AppCompatTextView get() = titleText
internal val ProfileItemBinding.btnDeleteData: AppCompatTextView get() = subtitleText
internal val ProfileItemBinding.btnLogout: TextView get() = badgeText

/* The screen base's app session, and its holder of the purchase history (the account's subscription). */
internal val ViewModelFragmentBase<*, *>.appViewModel: HomeViewModel get() = appSession
internal val HomeViewModel.openScreenTracker: MutableLiveData<UserSubscription> get() = uiState

/* The view-visibility calls in function form. */
internal fun visible(view: View) = view.show()
internal fun gone(view: View) = view.hide()
