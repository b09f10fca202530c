/*
 * Whether an output device was detected: either not detected, or unknown.
 */
package com.iab.omid.library.tellalin.adsession;

public enum OutputDeviceStatus {
    NOT_DETECTED,

    UNKNOWN
}
