/*
 * Callable that runs AuthService.syncLocalLogin and reports true only for AuthStatus.SUCCESS.
 */
package app.chat;

import java.util.concurrent.Callable;

public final class LocalLoginTask implements Callable<Boolean>
{
    @Override
    public Boolean call() {
        return AuthService.INSTANCE.syncLocalLogin() == AuthStatus.SUCCESS;
    }
}
