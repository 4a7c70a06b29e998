// Stand-in for the R8 names of FirebaseMessaging's private members that its proxy-notification
// set-up uses (the real class is served, but those members are private): c is its context, d its
// RPC to Play services, g() whether proxied notifications are kept, f() handles their data. The
// private members are reached by reflection.
package app.runner

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

val FirebaseMessaging.c: Context
    get() = FirebaseMessaging::class.java.getDeclaredField("context").let { it.isAccessible = true; it.get(this) as Context }

val FirebaseMessaging.d: ProxyRpc
    get() = ProxyRpc(ProxyRpc.ServiceClient(c))

fun FirebaseMessaging.g(): Boolean =
    FirebaseMessaging::class.java.getDeclaredMethod("shouldRetainProxyNotifications").let { it.isAccessible = true; it.invoke(this) as Boolean }

fun FirebaseMessaging.f() {
    FirebaseMessaging::class.java.getDeclaredMethod("handleProxiedNotificationData").let { it.isAccessible = true; it.invoke(this) }
}

/** The messaging RPC to Play services: its client, the installed Play services version. */
class ProxyRpc(val serviceClient: ServiceClient) {
    class ServiceClient(val context: Context) {
        val versionInfo: VersionInfo
            get() = VersionInfo(
                try {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo("com.google.android.gms", 0).versionCode
                } catch (e: Exception) {
                    0
                }
            )
    }

    class VersionInfo(val versionCode: Int)
}
