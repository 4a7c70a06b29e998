// Stand-in for media3's MediaCodecInfo (renamed): a decoder and the sample type it decodes.
package app.codec

import app.format.ApiResult

class CodecInfo(val mimeType: String) {
    fun supports(format: ApiResult): Boolean = format.sampleMimeType == mimeType
}
