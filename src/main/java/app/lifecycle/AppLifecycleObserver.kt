package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * The app-wide lifecycle observer the DI graph provides as a singleton (AppModule.provideEventHelper)
 * and hands to SplashActivity. It reacts to no lifecycle event yet: every DefaultLifecycleObserver
 * callback keeps its empty default.
 */
class AppLifecycleObserver : DefaultLifecycleObserver
