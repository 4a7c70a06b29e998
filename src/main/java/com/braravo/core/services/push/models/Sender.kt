/*
 * Sender record whose short name and avatar default to empty and whose id defaults to null.
 */
package com.braravo.core.services.push.models

class Sender {

    var shortName: String? = ""
    var avatar: String? = ""
    var id: Long?= null

    override fun toString(): String {
        return "Sender(shortName=$shortName, avatar=$avatar, id=$id)"
    }

}
