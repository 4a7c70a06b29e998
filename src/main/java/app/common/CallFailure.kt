package app.common

import app.glue.GridTask

/** A call failure (error code and message) is GridTask's kind 6. */
typealias CallFailure = GridTask
