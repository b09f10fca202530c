package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker

/**
 * Asks for POST_NOTIFICATIONS and reports one of three outcomes: granted, denied or disabled. It
 * must be built before the owner reaches STARTED, because registerForActivityResult is called
 * while the object is being built.
 */
class NotificationPermissionRequester(
    private val lifecycleOwner: LifecycleOwner,
    caller: ActivityResultCaller,
    private val contextProvider: () -> Context?,
    private val rationaleChecker: (String) -> Boolean,
    private val appPreferencesNew: AppPreferencesHelper,
    private val appSessionApp: HomeViewModel,
    private val eventTrackingManager: EventTracker,
    private val notifyFromUI: String,
    private val onPermissionGranted: () -> Unit,
    private val onPermissionDenied: () -> Unit,
    private val onPermissionDisable: () -> Unit,
) : DefaultLifecycleObserver {

    /**
     * For use from a Fragment. The context comes from getContext, so it can be null once the
     * fragment is detached.
     */
    constructor(
        fragment: Fragment,
        appPreferencesNew: AppPreferencesHelper,
        appSessionApp: HomeViewModel,
        eventTrackingManager: EventTracker,
        fromUI: String,
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit,
        onPermissionDisable: () -> Unit,
    ) : this(
        lifecycleOwner = fragment,
        caller = fragment,
        contextProvider = fragment::getContext,
        rationaleChecker = fragment::shouldShowRequestPermissionRationale,
        appPreferencesNew = appPreferencesNew,
        appSessionApp = appSessionApp,
        eventTrackingManager = eventTrackingManager,
        notifyFromUI = fromUI,
        onPermissionGranted = onPermissionGranted,
        onPermissionDenied = onPermissionDenied,
        onPermissionDisable = onPermissionDisable
    )

    /**
     * For use from an Activity. The context provider never returns null here.
     */
    constructor(
        activity: ComponentActivity,
        appPreferencesNew: AppPreferencesHelper,
        appSessionApp: HomeViewModel,
        eventTrackingManager: EventTracker,
        fromUI: String,
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit,
        onPermissionDisable: () -> Unit,
    ) : this(
        lifecycleOwner = activity,
        caller = activity,
        contextProvider = { activity },
        rationaleChecker = { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) },
        appPreferencesNew = appPreferencesNew,
        appSessionApp = appSessionApp,
        eventTrackingManager = eventTrackingManager,
        notifyFromUI = fromUI,
        onPermissionGranted = onPermissionGranted,
        onPermissionDenied = onPermissionDenied,
        onPermissionDisable = onPermissionDisable
    )

    /**
     * This runs before the launcher is registered, so the observer is attached first; onDestroy
     * later removes it.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    // Launcher xin quyền bằng contract RequestPermission
    private val permissionLauncher: ActivityResultLauncher<String> =
        caller.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    // Trạng thái xử lý sau khi có kết quả xin quyền
    sealed class PermissionState {
        object Granted : PermissionState()
        object DeniedOnce : PermissionState()
        object Denied : PermissionState()
        object Disabled : PermissionState()
    }

    // Thực thi callback tương ứng với trạng thái
    private fun handleState(state: PermissionState) {
        when (state) {
            PermissionState.Granted -> {
                onPermissionGranted.invoke()
            }
            PermissionState.Denied, PermissionState.DeniedOnce -> {
                onPermissionDenied.invoke()
            }
            PermissionState.Disabled -> {
                onPermissionDisable.invoke()
            }
        }
    }

    /**
     * The counter is raised before the state is chosen, so a value of 1 here means this was the
     * first system dialog shown.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        // CHỐT CHẶN AN TOÀN: Kiểm tra lifecycleOwner (Fragment/Activity) còn sống không
        // Trạng thái phải từ CREATED trở lên (CREATED, STARTED, RESUMED)
        // Nếu chưa đạt CREATED (ví dụ DESTROYED) -> Hủy bỏ ngay lập tức, không chạy code tiếp
        if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            AppLog.logInfo("NotifyPermission: Callback bị huỷ do Component View đã bị destroy")
            return
        }

        // Luôn tăng biến đếm mỗi lần Popup hệ thống xuất hiện, bất kể user chọn gì
        appPreferencesNew.countShowPrePermissionNotify = appPreferencesNew.countShowPrePermissionNotify + 1

        // A grant returns early, so the context and rationale checks run only when the user
        // denied.
        if (isGranted) {
            // 1. Nếu user ĐỒNG Ý (Bấm Cho phép)
            handleState(PermissionState.Granted)
            return
        }

        // 2. Nếu user TỪ CHỐI
        contextProvider() ?: return // Kiểm tra lần 2 (Nếu Context không còn tồn tại)

        // If the rationale can still be shown, the state is Denied. If the counter is 1, it is
        // DeniedOnce (the first refusal). Otherwise the system will no longer show the dialog, so
        // the state is Disabled, e.g. a second denial with no rationale.
        val state = when {
            // 2.1 Hệ thống vẫn cho phép hiển thị giải thích (shouldShowRequestPermissionRationale)
            rationaleChecker(Manifest.permission.POST_NOTIFICATIONS) -> PermissionState.Denied
            // 2.2 Lần đầu bấm Deny
            appPreferencesNew.countShowPrePermissionNotify == 1 -> PermissionState.DeniedOnce
            // 2.3 Các trường hợp còn lại
            else -> PermissionState.Disabled
        }

        // Chuyển trạng thái xử lý cuối cùng
        handleState(state)
    }

    /**
     * If the context is null, nothing is called back at all. Below API 33 the permission does not
     * exist at runtime, so the result is always Granted.
     */
    fun checkAndRequest() {
        // 1. Kiểm tra Context (Nếu null thì dừng luôn)
        val context = contextProvider() ?: return

        // 2. Logic hỏi quyền
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED
            ) {
                AppLog.logInfo("NotifyPermission: Đã có quyền")
                handleState(PermissionState.Granted)
                return
            } else {
                AppLog.logInfo("NotifyPermission: Tiến hành xin quyền Notification")
                // The result arrives later through onPermissionResult, not from this call.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            // Android < 13 (Mặc định có quyền)
            AppLog.logInfo("NotifyPermission CheckAndRequest: Android < 13 mặc định có quyền")
            // Gọi trực tiếp hàm xử lý kết quả thành công
            handleState(PermissionState.Granted)
        }
    }

    // Tự hủy đăng ký observer khi Lifecycle của Fragment/Activity bị phá hủy
    override fun onDestroy(owner: LifecycleOwner) {
        // Removing the observer here stops the requester from outliving its owner's lifecycle.
        super.onDestroy(owner)
        owner.lifecycle.removeObserver(this)
    }

    companion object
}
