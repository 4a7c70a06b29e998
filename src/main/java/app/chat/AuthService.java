/*
 * Holds the signed-in user and session in static fields and decides whether the app counts as
 * logged in. isLoggedIn checks the in-memory user and session against the "logonUserId"
 * preference. When that check fails, syncLocalLogin loads the user and session from SecureStore,
 * publishes them and tells every listener. localLogin runs the same check on the service's thread
 * pool. The static block must build the singleton before reading its pool.
 */
package app.chat;

import android.util.Log;

import app.datastore.Prefs;
import app.datastore.SecureStore;

import app.device.DateUtil;
import app.device.ThreadPool;

import com.braravo.core.models.SessionInfo;
import com.braravo.core.models.TokenInfo;
import com.braravo.core.models.User;
import com.braravo.core.sqliteAutoGen.models.DbUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class AuthService extends ApiService
{
    public static final AuthService INSTANCE;
    public static final ArrayList<AuthListener> listeners;
    /**
     * This is the same list object as listeners (see the static block), so a listener added
     * through either name is called by every loop over listeners.
     */
    public static final ArrayList<AuthListener> observers;
    /**
     * Serializes the SecureStore load in syncLocalLogin so that only one thread publishes a stored
     * session and notifies listeners.
     */
    public static final Object lock;
    public static User currentUser;
    public static SessionInfo currentSession;
    public static AuthService instance;
    public static ThreadPool threadPool;

    public static ThreadPool getTaskExecutor() {
        return INSTANCE.getThreadPool();
    }

    @Override
    public SessionInfo getSession() {
        return AuthService.currentSession;
    }

    /** The pool the service's requests run on. */
    public static ThreadPool client() {
        return threadPool;
    }

    /** Starts the session Dart has just stored: the local login. */
    public static AuthStatus startSession() {
        return syncLocalLogin();
    }

    /**
     * True only when all of these hold: the user has a server id, the session is non-null and
     * valid, and that server id equals the "logonUserId" preference, which defaults to 0. Example:
     * server id 42 with the preference 42 gives true; with the preference unset, 0 != 42 gives
     * false.
     */
    public static boolean isLoggedIn() {
        boolean loggedIn = false;
        final DbUser currentUser = AuthService.currentUser;
        if (((currentUser != null) ? currentUser.getServerId() : null) != null) {
            final SessionInfo currentSession = AuthService.currentSession;
            if (currentSession != null && currentSession.isValid()) {
                final DbUser currentUser2 = AuthService.currentUser;
                if (currentUser2 != null) {
                    final long logonUserId = Prefs.getLongPref("logonUserId", 0L);
                    final Long serverId = currentUser2.getServerId();
                    if (serverId != null && logonUserId == serverId.longValue()) {
                        loggedIn = true;
                    }
                }
            }
        }
        return loggedIn;
    }

    public static AuthStatus syncLocalLogin() {
        AuthStatus authStatus;
        // Fast path without the lock. The second check inside the lock stops a thread that waited
        // from reloading the store and notifying listeners again after another thread has already
        // succeeded.
        if (isLoggedIn()) {
            authStatus = AuthStatus.SUCCESS;
        }
        else {
            synchronized (AuthService.lock) {
                if (isLoggedIn()) {
                    authStatus = AuthStatus.SUCCESS;
                }
                else {
                    final User currentUser = SecureStore.getCurrentUser();
                    final SessionInfo sessionInfo = SecureStore.getSessionInfo();
                    // NEW_USER when the stored user has no server id or the stored session has no
                    // token info, including when either object is null.
                    if (((currentUser != null) ? currentUser.getServerId() : null) == null || ((sessionInfo != null) ? sessionInfo.getTokenInfo() : null) == null) {
                        Log.w("AuthService", "localLoginSync(): NEW_USER");
                        authStatus = AuthStatus.NEW_USER;
                    }
                    else if (sessionInfo.isValid()) {
                        // The fields are set before the listeners run, so onLogin code can already
                        // read getUser and getSession.
                        AuthService.currentUser = currentUser;
                        AuthService.currentSession = sessionInfo;
                        final Iterator<AuthListener> iterator = (Iterator<AuthListener>)AuthService.listeners.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().onLogin(currentUser, sessionInfo);
                        }
                        authStatus = AuthStatus.SUCCESS;
                    }
                    else {
                        // An invalid stored session leaves the current fields untouched. The log
                        // shows the token's expire time next to the current UTC millis, so the two
                        // can be compared.
                        final TokenInfo tokenInfo = sessionInfo.getTokenInfo();
                        final Long expireTime = (tokenInfo != null) ? Long.valueOf(tokenInfo.getExpireTime()) : null;
                        final SimpleDateFormat isoFormat = DateUtil.isoFormat;
                        final long currentTimeMillisUtc = DateUtil.currentTimeMillisUtc();
                        final StringBuilder sb = new StringBuilder("localLoginSync(): Session is not valid: ");
                        sb.append(expireTime);
                        sb.append(" / ");
                        sb.append(currentTimeMillisUtc);
                        Log.w("AuthService", sb.toString());
                        authStatus = AuthStatus.FAILED;
                    }
                }
            }
        }
        return authStatus;
    }

    public static app.tasks.Task<Boolean> localLogin() {
        // LocalLoginTask turns the status into a Boolean that is true only for SUCCESS.
        return threadPool.submit(false, "AuthService.localLogin", new LocalLoginTask());
    }

    @Override
    public String getServiceName() {
        return "auth";
    }

    @Override
    public final User getUser() {
        return AuthService.currentUser;
    }

    static {
        // INSTANCE must be assigned first, because the threadPool line and getTaskExecutor both
        // call INSTANCE.getThreadPool(). If the order were reversed, the static initializer would
        // throw a NullPointerException.
        INSTANCE = new AuthService();
        instance = INSTANCE;
        threadPool = INSTANCE.getThreadPool();
        listeners = new ArrayList<>();
        observers = listeners;
        lock = new Object();
    }
}
