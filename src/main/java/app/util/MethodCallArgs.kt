package app.util

import io.flutter.plugin.common.MethodCall

/** The Boolean argument key, or default when it is absent or null. */
fun MethodCall.getBoolean(key: String, default: Boolean): Boolean = argument<Boolean>(key) ?: default
