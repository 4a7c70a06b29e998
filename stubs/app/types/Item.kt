// Stands in for the kotlin-reflect declaration the search visits, with the attributes it is
// recorded by.
package app.types

interface Item {
    val attributes: Map<String, Any?>
}
