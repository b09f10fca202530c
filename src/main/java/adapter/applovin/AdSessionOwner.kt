/*
 * Gives an ad object a replaceable serving session and a state listener.
 */
package adapter.applovin

internal interface AdSessionOwner {
    var session: AppLovinServingCallbackOwner?
    var listener: AppLovinAdStateListener?
}
