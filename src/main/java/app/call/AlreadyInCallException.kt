package app.call

/**
 * Thrown when a call is asked for while another call is active.
 */
class AlreadyInCallException : Exception()
