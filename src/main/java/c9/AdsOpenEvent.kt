package c9

/** Posted on the event bus while an app-open ad shows ([isShowing]) and when it closes. */
class AdsOpenEvent(val isShowing: Boolean) {
    /** The earlier app version's names for [isShowing]: while the open ad shows, banners are hidden. */
    val isHidden: Boolean
        get() = isShowing

    /**
     * Same value as isShowing, under a third name.
     */
    val isShowOpenAd: Boolean
        get() = isShowing
}
