// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served) and its
// server: the server side (`server`) holds the values a project publishes; a fetch takes them and
// activates them, and each key then answers its active value, else the default the app set for it
// ("" when none). Only the members the app calls.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = mutableMapOf<String, String>()
    private val active = mutableMapOf<String, String>()

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(this.defaults) { defaults.forEach { (key, value) -> this.defaults[key] = value.toString() } }
        return Tasks.forResult(null)
    }

    /** Fetches the server's values and activates them; true when that changed the active values. */
    fun fetchAndActivate(): Task<Boolean> {
        // Always reads the server here; the library throttles fetches to its minimum fetch
        // interval, 12 hours by default.
        val fetched = synchronized(server) { server.toMap() }
        return Tasks.forResult(synchronized(defaults) { (active != fetched).also { active.clear(); active.putAll(fetched) } })
    }

    fun getString(key: String): String = synchronized(defaults) { active[key] ?: defaults[key] ?: "" }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        /** The Remote Config server: the published values by key (empty until a run or test publishes some). */
        @JvmStatic
        val server: MutableMap<String, String> = mutableMapOf()

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig = instance ?: FirebaseRemoteConfig().also { instance = it }
    }
}
