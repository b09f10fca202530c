package encoding

import java.net.URLEncoder

/** This device name made safe for a URL query value (UTF-8 form encoding, e.g. "Pixel 7" -> "Pixel+7"). */
fun String.encodeDeviceName(): String = URLEncoder.encode(this, "UTF-8")
