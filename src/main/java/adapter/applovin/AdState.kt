/*
 * Four lifecycle states an ad can be in: idle, ready, terminal or destroyed.
 */
package adapter.applovin

internal enum class AdState { IDLE, READY, TERMINAL, DESTROYED }
