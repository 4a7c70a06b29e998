/*
 * One Callable with two jobs, chosen by mode. Mode 0 logs out locally: it clears AuthService's
 * user and session, disconnects realtime, calls onLogout on each listener and returns null. Any
 * other mode posts "genTurnInfo" through FreeService and builds a TurnInfo from the username,
 * password and expire fields of the response.
 */
package app.chat;

import app.realtime.RealtimeService;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.concurrent.Callable;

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
                final JsonObject jsonObject = new JsonObject();
                // Gson stores a null String value as JSON null, so "name" is sent as null.
                jsonObject.addProperty("name", (String)null);
                jsonObject.addProperty("expire", (Number)24);
                final kotlin.Unit instance = kotlin.Unit.INSTANCE;
                final JsonObject response = FreeService.INSTANCE.safePost("genTurnInfo", jsonObject);
                com.google.gson.JsonElement element;
                String username;
                // Each field falls back on its own when it is missing or JSON null: strings become
                // null and expire becomes 0. A null response gives TurnInfo(null, null, 0).
                if (response != null && (element = response.get("username")) != null && !element.isJsonNull()) {
                    username = element.getAsString();
                }
                else {
                    username = null;
                }
                String password;
                if (response != null && (element = response.get("password")) != null && !element.isJsonNull()) {
                    password = element.getAsString();
                }
                else {
                    password = null;
                }
                int expire;
                if (response != null && (element = response.get("expire")) != null && !element.isJsonNull()) {
                    expire = element.getAsInt();
                }
                else {
                    expire = 0;
                }
                return new TurnInfo(username, password, expire);
            case 0:
                // The fields are cleared before the listeners run, so onLogout code already sees
                // no user or session.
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
