package app.chat;

import app.realtime.RealtimeService;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Mode 0 clears the login state and returns null. Any other mode requests TURN credentials.
 */
public final class TurnInfoTask implements Callable<TurnInfo>
{
    public final int mode;

    public TurnInfoTask(int mode) {
        this.mode = mode;
    }

    @Override
    public TurnInfo call() {
        switch (this.mode) {
            default:
                // Requests credentials with expire 24 and a null name.
                final JsonObject jsonObject = new JsonObject();
                jsonObject.o("name", (String)null);
                jsonObject.m("expire", (Number)24);
                final Za.s_2 instance = Za.s_2.a;
                final JsonObject response = ApiService.postWithDefaults$default(FreeService.INSTANCE, "genTurnInfo", jsonObject, (String)null, 28);
                // Missing fields or a null response give a null username and password and expire
                // 0. They never throw.
                u6.k element;
                String username;
                if (response != null && (element = response.p("username")) != null) {
                    username = element.j();
                }
                else {
                    username = null;
                }
                String password;
                if (response != null && (element = response.p("password")) != null) {
                    password = element.j();
                }
                else {
                    password = null;
                }
                int expire;
                if (response != null && (element = response.p("expire")) != null) {
                    expire = element.e();
                }
                else {
                    expire = 0;
                }
                return new TurnInfo(expire, username, password);
            case 0:
                // User and session are cleared before the disconnect, so onLogout listeners
                // already see a logged-out state.
                AuthService.currentUser = null;
                AuthService.currentSession = null;
                RealtimeService.INSTANCE.disconnect2();
                final Iterator<AuthListener> iterator = (Iterator<AuthListener>)AuthService.listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onLogout();
                }
                return null;
        }
    }
}
