/*
 * Callable that builds a JSON direct message with cmd wakeupToReceiveOffer and sends it to the
 * callee through MessageService as a DMT_VOIP_WAKE_UP message with PUSH_OS_NONE. The payload
 * carries the call id, call time, video flag, callee id, a nested sender object with the caller's
 * id, full name, username and avatar URL, and TURN credentials when both are present. Whatever
 * sendDirectMessage returns becomes the task result.
 */
package app.call;

import com.google.gson.JsonObject;
import com.braravo.core.models.User;
import com.braravo.core.sqliteAutoGen.models.DbUser;

import app.chat.MessageService;
import app.chat.MessageType;
import app.chat.PushOs;

import java.util.concurrent.Callable;

public final class WakeUpPushTask implements Callable {

    public final User callee;
    public final String callId;
    public final long callTime;
    public final boolean video;
    public final String turnUsername;
    public final String turnPassword;
    public final User caller;

    public WakeUpPushTask(User callee, String callId, long callTime, boolean video, String turnUsername, String turnPassword, User caller) {
        this.callee = callee;
        this.callId = callId;
        this.callTime = callTime;
        this.video = video;
        this.turnUsername = turnUsername;
        this.turnPassword = turnPassword;
        this.caller = caller;
    }

    @Override
    public final Object call() {
        MessageService service = MessageService.INSTANCE;
        DbUser callee = this.callee;
        // The callee's server id is used twice: as the recipient passed to sendDirectMessage and
        // as the calleeId field inside the payload.
        Long serverId = callee.getServerId();
        MessageType type = MessageType.DMT_VOIP_WAKE_UP;
        PushOs osType = PushOs.PUSH_OS_NONE;

        JsonObject msg = new JsonObject();
        msg.addProperty("callId", callId);
        msg.addProperty("cmd", "wakeupToReceiveOffer");
        msg.addProperty("callTime", callTime);
        msg.addProperty("video", video);
        msg.addProperty("calleeId", callee.getServerId());

        JsonObject sender = new JsonObject();
        User caller = this.caller;
        sender.addProperty("userId", caller.getServerId());
        sender.addProperty("name", caller.getFullName());
        sender.addProperty("username", caller.getUsername());
        sender.addProperty("avatar", caller.getAvatarUrl());
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        msg.add("sender", sender);

        String turnUsername = this.turnUsername;
        // TURN credentials are added only as a pair; if either the username or the password is
        // null, both are left out.
        if (turnUsername != null) {
            String turnPassword = this.turnPassword;
            if (turnPassword != null) {
                msg.addProperty("turnUsername", turnUsername);
                msg.addProperty("turnPassword", turnPassword);
            }
        }

        msg.addProperty("notificationType", 13);
        return service.sendDirectMessage(serverId, msg, type, osType, false);
    }
}
