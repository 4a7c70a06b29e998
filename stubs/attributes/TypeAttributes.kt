// Stands in for kotlin-reflect's TypeAttributes: extra data carried by a type.
package attributes

class TypeAttributes(val attributes: List<Any?>)
