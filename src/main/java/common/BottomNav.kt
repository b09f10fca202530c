package common

/** The earlier version's bottom navigation: its tabs, as the screens report the one they show. */
object BottomNav {
    /**
     * HOME is the only tab a screen can report.
     */
    enum class Tab {
        HOME
    }
}
