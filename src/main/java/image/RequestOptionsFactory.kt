package image

import com.bumptech.glide.request.RequestOptions
import com.raltavo.entertainment.freeringtone.R

/** The Glide options the settings screen's more-app rows load their pictures with. */
object RequestOptionsFactory {
    /** A new set of options: the app-thumb placeholder shows while the picture loads. */
    fun create(): RequestOptions = RequestOptions().placeholder(R.drawable.app_thumb_placeholder)
}
