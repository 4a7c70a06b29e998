package app.realtime

import app.chat.AuthService
import com.braravo.core.models.SessionInfo

/** Gives a realtime client the session it connects with: the signed-in one, read each time. */
class SessionHolder {
    fun get(): SessionInfo? = AuthService.currentSession

    fun current(): SessionInfo? = get()
}
