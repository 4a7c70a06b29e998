// Stands in for MediaResizer's request flag (not served).
package sd

enum class RequestOption {
    TRUE,
    FALSE,
}
