/*
 * Turns mention codes in a message into "@name" text and collects the numeric user ids they carry.
 * Other text is copied through, and both results come back together in one MentionResult.
 */
package app.device


object MentionParser {

    fun parseMentions(text: String): MentionResult {

        val result = mutableListOf<String>()
        val mentionIds = mutableListOf<Long>()

        var indexFrom = 0
        // Matches codes such as ":m|7|alice|42:" or ":m|7|alice|null:"; the lazy name part stops
        // at the first "|digits:" or "|null:" that follows.
        Regex(":m\\|\\d+\\|[\\s\\S]+?\\|(\\d+|null):").findAll(text).forEach { matchResult: MatchResult ->
            val range = matchResult.range
            val start = range.start
            val end = range.endInclusive
            if (indexFrom != start) {
                val dent = text.substring(indexFrom, start)
                result.addAll(listOf(dent))
            }

            // The closing ':' is left out of the mention code
            val mentionCode = text.substring(range.start, end)
            // ":m|7|alice|42" splits into [":m", "7", "alice", "42"], so index 2 is the name and
            // index 3 the id.
            val mCodeSplit = mentionCode.split("|")
            if (mCodeSplit.size >= 2) {
                val username = mCodeSplit[2]
                // An id of "null" adds nothing to mentionIds, while the "@name" text is still
                // written.
                val userId = mCodeSplit[3].toLongOrNull()
                result += "@${username}"
                if (userId != null) mentionIds += userId
            } else {
                result.addAll(listOf(mentionCode))
            }
            // endInclusive is the closing ':', so the next gap starts just past it.
            indexFrom = range.endInclusive + 1
        }

        if (indexFrom < text.length) {
            val tail = text.substring(indexFrom, text.length)
            result.addAll(listOf(tail))
        }

        val finalString = result.joinToString("")
        return MentionResult(finalString, mentionIds)
    }
}
