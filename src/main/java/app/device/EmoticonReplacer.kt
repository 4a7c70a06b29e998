/*
 * Rewrites inline emoticon codes in a message into emoji symbols, copying the text between codes
 * unchanged. Pieces are collected in order and joined at the end.
 */
package app.device

import com.braravo.core.models.Emoticon

object EmoticonReplacer {
    fun replaceEmoticons(str: String): String {
        var from = 0
        val result = mutableListOf<String>()
        // Matches codes like ":e|12|smile|3:": digits, then a word or hyphen-joined words, then
        // one or two digits, with pipes between fields.
        Regex(":e\\|\\d+\\|(\\w|\\w-\\w)+\\|\\d{1,2}:").findAll(str).forEach { matchResult: MatchResult ->
            val range = matchResult.range
            val fromIndex = range.first
            val toIndex: Int = range.last + 1
            // Copies the text lying between the previous code and this one; adjacent codes add
            // nothing here.
            if (from != fromIndex) {
                val identity = str.substring(from, fromIndex);
                result.addAll(listOf(identity))
            }
            // The closing ':' is left out of the sending code
            val emoticonIdentity = str.substring(range.first, range.last)
            val emoji = Emoticon.fromSendingCode(emoticonIdentity).standardEmojiSymbol
            // A code with no standard emoji is dropped rather than kept as text, so "hi
            // :e|12|smile|3:!" becomes "hi ", then that code's symbol or nothing, then "!".
            result += emoji ?: ""
            from = toIndex
        }

        // Appends whatever follows the last code; with no matches this is the whole input.
        if (from < str.length) {
            val postString = str.substring(from, str.length)
            result.addAll(listOf(postString))
        }
        return result.joinToString("")
    }
}
