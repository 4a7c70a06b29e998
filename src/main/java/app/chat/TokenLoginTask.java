/*
 * Logs in again with the stored token by posting "tokenLogIn" through AuthService with "v3",
 * sending the device id, client version and device details from Build. On a complete response it
 * replaces AuthService.currentUser and currentSession, and keeps some fields from the previous
 * user and session. It then registers MessageService's socket listener, submits the realtime task
 * and calls onLogin on each listener.
 */
package app.chat;

import android.os.Build;
import android.util.Log;

import app.realtime.RealtimeService;

import app.braravo.EnvironmentConfig;

import app.device.DeviceUtils;

import com.google.gson.JsonObject;
import com.braravo.core.models.BaseModel;
import com.braravo.core.models.SessionInfo;
import com.braravo.core.models.TokenInfo;
import com.braravo.core.models.User;
import com.braravo.core.sqliteAutoGen.models.DbUser;

import java.util.concurrent.Callable;

public final class TokenLoginTask implements Callable<kotlin.Unit>
{
    @Override
    public kotlin.Unit call() {
        final ApiService instance = AuthService.INSTANCE;
        final EnvironmentConfig config = EnvironmentConfig.INSTANCE;
        final JsonObject jsonObject = new JsonObject();
        // The device id is sent twice: here at the top level and again inside "device".
        jsonObject.addProperty("udid", DeviceUtils.getDeviceId());
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("version", "1.5.6");
        final kotlin.Unit unit = kotlin.Unit.INSTANCE;
        jsonObject.add("client", jsonObject2);
        jsonObject2 = new JsonObject();
        jsonObject2.addProperty("deviceType", 0);
        jsonObject2.addProperty("name", Build.MODEL);
        jsonObject2.addProperty("udid", DeviceUtils.getDeviceId());
        jsonObject2.addProperty("version", Build.VERSION.RELEASE);
        jsonObject2.addProperty("deviceName", Build.MODEL);
        jsonObject2.addProperty("agent", Build.MANUFACTURER);
        jsonObject.add("device", jsonObject2);
        // The third argument passes "v3" to safePost along with the method name.
        final JsonObject response = instance.safePost("tokenLogIn", jsonObject, "v3");
        // A null response throws "No resp!". A missing or JSON null profile, session or token throws
        // before any shared state is touched.
        if (response != null) {
            final com.google.gson.JsonElement profile = response.get("profile");
            if (profile == null || profile instanceof com.google.gson.JsonNull) {
                throw new RuntimeException("No profile!");
            }
            final com.google.gson.JsonElement session = response.get("session");
            if (session == null || session instanceof com.google.gson.JsonNull) {
                throw new RuntimeException("No session!");
            }
            final com.google.gson.JsonElement token = response.get("token");
            if (token == null || token instanceof com.google.gson.JsonNull) {
                throw new RuntimeException("No tokenInfo!");
            }
            // The new user is built from "profile". Its type and anon flag are copied from the
            // previous user, or set to null when there was none.
            final User user = new User();
            user.loadJson(response.get("profile").getAsJsonObject());
            final DbUser currentUser = AuthService.currentUser;
            user.setType(currentUser != null ? currentUser.getType() : null);
            user.setAnon(currentUser != null ? currentUser.isAnon() : null);
            // From here on, shared state changes. The user is replaced before the session and
            // token are parsed, so if either parse throws, the new user is left with the old
            // session.
            AuthService.currentUser = user;
            final BaseModel.Companion companion = BaseModel.Companion;
            final SessionInfo sessionInfo = companion.fromJsonObject(response.get("session").getAsJsonObject(), SessionInfo.class);
            final TokenInfo tokenInfo = companion.fromJsonObject(response.get("token").getAsJsonObject(), TokenInfo.class);
            // The token is marked non-anonymous and stamped with the local creation time in
            // milliseconds.
            tokenInfo.setAnon(false);
            tokenInfo.setCreatedTime(System.currentTimeMillis());
            sessionInfo.setTokenInfo(tokenInfo);
            final SessionInfo currentSession = AuthService.currentSession;
            // seedUser and hashedPassword are carried over from the previous session; they become
            // null if there was none.
            sessionInfo.seedUser = currentSession != null ? currentSession.seedUser : null;
            sessionInfo.hashedPassword = currentSession != null ? currentSession.hashedPassword : null;
            AuthService.currentSession = sessionInfo;
            RealtimeService.INSTANCE.addListener(MessageService.socketListener);
            // The submitted RealtimeDisconnectTask calls connect3(false) and swallows its errors,
            // so a realtime failure does not undo the login.
            instance.getThreadPool().submit(true, "AuthService.fetchUserAndSession.realtimeConnect", new RealtimeDisconnectTask());
            // Listeners run last, after both static fields are set, so onLogin can read the new
            // user and session from AuthService.
            for (final AuthListener authListener : AuthService.listeners) {
                authListener.onLogin(user, sessionInfo);
            }
            final Long serverId = user.getServerId();
            final Boolean anon = user.isAnon();
            Log.d("AuthService", "LOGGED IN USER ID : " + serverId + " (anon = " + anon + ")");
            // Success returns null, not Unit.
            return null;
        }
        throw new RuntimeException("No resp!");
    }
}
