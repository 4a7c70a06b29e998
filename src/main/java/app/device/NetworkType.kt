package app.device

/** The kind of the active network, by its transport. */
enum class NetworkType {
    NONE,
    WIFI,
    MOBILE_DATA,
    ETHERNET
}
