package app.channels

/** The error reply of a Flutter call (ActionRunnable kind 11) under the name the call channel uses. */
typealias ErrorReplier = app.tasks2.ActionRunnable
