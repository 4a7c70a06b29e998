/*
 * Channel and category that select a push's sound rule and buttons.
 */
package com.braravo.core.services.push.models

class Settings {
    var channel: String? = null
    var category: String? = null
}
