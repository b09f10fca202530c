package adapter.applovin

/** Shared owner registry instance. */
internal val adUnitOwnerRegistry: AdUnitOwnerRegistry = AdUnitOwnerRegistry()
