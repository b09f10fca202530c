package nativeads

import com.google.android.libraries.ads.mobile.sdk.common.v_2

class AdErrorWrapper(private val error: v_2) {
    
}
