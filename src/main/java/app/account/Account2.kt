/*
 * Holds an account as a type and name pair, with a map form, equality and hashing over both
 * fields, and the alias Account2.
 */
package app.account

public class Account(
    public val type: String,
    public val name: String
) {
    fun toMap() = mapOf("type" to type, "name" to name)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Account) return false

        if (type != other.type) return false
        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Example: a type hash of 3 and a name hash of 5 give 31 * 3 + 5 = 98.
        result = 31 * result + name.hashCode()
        return result
    }


    override fun toString(): String {
        return "Account(type=$type, name=$name)"
    }
}

typealias Account2 = Account
