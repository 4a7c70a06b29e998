/*
 * Gives Call's properties Java-style get and set extension functions, each of which just reads or
 * assigns the matching property. Some properties get only a getter (id, candidate sender) and some
 * only a setter (local audio track, peer connection factory, audio source, speaker, SDP mid), so
 * through these functions those go one way only. The last function does the same for ApiService's
 * user.
 */
package app.call

import app.glue.GridTask
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

// The call's properties under the getter and setter names the call service uses.

fun Call.getCallId(): String = id

/**
 * The candidate sender is non-null, unlike most properties here, which are nullable.
 */
fun Call.getCandidateSender(): IceCandidateSender = candidateSender

fun Call.getEglBase(): EglBase? = eglBase

fun Call.setEglBase(value: EglBase?) { eglBase = value }

fun Call.getError(): GridTask? = error

fun Call.setError(value: GridTask?) { error = value }

fun Call.getLocalRenderer(): SurfaceViewRenderer? = localRenderer

fun Call.setLocalRenderer(value: SurfaceViewRenderer?) { localRenderer = value }

fun Call.getLocalToken(): String? = localToken

fun Call.setLocalToken(value: String?) { localToken = value }

fun Call.getRemoteToken(): String? = remoteToken

fun Call.setRemoteToken(value: String?) { remoteToken = value }

fun Call.getLocalVideoTrack(): VideoTrack? = localVideoTrack

fun Call.setLocalVideoTrack(value: VideoTrack?) { localVideoTrack = value }

fun Call.setLocalAudioTrack(value: AudioTrack?) { localAudioTrack = value }

fun Call.getPeerConnection(): PeerConnection? = peerConnection

fun Call.setPeerConnection(value: PeerConnection?) { peerConnection = value }

fun Call.setPeerConnectionFactory(value: PeerConnectionFactory?) { peerConnectionFactory = value }

fun Call.getPendingOffer(): SessionDescription? = pendingOffer

/**
 * pendingOffer and pendingAnswer are separate properties, so setting one leaves the other as it
 * was.
 */
fun Call.setPendingOffer(value: SessionDescription?) { pendingOffer = value }

fun Call.getPendingAnswer(): SessionDescription? = pendingAnswer

fun Call.setPendingAnswer(value: SessionDescription?) { pendingAnswer = value }

/**
 * A plain non-null Int; setReconnectAttempts stores whatever value it is given.
 */
fun Call.getReconnectAttempts(): Int = reconnectAttempts

fun Call.setReconnectAttempts(value: Int) { reconnectAttempts = value }

fun Call.getSurfaceTextureHelper(): SurfaceTextureHelper? = surfaceTextureHelper

fun Call.setSurfaceTextureHelper(value: SurfaceTextureHelper?) { surfaceTextureHelper = value }

fun Call.getVideoCapturer(): CameraVideoCapturer? = videoCapturer

fun Call.setVideoCapturer(value: CameraVideoCapturer?) { videoCapturer = value }

fun Call.getVideoSource(): VideoSource? = videoSource

fun Call.setVideoSource(value: VideoSource?) { videoSource = value }

fun Call.setAudioSource(value: AudioSource?) { audioSource = value }

/**
 * Assigns isSpeakerOn; there is no matching getter here.
 */
fun Call.setSpeakerOn(value: Boolean) { isSpeakerOn = value }

/**
 * The SDP mid is stored in sdpMidName; passing null clears it.
 */
fun Call.setSdpMid(value: String?) { sdpMidName = value }

/** The signed-in user, as the call services read it. */
fun app.chat.ApiService.getUser(): com.braravo.core.models.User? = user
