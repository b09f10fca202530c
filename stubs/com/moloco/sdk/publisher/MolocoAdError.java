// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX Moloco adapter calls.
package com.moloco.sdk.publisher;

public final class MolocoAdError {
    public enum ErrorType {
        SDK_INIT_ERROR(1000, "SDK initialization failed"),
        SDK_PERSISTENT_HTTP_REQUEST_FAILED_TO_INIT(1001, "Persistent HTTP request failed to initialize"),
        SDK_INVALID_CONFIGURATION(1002, "Invalid SDK configuration"),
        AD_LOAD_FAILED_SDK_NOT_INIT(2000, "Ad load failed: SDK not initialized"),
        AD_LOAD_FAILED(2001, "Ad load failed"),
        AD_LOAD_TIMEOUT_ERROR(2002, "Ad load timed out"),
        AD_LOAD_LIMIT_REACHED(2003, "Ad load limit reached"),
        AD_BID_PARSE_ERROR(2004, "Bid response could not be parsed"),
        AD_LOAD_WEBVIEW_FAILED(2005, "WebView failed to load the ad"),
        AD_SIGNAL_COLLECTION_FAILED(2006, "Signal collection failed"),
        AD_SHOW_ERROR(3000, "Ad show failed"),
        AD_SHOW_ERROR_NOT_LOADED(3001, "Ad show failed: ad not loaded"),
        AD_SHOW_ERROR_ALREADY_DISPLAYING(3002, "Ad show failed: an ad is already displaying");

        private final int errorCode;
        private final String description;

        ErrorType(int errorCode, String description) {
            this.errorCode = errorCode;
            this.description = description;
        }

        public int getErrorCode() { return errorCode; }

        public String getDescription() { return description; }
    }

    public enum AdCreateError {
        SDK_INIT_FAILED(100, "SDK initialization failed"),
        UNABLE_TO_CREATE_AD(101, "Unable to create ad"),
        SDK_INIT_WAS_NOT_COMPLETED(102, "SDK initialization was not completed");

        private final int errorCode;
        private final String description;

        AdCreateError(int errorCode, String description) {
            this.errorCode = errorCode;
            this.description = description;
        }

        public int getErrorCode() { return errorCode; }

        public String getDescription() { return description; }
    }

    private final String networkName;
    private final String description;
    private final ErrorType errorType;

    public MolocoAdError(String networkName, String description, ErrorType errorType) {
        this.networkName = networkName;
        this.description = description;
        this.errorType = errorType;
    }

    public String getDescription() { return description; }

    public ErrorType getErrorType() { return errorType; }
}
