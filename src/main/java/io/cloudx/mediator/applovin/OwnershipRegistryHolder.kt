/*
 * One module-internal registry instance shared by whatever code references it.
 */
package io.cloudx.mediator.applovin

internal val ownershipRegistry = AdUnitOwnershipRegistry()
