/*
 * Holds many unrelated one-argument conversions in a single invokable class, with the branch fixed
 * by caseIndex at construction. The branches turn a context element into a dispatcher, turn JSON
 * maps into contact models and back, pass Result values to web view callbacks, pull ids or numbers
 * from contact fields, and signal a started call. An argument of the wrong type throws
 * ClassCastException.
 */
package app.support

import app.account.Account2
import app.contacts.ContactAddress
import app.contacts.ContactName
import app.contacts.ContactNote
import app.contacts.ContactOrganization
import app.contacts.ContactSocialMedia
import app.contacts.ContactWebsite
import app.contacts.PropertyMetadata
import app.contacts.PhoneData
import contacts.RawContactInfo
import app.contacts.labels.Label
import app.call2.CallView
import app.json.readObject
import app.json.readOptionalObject
import io.flutter.plugins.webviewflutter.DownloadListenerProxyApi
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import io.flutter.plugins.webviewflutter.WebViewProxyApi
import kotlin.coroutines.CoroutineContext

/**
 * Any caseIndex outside 0 to 18 falls through to the CallView branch.
 */
class MappingFunction1(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val it = p1 as CoroutineContext.Element
                // This gives null for elements that are not ElementDispatcher, which matches the
                // Key lambda.
                return it as? ElementDispatcher
            }

            1 -> {
                val it = p1 as Map<*, *>
                val accountMap = it["account"] as? Map<*, *>
                val account = accountMap?.let { map ->
                    val name = map["name"] as? String
                    val type = map["type"] as? String
                    // The account is built only when both name and type are non-empty strings, and
                    // type is passed first. For example, {"name":"a","type":""} gives a null
                    // account.
                    if (!name.isNullOrEmpty() && !type.isNullOrEmpty()) {
                        Account2(type, name)
                    } else null
                }
                // Missing or non-string ids become null rather than throwing.
                return RawContactInfo(
                    rawContactId = it["rawContactId"] as? String,
                    sourceId = it["sourceId"] as? String,
                    account = account
                )
            }

            2 -> {
                val c0 = p1 as ContactWebsite
                // The label is always written. The metadata key is added only when metadata is
                // non-null, so it is left out rather than set to null.
                val map = mutableMapOf<String, Any?>("url" to c0.url, "label" to c0.label.toJson())
                c0.metadata?.let { map["metadata"] = it.toJson() }
                return map
            }

            3 -> {
                val x0 = p1 as Map<*, *>
                // username uses a hard cast, so a missing or non-string value throws. Only
                // metadata is optional here.
                return ContactSocialMedia(
                    username = x0["username"] as String,
                    label = readObject(x0, Label::fromJson),
                    metadata = readOptionalObject(x0, "metadata", PropertyMetadata::fromJson)
                )
            }

            4 -> {
                val json = p1 as Map<*, *>
                // Every field is optional: a missing or wrongly typed value becomes null, and
                // metadata is parsed only when it is a map.
                return ContactName(
                    first = json["first"] as? String,
                    middle = json["middle"] as? String,
                    last = json["last"] as? String,
                    prefix = json["prefix"] as? String,
                    suffix = json["suffix"] as? String,
                    phoneticFirst = json["phoneticFirst"] as? String,
                    phoneticMiddle = json["phoneticMiddle"] as? String,
                    phoneticLast = json["phoneticLast"] as? String,
                    nickname = json["nickname"] as? String,
                    metadata = (json["metadata"] as? Map<*, *>)?.let { PropertyMetadata.fromJson(it) }
                )
            }

            // Cases 5 to 12 hand the Result<Unit> to a static method of the matching web view
            // class and return whatever that method returns.
            5 -> return DownloadListenerProxyApi.DownloadListenerImpl.a(p1 as Result<Unit>)
            6 -> return WebChromeClientProxyApi.WebChromeClientImpl.h(p1 as Result<Unit>)
            7 -> return WebViewClientProxyApi.WebViewClientImpl.q(p1 as Result<Unit>)
            8 -> return WebViewClientProxyApi.WebViewClientImpl.y(p1 as Result<Unit>)
            9 -> return WebViewClientProxyApi.WebViewClientImpl.t(p1 as Result<Unit>)
            10 -> return WebViewClientProxyApi.WebViewClientImpl.d(p1 as Result<Unit>)
            11 -> return WebViewClientProxyApi.WebViewClientImpl.p(p1 as Result<Unit>)
            12 -> return WebViewProxyApi.WebViewPlatformView.a(p1 as Result<Unit>)
            13 -> {
                val note = p1 as ContactNote
                // Only an empty string gives false; whitespace-only text counts as non-empty.
                return note.text.isNotEmpty()
            }

            14 -> {
                val type = p1 as String
                // The argument is ignored, and the result is always "?".
                return "?"
            }

            15 -> {
                val address = p1 as ContactAddress
                // This is null when the address has no metadata.
                return address.metadata?.id
            }

            16 -> {
                val it = p1 as ContactSocialMedia
                return it.metadata?.id
            }

            17 -> {
                val it = p1 as ContactOrganization
                return it.metadata?.id
            }

            18 -> {
                val it = p1 as PhoneData
                return it.number
            }

            else -> {
                // The call view is notified, and Unit is returned because the function type needs
                // a value.
                val it = p1 as CallView
                it.onCallStarted()
                return Unit
            }
        }
    }
}
