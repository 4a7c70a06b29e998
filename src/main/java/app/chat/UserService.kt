/*
 * getUserSync2 reads the local database unless told ServerOnly and returns any local hit. It stops
 * at LocalOnly, and otherwise posts getUserById and saves the returned user locally. getPublicKey
 * builds on it and short-circuits for the logged-in user's own key. getUser hands a
 * FetchConversationTask to the thread pool.
 */
package app.chat

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.dao.UserDao
import app.chatdb.BraraVoDbHelper as DatabaseHelper
import app.tasks.Task
import com.google.gson.JsonObject
import com.braravo.core.models.User
import com.braravo.core.sqliteAutoGen.models.DbUser

object UserService : ApiService() {
   override val serviceName: String get() {
      return "user"
   }

   fun getUser(userId: Long, allowLocal: Boolean = false): Task<User> {
      return getThreadPool().submit(allowLocal, "UserService.getUser", FetchConversationTask(userId, OfferHandler.PreferLocal))
   }

   /**
    * ServerOnly always posts, PreferLocal posts only on a local miss, and LocalOnly returns null
    * on a miss. A null response yields null. Otherwise the user is saved before being returned, so
    * later PreferLocal calls find it locally.
    */
   fun getUserSync2(userId: Long, mode: OfferHandler): User? {
      if (mode != OfferHandler.ServerOnly) {
         val userDao: UserDao = UserDao.getInstance()
         val readableDatabase: SQLiteDatabase = DatabaseHelper.getInstance().readableDatabase
         val localUser = userDao.getUser(userId, readableDatabase) as User?
         Log.d("UserService", "getUserSync(): localUser = ${localUser?.fullName}")
         if (localUser != null) {
            return localUser
         }

         if (mode == OfferHandler.LocalOnly) {
            return localUser
         }
      }

      val params = JsonObject()
      params.addProperty("userId", userId)
      val response = safePost("getUserById", params)
      if (response == null) {
         return null
      } else {
         val serverUser = User()
         serverUser.loadJson(response)
         serverUser.save()
         return serverUser
      }
   }

   @Throws(Exception::class)
   fun getPublicKey(userId: Long, forceToServer: Boolean): String? {
      if (forceToServer) {
         val localUser: DbUser? = getUserSync2(userId, OfferHandler.ServerOnly)
         if (localUser != null) {
            return localUser.publicKey
         }
      } else {
         // Without forceToServer a logged-in user is required, or an Exception is thrown. The
         // user's own key comes straight from the current user when its serverId matches and a key
         // is stored, which skips the lookup.
         val currentUser: DbUser = getCurrentUser() ?: throw Exception("Require login!!")
         val serverId = currentUser.serverId
         if (serverId != null && userId == serverId && currentUser.publicKey != null) {
            return currentUser.publicKey
         }

         val user: DbUser? = getUserSync2(userId, OfferHandler.PreferLocal)
         if (user != null) {
            return user.publicKey
         }
      }
      return null
   }
}
