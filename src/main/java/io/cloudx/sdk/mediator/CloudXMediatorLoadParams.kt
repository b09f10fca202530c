/*
 * Load inputs shared across ad formats, carrying a nullable price floor.
 */
package io.cloudx.sdk.mediator

interface CloudXMediatorLoadParams {
    val floor: CloudXMediatorFloor?
}
