// Stand-in for the Moloco SDK's public ad API (com.moloco.sdk.publisher), which no registry serves: only what the CloudX Moloco adapter calls.
package com.moloco.sdk.publisher;

public enum Initialization { SUCCESS, FAILURE }
