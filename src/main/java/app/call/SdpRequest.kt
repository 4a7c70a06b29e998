/*
 * Bundles a session description with its failure callback and a flag marking an ICE-restart offer.
 */
package app.call

import org.webrtc.SessionDescription

class SdpRequest(val sessionDescription: SessionDescription, val onFailure: (Call, Throwable) -> Unit, val restart: Boolean)
