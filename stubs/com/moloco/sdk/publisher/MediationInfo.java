// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX Moloco adapter calls.
package com.moloco.sdk.publisher;

/** The mediation layer that asks for ads. */
public final class MediationInfo {
    private final String name;

    public MediationInfo(String name) { this.name = name; }
}
