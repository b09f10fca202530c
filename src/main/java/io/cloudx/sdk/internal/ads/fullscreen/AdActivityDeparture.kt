package io.cloudx.sdk.internal.ads.fullscreen

import java.util.Collections
import java.util.WeakHashMap

import kotlin.reflect.KClass

/**
 * Tracks whether the ad activity shown over [host] is in the foreground, judged from activity lifecycle events.
 *
 * [host] is our own activity and is never counted as the ad activity.
 *
 * One instance per observed activity. Pure - no Android types.
 */
internal class AdActivityDeparture(
    private val host: Any,
    private val inMultiWindow: (Any) -> Boolean = { false },
) {

    // The activity confirmed as the ad on screen.
    private var adActivity: Any? = null

    // null until the first ad-activity resume is observed; used to recognise the ad activity's recreation.
    private var adActivityClass: KClass<*>? = null
    // Set once the ad activity is destroyed without a configuration change; from then on no new ad
    // activity is adopted.
    private var adGone = false
    // Weak keys so destroyed activities that miss onDestroyed are not kept alive.
    private val createdSinceShow = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    // Classes treated as the app's own and never collected as the ad's; seeded with the host's class.
    private val appClasses: MutableSet<KClass<*>> = mutableSetOf(host::class)
    // Classes of tracked activities destroyed for a configuration change; the next creation of
    // that class is collected even after the ad has left the foreground.
    private val partnerRecreations: MutableSet<KClass<*>> = mutableSetOf()
    private var awaitingRecreation = false

    private var inForeground = false

    fun onCreated(created: Any) {
        // Once an ad activity is or was tracked and the ad is not in the foreground, only recreations of tracked
        // activities are collected.
        val presenceLeft = (adActivity != null || adGone || awaitingRecreation) && !inForeground
        // Removed on use, so one configuration change admits exactly one recreated instance.
        val partnerRecreation = partnerRecreations.remove(created::class)
        if (created !== host && created::class !in appClasses && (partnerRecreation || !presenceLeft)) {
            createdSinceShow.add(created)
        }
        // A recreated ad activity is recognised by its class.
        if (awaitingRecreation && created !== host && created::class == adActivityClass) {
            adActivity = created
            awaitingRecreation = false
        }
    }

    /**
     * Forgets a destroyed activity. A tracked one destroyed for a configuration change is remembered as a pending
     * recreation; an untracked one that is not finishing is remembered as one of the app's own classes.
     */
    fun onDestroyed(destroyed: Any, isChangingConfigurations: Boolean, isFinishing: Boolean = false) {
        val ours = createdSinceShow.remove(destroyed)
        if (ours && isChangingConfigurations) {
            partnerRecreations.add(destroyed::class)
        }
        // An untracked activity that is not finishing is taken to belong to the app, so later
        // instances of its class are never collected.
        if (!ours && destroyed !== adActivity && !isFinishing) {
            appClasses.add(destroyed::class)
        }
        if (destroyed !== adActivity) return
        adActivity = null
        if (isChangingConfigurations) {
            awaitingRecreation = true
        } else {
            adGone = true
            awaitingRecreation = false
        }
    }

    fun onResumed(resumed: Any): AdActivityTransition {
        // While the ad activity is being recreated, any other untracked resume counts as leaving.
        if (awaitingRecreation) {
            // The recreated ad activity is recognised by its class.
            return if (resumed !== host && resumed::class == adActivityClass) {
                adActivity = resumed
                awaitingRecreation = false
                returned()
            } else if (resumed in createdSinceShow) {
                returned()
            } else {
                left(resumed)
            }
        }
        val current = adActivity
        return if (current == null) {
            // Before the first resume nothing is in the foreground, so no transition can be
            // reported yet.
            if (!adGone) {
                // The first tracked activity that resumes becomes the ad activity.
                if (resumed !== host && resumed in createdSinceShow) {
                    adActivity = resumed
                    adActivityClass = resumed::class
                    inForeground = true
                }
                AdActivityTransition.NONE
            } else if (resumed in createdSinceShow) {
                // The ad activity is gone, but a tracked activity coming back still counts.
                returned()
            } else {
                left(resumed)
            }
        } else if (resumed === current || resumed in createdSinceShow) {
            // The ad activity itself or an activity tracked since the show: in foreground.
            returned()
        } else {
            // Anything else means the ad left the foreground; its class is remembered as the app's own.
            if (resumed !== host) appClasses.add(resumed::class)
            left(resumed)
        }
    }

    /** Marks the ad as back in the foreground; NONE if it already was. */
    private fun returned(): AdActivityTransition = if (inForeground) AdActivityTransition.NONE else {
        inForeground = true
        AdActivityTransition.RETURNED_TO_FOREGROUND
    }

    /** Split screen shares visibility instead of changing it: the ad activity may still be on screen beside the second participant. */
    private fun left(resumed: Any): AdActivityTransition = if (!inForeground || inMultiWindow(resumed)) AdActivityTransition.NONE else {
        inForeground = false
        AdActivityTransition.LEFT_FOREGROUND
    }
}
