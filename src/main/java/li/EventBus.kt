package li

/** The earlier app version's event bus is greenrobot's EventBus. */
typealias EventBus = org.greenrobot.eventbus.EventBus
