package callback

import app.rtc.BaseSdpObserver

/** Kind 14: the observer of setting a remote offer before answering; it only logs the outcome. */
open class SdpObserver(val kind: Int) : BaseSdpObserver()
