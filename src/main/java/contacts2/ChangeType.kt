package contacts2

/** How a contact changed, as Dart names it. */
enum class ChangeType(val value: String) {
    ADDED("added"),
    UPDATED("updated"),
    DELETED("deleted"),
}
