/*
 * Creates account extras seeded with entries copied from other extras.
 */
package app.account.defaults

class DefaultAccount(initialExtras: AccountExtras) : AccountExtras() {
  constructor(flags: Int) : this(AccountExtras.Defaults)

  init {
    map.putAll(initialExtras.map)
  }
}
