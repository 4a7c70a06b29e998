/*
 * Runs one of two call actions as a Callable, chosen by id: 0 starts an outgoing call, and any
 * other value rejects an incoming one. The meaning of tar, ctx and video depends on that choice: a
 * User, a Context and the video flag for a call, or a rejection record, an account string and a
 * reason selector for a reject.
 */
package app.call

import android.content.Context
import android.util.Log
import app.db.CallRejection
import app.glue.GridTask
import com.braravo.core.models.User
import org.webrtc.MediaConstraints
import java.util.concurrent.Callable

class CallAction(val id:Int,val tar:Any?,val ctx:Any?,val video:Boolean) : Callable<Any?> {
    override fun call():Any? {
        when(id){
            0->{ // CALL<User,Context,Boolean>
                val remote: User = tar as User
                val ctx:Context=ctx as Context
                // Starting a call requires a signed-in user and no current call, and calling
                // yourself is refused, each with its own exception.
                val local:User = CallService.instance!!.currentUser ?: throw Exception("Require login!!")
                if(CallService.instance!!.currentCall!=null) throw AlreadyInCallException()
                if(remote.serverId==local.serverId) throw SignalingException()

                Log.i("CallService groupcall","Calling " + remote.serverId +" - "+ remote.fullName +" - "+remote.avatarUrl)

                val call=CallService.createCall(caller = local, callee = remote, video = video)

                CallService.instance!!.checkPermissionsOrRequest(ctx, call)

                // If creating the peer connection or the offer throws, the call is ended with
                // CannotStartCall and the exception is rethrown to the caller.
                try {
                    val _conn=CallService.instance!!.createPeerConnection(call)
                    val constraints = MediaConstraints()
                    // The offer asks to receive video only for video calls, but always asks for
                    // audio.
                    constraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", video.toString()))
                    constraints.mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
                    _conn.createOffer(OfferCreateObserver(call, _conn), constraints)
                    return call
                } catch ( e: Exception) {
                    CallService.instance!!.endCallWithDefaults(
                        call, false, false, false,
                        GridTask(
                            CallErrorCode.CannotStartCall,
                            "Exception when start call: " + e.message
                        )
                    )
                    throw e;
                }
            }
            else->{ // REJECTCALL<&Rejection,acc:String,type:Boolean>
                val rejection=tar as CallRejection;
                val acc=ctx as String;
                val type=video
                // The video flag selects the reason. It is written onto the rejection and sent as
                // a command to acc.
                val reason = if (type) "LK_REJECT_CALL" else "rejected"
                rejection.reason=reason
                CallSignaling.sendCommand(acc,reason);
                return Unit
            }
        }

    }
}
