package app.net

/** An HTTP answer: its status code and its body's bytes. */
class HttpResult {
    var code: Int = 0
    var body: ByteArray? = null
}
