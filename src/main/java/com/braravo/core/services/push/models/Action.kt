package com.braravo.core.services.push.models

/** The "action" object of a push, kept as its keys and values. */
class Action : LinkedHashMap<String, Any?>()
