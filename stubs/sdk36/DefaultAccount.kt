// Stands in for Android 16's ContactsContract.RawContacts.DefaultAccount and
// Build.VERSION_CODES.BAKLAVA: the build compiles against API 35 (Android 16's android-all needs
// Java 21). On an Android 16 device the call reaches the platform's method by reflection.
package sdk36

import android.accounts.Account
import android.content.ContentResolver

object Baklava {
    const val SDK_INT = 36
}

object DefaultAccount {
    /** The default account for new contacts, and whether one is set. */
    class DefaultAccountAndState(val account: Account?)

    fun getDefaultAccountForNewContacts(resolver: ContentResolver): DefaultAccountAndState {
        val api = Class.forName("android.provider.ContactsContract\$RawContacts\$DefaultAccount")
        val state = api.getMethod("getDefaultAccountForNewContacts", ContentResolver::class.java).invoke(null, resolver)
        return DefaultAccountAndState(state.javaClass.getMethod("getAccount").invoke(state) as Account?)
    }
}
