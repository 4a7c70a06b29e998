package app.chat

/** The kind of a direct message; [value] is its number on the wire. */
enum class MessageType {
    DMT_ONE2ONE,
    DMT_VOIP_WAKE_UP;

    val value: Int get() = ordinal
}
