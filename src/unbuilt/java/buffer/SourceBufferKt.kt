package buffer

/** Returns a new [BufferedSource] that reads from this source. */
fun Source.buffer(): BufferedSource = RealBufferedSource(this)
