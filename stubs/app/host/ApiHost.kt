// Stand-in for Firebase's UserAgentPublisher (renamed): the user agent the heart beats carry.
package app.host

fun interface ApiHost {
    fun getUserAgent(): String
}
