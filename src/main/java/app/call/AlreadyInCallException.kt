package app.call

<<<<<<< HEAD
/**
 * Thrown when a call is asked for while another call is active.
 */
=======
/** Thrown when a call is placed while another call is current. */
>>>>>>> 722bc3a (Call types and the WebRTC stand-in: call states, error codes, the phone-state listener under its own name, Call's members under their callers' names, the duration tick)
class AlreadyInCallException : Exception()
