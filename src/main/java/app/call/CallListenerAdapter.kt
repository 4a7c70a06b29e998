package app.call

/** The call listener contract under the name the no-op listener implements. */
typealias CallListener = CallStateListener

/** A CallStateListener that lets a listener override only the events it handles. */
typealias CallListenerAdapter = CallPresenter
