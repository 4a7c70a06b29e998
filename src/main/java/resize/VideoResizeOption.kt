/*
 * Holds video resize settings, defaulting to AS720 resolution, 2000000 video and 128000 audio
 * bitrate and two audio channels; only request must always be given.
 */
package resize

import sd.RequestOption
import sd.ResolutionType

data class VideoResizeOption(
    val resolutionType: ResolutionType = ResolutionType.AS720,
    val videoBitrate: Int = 2000000,
    val audioBitrate: Int = 128000,
    val audioChannel: Int = 2,
    val customStrategy: Any? = null,
    val request: RequestOption
) {
    /** The resolution given, with the default request. */
    constructor(resolutionType: ResolutionType) : this(resolutionType, request = Defaults().request)

    /**
     * Each instance carries AS720 and RequestOption.FALSE, and viewType reads back resolutionType.
     */
    class Defaults {
        val resolutionType = ResolutionType.AS720
        val request = RequestOption.FALSE
        val viewType get() = resolutionType
    }
}
