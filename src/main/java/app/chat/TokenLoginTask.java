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

/**
 * Logs in with device details on the v3 path. It then replaces the in-memory user and session and
 * starts the realtime connection.
 */
public final class TokenLoginTask implements Callable<Za.s_2>
{
    @Override
    public Za.s_2 call() {
        final ApiService instance = AuthService.INSTANCE;
        final EnvironmentConfig config = EnvironmentConfig.INSTANCE;
        final JsonObject jsonObject = new JsonObject();
        jsonObject.o("udid", DeviceUtils.getDeviceId());
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.o("version", "1.5.6");
        final Za.s_2 unit = Za.s_2.a;
        // jsonObject2 is reused: the client object is attached first, then the variable is
        // replaced by a fresh device object.
        jsonObject.k("client", jsonObject2);
        jsonObject2 = new JsonObject();
        jsonObject2.m("deviceType", 0);
        jsonObject2.o("name", Build.MODEL);
        jsonObject2.o("udid", DeviceUtils.getDeviceId());
        jsonObject2.o("version", Build.VERSION.CODENAME);
        jsonObject2.o("deviceName", Build.MODEL);
        jsonObject2.o("agent", Build.MANUFACTURER);
        jsonObject.k("device", jsonObject2);
        final JsonObject response = ApiService.postWithDefaults$default(instance, "tokenLogIn", jsonObject, "v3", 24);
        // A null response throws "No resp!". A missing or u6.m_2 profile, session or token throws
        // before any shared state is touched.
        if (response != null) {
            final u6.k profile = response.p("profile");
            if (profile == null || profile instanceof u6.m_2) {
                throw new RuntimeException("No profile!");
            }
            final u6.k session = response.p("session");
            if (session == null || session instanceof u6.m_2) {
                throw new RuntimeException("No session!");
            }
            final u6.k token = response.p("token");
            if (token == null || token instanceof u6.m_2) {
                throw new RuntimeException("No tokenInfo!");
            }
            final User user = new User();
            user.loadJson(response.p("profile").g());
            final DbUser currentUser = AuthService.currentUser;
            // Type and anon flag are copied from the previous current user, or set to null when
            // there was none.
            user.setType(currentUser != null ? currentUser.getType() : null);
            user.setAnon(currentUser != null ? currentUser.isAnon() : null);
            AuthService.currentUser = user;
            final BaseModel.Companion companion = BaseModel.Companion;
            final SessionInfo sessionInfo = companion.fromJsonObject(response.p("session").g(), SessionInfo.class);
            final TokenInfo tokenInfo = companion.fromJsonObject(response.p("token").g(), TokenInfo.class);
            // The token is marked non-anonymous and stamped with the local time it was received.
            tokenInfo.setAnon(false);
            tokenInfo.setCreatedTime(System.currentTimeMillis());
            sessionInfo.setTokenInfo(tokenInfo);
            final SessionInfo currentSession = AuthService.currentSession;
            // seedUser and hashedPassword come from the previous session, or are null if none
            // existed.
            sessionInfo.seedUser = currentSession != null ? currentSession.seedUser : null;
            sessionInfo.hashedPassword = currentSession != null ? currentSession.hashedPassword : null;
            AuthService.currentSession = sessionInfo;
            // The socket listener is added before the connect task is queued.
            RealtimeService.INSTANCE.addListener(MessageService.socketListener);
            instance.getThreadPool().submit(true, "AuthService.fetchUserAndSession.realtimeConnect", new RealtimeDisconnectTask());
            // Listeners run only after currentUser and currentSession are both set, so they can
            // read either one.
            for (final AuthListener authListener : AuthService.listeners) {
                authListener.onLogin(user, sessionInfo);
            }
            final Long serverId = user.getServerId();
            final Boolean anon = user.isAnon();
            Log.d("AuthService", "LOGGED IN USER ID : " + serverId + " (anon = " + anon + ")");
            // Success returns null, not Za.s_2.a.
            return null;
        }
        throw new RuntimeException("No resp!");
    }
}
