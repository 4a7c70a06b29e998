/*
 * Callbacks that AuthService and the login and logout tasks run on each registered listener.
 */
package app.chat;

import com.braravo.core.models.SessionInfo;
import com.braravo.core.models.User;

public interface AuthListener
{
    void onLogin(final User p0, final SessionInfo p1);
    
    void onLogout();
}
