package app.call

/** The function types the signalling and timer callbacks implement, under their names here. */
typealias Transform = app.actions.Transform

typealias BiFunctionAction = app.actions.BiFunctionAction
