// Stands in for android-transcoder's format strategy settings (not served): the bit rates and
// audio channels of the output.
package formats

data class TranscodeParams(val videoBitrate: Int, val audioBitrate: Int, val audioChannels: Int)
