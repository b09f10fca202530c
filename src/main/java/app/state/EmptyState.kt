/*
 * Memberless class; instances carry no data and differ only by identity.
 */
package app.state

class EmptyState
