/*
 * Holds a text string and a list of native images.
 */
package com.google.android.libraries.ads.mobile.sdk.common

class b_2(private val text: String, private val images: List<NativeImage>)
