/*
 * Each wrapper makes exactly one Gson call: the setters store JSON null for a null value, and the
 * getters throw on the wrong kind of element, such as asLong on a JSON object.
 */
package com.braravo.core.sqliteAutoGen.models

import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Short names the models use for Gson's JsonObject and JsonElement members.

internal fun JsonObject.p(key: String) = get(key)

internal fun JsonObject.m(key: String, value: Number?) = addProperty(key, value)

internal fun JsonObject.o(key: String, value: String?) = addProperty(key, value)

internal fun JsonObject.l(key: String, value: Boolean?) = addProperty(key, value)

/**
 * A key missing from p gives null, which fails when passed here.
 */
internal fun JsonElement.i(): Long = asLong

internal fun JsonElement.j(): String = asString

internal fun JsonElement.e(): Int = asInt

internal fun JsonElement.b(): Boolean = asBoolean

internal fun JsonElement.g(): JsonObject = asJsonObject
