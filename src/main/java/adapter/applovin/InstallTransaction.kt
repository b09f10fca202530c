/*
 * A prepared change is either committed or cancelled.
 */
package adapter.applovin

interface InstallTransaction {
    fun commit()
    fun cancel()
}
