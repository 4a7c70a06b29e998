// Stands in for the order kinds kotlin-reflect sorts declarations by.
package app.sorting

enum class SortOrder {
    ERROR
}
