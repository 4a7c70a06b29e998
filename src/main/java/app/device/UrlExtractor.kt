/*
 * Finds URL-like substrings in free text and returns them in order of appearance, or an empty
 * array when there are none.
 */
package app.device

import java.util.regex.Matcher
import java.util.regex.Pattern

object UrlExtractor {
    val urlPattern: Pattern =
        Pattern.compile(
            "\\b(https?://|www\\.)\\S*\\.[^\\s\\n'`\"<>]*"
        )

    fun extractUrls(input: String): Array<String> {
        val result = mutableListOf<String>()
        val matcher: Matcher = urlPattern.matcher(input)
        while (matcher.find()) {
            val urlStr = matcher.group()
            result.add(urlStr)
        }
        return result.toTypedArray()
    }
}
