/*
 * A request parked in SignalCollector until its slot appears in the settings. expiryTime is an
 * absolute millisecond time, timestamp plus expiry, after which removeExpired fails the request
 * with a timeout.
 */
package ads.load;

public final class PendingSignalRequest {
    public final AdRequestToken token;
    public final long expiryTime;
    public final SlotCallback onSuccess;
    public final SignalErrorCallback onError;

    public PendingSignalRequest(
            AdRequestToken token, long expiryTime, SlotCallback onSuccess, SignalErrorCallback onError) {
        this.token = token;
        this.expiryTime = expiryTime;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }
}
