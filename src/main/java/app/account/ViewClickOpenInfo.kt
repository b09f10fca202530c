package app.account

/** Which view of which screen a click opened the VIP screen from. */
class ViewClickOpenInfo(val screen: String, val view: String)
