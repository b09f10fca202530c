package fa

/** An event the account screens post on the app's event bus (org.greenrobot EventBus). */
open class BusEvent

/** A named action, e.g. "DELETE_ACCOUNT_SUCCESS"; [action] reads the [type] it was posted with. */
class ActionEvent : BusEvent() {
    /**
     * Empty until it is set, so an unset event's action is "".
     */
    var type: String = ""

    val action: String
        get() = type
}
