package app.braravo

/**
 * The hosts of one environment: a is the API gateway, b the media server, c the emitter. The
 * defaults are production's.
 */
open class EnvConfig {
    var a: String = "gw.example"
    var b: String = "media.example"
    var c: String = "emitter.example"
}

class QaConfig : EnvConfig()

class DevConfig : EnvConfig()

class UatConfig : EnvConfig()
