// Stand-in for media3's MediaCodecUtil (renamed): the score a decoder gets for a format, and the
// error of a failed decoder query.
package app.codec

object CallTask {
    fun interface CallListener {
        fun score(o: Any?): Int
    }

    class CallException(message: String) : Exception(message)
}
