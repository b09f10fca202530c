// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): there is
// no config server here, so every fetch succeeds with nothing new and each key answers the default
// the app set for it ("" when none). Only the members the app calls.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this.defaults) { defaults.forEach { (key, value) -> this.defaults[key] = value.toString() } }
        return Tasks.forResult(null)
    }

    /** Completes with false: no fetched values were activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = synchronized(defaults) { defaults[key] ?: "" }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
