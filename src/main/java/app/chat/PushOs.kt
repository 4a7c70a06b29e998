package app.chat

/** Which push service a direct message also goes out through; [value] is its number on the wire. */
enum class PushOs {
    PUSH_OS_NONE;

    val value: Int get() = ordinal
}
