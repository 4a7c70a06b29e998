// Stand-in for Firebase's DefaultHeartBeatController (renamed): what it needs to record and send
// heart beats for one app.
package app.keys

import android.content.Context
import components.ComponentContainer
import java.util.concurrent.Executor

class MessageRuntimeKeys(
    val context: Context,
    val persistenceKey: String,
    val consumers: Set<Any?>,
    val userAgent: ComponentContainer.Provider,
    val executor: Executor,
)
