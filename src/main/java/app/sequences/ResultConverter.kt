/*
 * A tag-selected function like the other converter: tag 0 returns its input, some tags return the
 * literal "?", tags 2 and 3 turn an email or relation into a map, tags 4 and 5 build a ContactNote
 * or ContactAddress from a map, tags 6 to 8 pass a Result<Unit> on to web view client callbacks,
 * tags 11 to 14 read metadata ids, and tag 15 and any other tag call onCallEnded on a CallView.
 * Casts are unchecked against the tag, so a wrong argument type throws.
 */
package app.sequences

import app.call2.CallView
import app.collections.MapUtil
import contacts.ContactAddress
import contacts.ContactEmail
import contacts.ContactEntry
import contacts.ContactNote
import contacts.ContactRelation
import contacts.DataLink
import contacts.Label
import contacts.PhoneData
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

class ResultConverter(private val tag: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = when(tag) {
        0 -> it
        1 -> "?"
        2 -> (it as ContactEmail).let {
            // Address and label are always present; isPrimary and metadata appear only when
            // non-null.
            mutableMapOf("address" to it.address, "label" to it.label.toMap()).apply {
                it.isPrimary?.let { put("isPrimary", it) }
                it.metadata?.let { put("metadata", it.toMap()) }
            }
        }
        3 -> (it as ContactRelation).let {
            mutableMapOf("name" to it.name, "label" to it.label.toMap()).apply {
                it.metadata?.let { put("metadata", it.toMap()) }
            }
        }
        4 -> (it as Map<String, Any?>).let {
            // The note text must be a String, while metadata may be missing.
            ContactNote(it["note"] as String, (it["metadata"] as? Map<String, Any?>)?.let { DataLink.fromJson((it)) })
        }
        5 -> (it as Map<String, Any?>).let {
            // Every address part uses as?, so missing fields become null; only the label goes
            // through MapUtil.parseLabel.
            ContactAddress(it["formatted"] as? String, MapUtil.parseLabel(it, Label::fromJson), it["street"] as? String,it["city"] as? String, it["state"] as? String, it["postalCode"] as? String, it["country"] as? String, it["poBox"] as? String, it["neighborhood"] as? String, (it["metadata"] as? Map<String, Any?>)?.let { DataLink.fromJson(it) })
        }
        6 -> WebChromeClientProxyApi.WebChromeClientImpl.e(it as Result<Unit>)
        7 -> WebViewClientProxyApi.WebViewClientImpl.a(it as Result<Unit>)
        8 -> WebViewClientProxyApi.WebViewClientImpl.o(it as Result<Unit>)
        9 -> "?"
        10 -> "?"
        11 -> (it as ContactEntry).metadata?.id
        12 -> (it as PhoneData).metadata?.id
        13 -> (it as ContactEmail).metadata?.id
        14 -> (it as ContactEntry).metadata?.id
        // Every tag not listed above, including negative ones, ends the call just as tag 15 does.
        15 -> (it as CallView).onCallEnded()
        else -> (it as CallView).onCallEnded()
    }
}
