// Stand-in for media3's Format (renamed): the sample type of a media track.
package app.format

class ApiResult(val sampleMimeType: String?)
