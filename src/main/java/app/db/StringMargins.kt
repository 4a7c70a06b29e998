/*
 * Removes leading whitespace plus one "|" margin from each line, drops a blank first or last line,
 * and joins what remains with "\n".
 */
package app.db

fun String.trimMargin(): String {
  if ("|".isBlank()) {
    throw IllegalArgumentException("marginPrefix must be non-blank string.")
  }
  val lines = lineSequence().toList()
  val lastIndex = lines.lastIndex
  val res = ArrayList<String>()
  for ((i, e) in lines.withIndex()) {
    // blank first and last lines are dropped
    if ((i != 0 && i != lastIndex) || !e.isBlank()) {
      val firstNonWhitespaceIndex = e.indexOfFirst { !it.isWhitespace() }
      val wasTrimmed = firstNonWhitespaceIndex != -1
          && e.startsWith("|", firstNonWhitespaceIndex, false)
      // A line without "|" after its leading whitespace is kept as it is: "  |ab" becomes "ab",
      // but "  ab" stays "  ab".
      val firstNonBlankIndex = if (wasTrimmed) firstNonWhitespaceIndex + "|".length else null
      res.add(firstNonBlankIndex?.let { e.substring(it) } ?: e)
    }
  }
  val result = StringBuilder(length).apply {
    res.joinTo(this, "\n")
  }
  return result.toString()
}
