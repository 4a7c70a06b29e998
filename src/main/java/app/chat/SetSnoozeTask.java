package app.chat;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

/**
 * Posts setSnooze with value true for the given target id and type.
 */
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
        jsonObject.m("targetId", this.targetId);
        jsonObject.o("targetType", this.targetType);
        jsonObject.l("value", Boolean.TRUE);
        final Za.s_2 instance = Za.s_2.a;
        final JsonObject response = ApiService.postWithDefaults$default(SocialService.INSTANCE, "setSnooze", jsonObject, (String)null, 28);
        // true when the response carries a non-empty "error" entry
        boolean hasError;
        // A null response counts as no error, so the task returns false.
        if (response != null && response.p("error") != null && !String.valueOf(response.p("error")).equals("")) {
            hasError = true;
        }
        else {
            hasError = false;
        }
        return Boolean.valueOf(hasError);
    }
}
