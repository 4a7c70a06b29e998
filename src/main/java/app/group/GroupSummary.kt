/*
 * Holds a group's summary and turns it into a map with name first and id second. The id key is
 * present even when its value is null, while account and contactCount are added only when they are
 * not null.
 */
package app.group

import app.account.Account2

data class GroupSummary(
  val groupId: String?,
  val name: String,
  val account: Account2?,
  val contactCount: Int?
) {
  fun toMap(): LinkedHashMap<String, Any?> {
    val map = linkedMapOf<String, Any?>("name" to this.name)
    map["id"] = this.groupId
    this.account?.let { account ->
      map["account"] = account.toMap()
    }
    this.contactCount?.let { count ->
      map["contactCount"] = count
    }

    return map
  }

  override fun toString(): String =
    "Group(id=$groupId, name=$name, account=$account, contactCount=$contactCount)"
}
