package bus

/** The detail screen's name for the screens' keyed event bus, so the ad events posted on it reach the detail too. */
typealias AppEventBus = AdsBus
