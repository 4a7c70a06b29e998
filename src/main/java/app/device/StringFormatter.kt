/*
 * Fills "%s" placeholders in a format string from a list of arguments, first swapping the format
 * for a registered replacement when one exists under that exact string. tr, format and the
 * top-level function all lead to the same code, and strings, translations and replacements expose
 * one shared mutable map.
 */
package app.device

import java.util.HashMap

object StringFormatter {
    val replacements: HashMap<String, String> = HashMap()

    val strings get() = replacements

    val translations get() = replacements

    fun tr(format: String, args: List<String>?): String = formatPlaceholders(format, args)

    fun format(format: String, args: List<String>?): String = formatPlaceholders(format, args)

    fun formatPlaceholders(format: String, args: List<String>?): String {
        var format = format
        // The lookup key is the format itself; with no entry the format is used as given.
        val replacementFormat = replacements[format]
        if (replacementFormat != null) {
            format = replacementFormat
        }
        // Copies the arguments so the caller's list is not consumed; null behaves like an empty
        // list.
        val argList: MutableList<String> = args?.let{ArrayList(it)} ?: ArrayList()
        // Fills placeholders left to right and stops when either side runs out: "%s and %s" with
        // ["a"] gives "a and %s", and extra arguments are ignored.
        while (!argList.isEmpty() && format.contains("%s")) {
            val value = argList.first()
            format = format.replaceFirst("%s", value)
            argList.removeAt(0)
        }
        return format
    }
}

fun formatPlaceholders(format: String, args: List<String>?): String =
    StringFormatter.formatPlaceholders(format, args)
