/*
 * Receives the ErrorInfo when SignalCollector rejects, times out or cannot resolve a request.
 */
package ads.load;

import error.ErrorInfo;

public interface SignalErrorCallback {
    void onError(ErrorInfo errorInfo);
}
