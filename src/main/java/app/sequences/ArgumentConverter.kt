/*
 * A single function class whose constructor tag picks which of many unrelated conversions invoke
 * performs: turning a sequence into its iterator, turning contact settings or entries into maps,
 * building ContactRelation and ContactEmail from maps, passing Result<Unit> values on to web view
 * client callbacks, reading metadata ids, or dismissing a CallView. The tag is fixed at
 * construction, so each instance always does the same conversion. Each branch casts its argument
 * to the type that branch expects, so passing the wrong type throws ClassCastException.
 */
package app.sequences

import app.call2.CallView
import app.collections.MapUtil
import contacts.ContactEmail
import contacts.ContactEntry
import contacts.ContactNote
import contacts.ContactOrganization
import contacts.ContactRelation
import contacts.ContactSettings
import contacts.DataLink
import contacts.Label
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

class ArgumentConverter(private val tag: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = when(tag) {
        0 -> (it as Sequence<*>).iterator()
        1 -> "?"
        // Each key is written only when its property is non-null, so absent settings are left out
        // of the map rather than stored as null; identifiers are nested through
        // AndroidIdentifiersToMap.
        2 -> with(it as ContactSettings) {
            buildMap {
            this@with.isFavorite?.let { put("isFavorite", it) }
            this@with.customRingtone?.let { put("customRingtone", it) }
            this@with.sendToVoicemail?.let { put("sendToVoicemail", it) }
            this@with.lastUpdatedTimestamp?.let { put("lastUpdatedTimestamp", it) }
            this@with.identifiers?.let { put("identifiers", AndroidIdentifiersToMap(it)) }
            this@with.debugData?.let { put("debugData", it) }
            }
        }
        // Month, day and label are always written; year and metadata are added only when non-null,
        // so a yearless entry gives a three-key map.
        3 -> (it as ContactEntry).let { mutableMapOf(
            "month" to it.month,
            "day" to it.day,
            "label" to it.label.toMap()
        ).apply {
            it.year?.let { put("year", it) }
            it.metadata?.let { put("metadata", it.toMap()) }
        } }
        4 -> (it as Map<String, Any?>).let {
            // The name uses a hard cast, so a missing or non-string name throws; metadata uses
            // as?, so a missing or non-map value gives a null DataLink instead.
            ContactRelation(it["name"] as String, MapUtil.parseLabel(it, Label::fromJson), (it["metadata"] as? Map<String, Any?>)?.let {
                DataLink.fromJson(it)
            }) }
        5 -> (it as Map<String, Any?>).let {
            // Address must be a String, but isPrimary falls back to null when it is absent or not
            // a Boolean.
            ContactEmail(it["address"] as String, it["isPrimary"] as? Boolean, MapUtil.parseLabel(it, Label::fromJson), (it["metadata"] as? Map<String, Any?>)?.let {
                DataLink.fromJson(it)
            })
        }
        // Tags 6 to 11 each hand the same Result<Unit> to a different static callback and return
        // whatever that call returns.
        6 -> JavaScriptChannel.b(it as Result<Unit>)
        7 -> WebChromeClientProxyApi.WebChromeClientImpl.g(it as Result<Unit>)
        8 -> WebChromeClientProxyApi.WebChromeClientImpl.a(it as Result<Unit>)
        9 -> WebViewClientProxyApi.WebViewClientImpl.c(it as Result<Unit>)
        10 -> WebViewClientProxyApi.WebViewClientImpl.r(it as Result<Unit>)
        11 -> WebViewClientProxyApi.WebViewClientImpl.A(it as Result<Unit>)
        12 -> "?"
        13 -> "?"
        14 -> "?"
        // Yields null when the organization has no metadata.
        15 -> (it as ContactOrganization).metadata?.id
        16 -> (it as ContactNote).metadata?.id
        17 -> "?"
        else -> (it as CallView).dismiss()
    }
}
