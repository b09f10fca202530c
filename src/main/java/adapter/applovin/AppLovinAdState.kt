package adapter.applovin

/** Lifecycle states of one logical AppLovin ad handle. */
internal enum class AppLovinAdState { Idle, Ready, Showing, Spent, Destroyed }
