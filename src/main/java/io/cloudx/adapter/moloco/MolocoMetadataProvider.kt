package io.cloudx.adapter.moloco

/**
 * Metadata constants for Moloco adapter module.
 */
const val AdapterVersion = "4.12.0.0"
/**
 * Moloco SDK version; AdapterVersion above appends one more segment to it.
 */
const val MolocoSdkVersion = "4.12.0"
