/*
 * Posts "setSnooze" through SocialService for one target, with value true. The result is true only
 * when the server reports an error; a null response gives false.
 */
package app.chat;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

public final class SetSnoozeTask implements Callable<Boolean>
{
    public final long targetId;
    public final String targetType;

    public SetSnoozeTask(long targetId, String targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }

    @Override
    public Boolean call() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("targetId", this.targetId);
        jsonObject.addProperty("targetType", this.targetType);
        jsonObject.addProperty("value", Boolean.TRUE);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        final JsonObject response = SocialService.INSTANCE.safePost("setSnooze", jsonObject);
        // true when the response carries a non-empty "error" entry
        boolean hasError;
        // Example: {"error":""} gives false, {"error":"x"} gives true, and a non-primitive such as
        // {"error":{}} gives true. A missing or JSON-null entry gives false.
        if (response != null && response.get("error") != null && !response.get("error").isJsonNull()
                && !(response.get("error").isJsonPrimitive() && response.get("error").getAsString().equals(""))) {
            hasError = true;
        }
        else {
            hasError = false;
        }
        return Boolean.valueOf(hasError);
    }
}
