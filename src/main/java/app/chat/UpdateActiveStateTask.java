/*
 * Posts "updateDeviceActiveState" through AuthService with the given state. It returns true
 * whenever safePost returns, without looking at the response, and false after printing any
 * exception.
 */
package app.chat;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

public final class UpdateActiveStateTask implements Callable<Boolean>
{
    public final boolean active;

    public UpdateActiveStateTask(boolean active) {
        this.active = active;
    }

    @Override
    public Boolean call() {
        try {
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("state", (Boolean)this.active);
            final kotlin.Unit instance = kotlin.Unit.INSTANCE;
            AuthService.INSTANCE.safePost("updateDeviceActiveState", jsonObject);
            return true;
        }
        catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
