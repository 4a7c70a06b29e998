/*
 * Emoticon model that reads its unicode code from a sending code and turns that code into a
 * character.
 */
package com.braravo.core.models

import com.braravo.core.sqliteAutoGen.models.DbEmoticon

class Emoticon : DbEmoticon() {
    companion object {
        fun fromSendingCode(sendingCode: String): Emoticon {
            var sendingCode = sendingCode
            // Drops the first and last characters and keeps the third "|" piece. Example:
            // "[a|b|1f600]" gives unicode "1f600".
            sendingCode = sendingCode.substring(1, sendingCode.length - 1)
            val list = sendingCode.split("|")
            if (list.isEmpty()) {
                return Emoticon()
            }
            val unicode = list[2]
            val value = Emoticon()
            value.unicode = unicode
            return value
        }
    }

    val standardEmojiSymbol: String? get() {
        if (unicode == null) {
            return null
        }
        val codeList = unicode!!.split("-")
        // Only the first "-" part is parsed, as hex. Code points above 0xFFFF become a surrogate
        // pair.
        val inputInt = codeList[0].toInt(16)
        val chars: CharArray = Character.toChars(inputInt)
        return String(chars)
    }
}
