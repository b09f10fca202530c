// Stand-in for the Vungle (Liftoff Monetize) SDK, which no registry serves: only what the CloudX Vungle adapter calls.
package com.vungle.ads;

public class VungleError extends Exception {
    private final int code;
    private final String errorMessage;

    public VungleError(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() { return code; }

    public String getErrorMessage() { return errorMessage; }
}
