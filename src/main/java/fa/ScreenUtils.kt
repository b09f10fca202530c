package fa

/** The earlier app version's screen metrics holder is the live app's DeviceInfo2. */
typealias ScreenUtils = app.util.DeviceInfo2
