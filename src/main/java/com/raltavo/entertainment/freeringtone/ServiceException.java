package com.raltavo.entertainment.freeringtone;

/** A failure to start the notify service, as it is logged. */
public class ServiceException extends Exception {
    /**
     * The cause is kept so the log shows the underlying failure.
     */
    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
