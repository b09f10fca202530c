/*
 * Declares a single-method callback that receives an asset name as a string.
 */
package nativeads

interface AssetClickListener {
    fun onAssetClick(assetName: String)
}
