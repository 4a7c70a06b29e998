/*
 * Holds one row of the Message table as a mutable model of 28 properties whose setters call
 * notifyChange, and moves that data between the object, Gson JsonObjects, plain maps and the
 * database reached through MessageDao. The Dart-named methods key data by property name, while
 * toJson, toMap, loadJson and loadMap use messageId, msgType and previousMsgId for serverId,
 * messageType and previousServerId, so a payload should be read back by the method family that
 * wrote it. Copy, load and factory paths all assign through the setters. Companion builders create
 * instances through modelFactory with a plain DbMessage fallback, and the list builders drop
 * elements whose conversion throws.
 */
package com.braravo.core.sqliteAutoGen.models

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.MessageDao

/**
 * The constructor parameters only seed the backing fields: property initializers do not run the
 * custom setters, so building an instance, including the DbMessage() used by the factories below,
 * calls notifyChange for nothing. The eight non-nullable fields (messageType, senderId, status,
 * state, conversationId, encryptMode, isDecrypted, isMarkAsReadFailed) default to 0 or false, and
 * every other field defaults to null.
 */
open class DbMessage(serverId: Long? = null,messageType: Int = 0,senderId: Long = 0,status: Int = 0,state: Int = 0,conversationId: Long = 0,text: String? = null,textNoAccents: String? = null,encryptMode: Int = 0,isDecrypted: Boolean = false,preview: String? = null,body: String? = null,createdAt: String? = null,createdTimestamp: Long? = null,tempCreatedTimestamp: Long? = null,tempServerId: Long? = null,updatedAt: String? = null,updatedTimestamp: Long? = null,width: Double? = null,height: Double? = null,isMarkAsReadFailed: Boolean = false,previousServerId: Long? = null,isAvailable: Boolean? = null,labelStrings: String? = null,likes: Int? = null,isLiked: Boolean? = null,additionData: String? = null,modelId: String? = null): BaseModel() {

	/**
	 * Checked on every property write: while false, the setters store the new value silently, so a
	 * caller can bulk-load through copyFrom or the load methods without a notifyChange per field.
	 * It is a plain property itself, so changing it reports nothing, and copyFrom does not carry
	 * it over to the target.
	 */
	open var isDataChangeNotificationEnabled = true

	// Each setter reports the old and new value to notifyChange unless notifications are disabled
	open var serverId: Long? = serverId
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("serverId", oldValue, value) } }

	/**
	 * Like every setter here, it calls notifyChange even when the new value equals the old one:
	 * assigning messageType = 2 while it already holds 2 still reports (2, 2), and any filtering
	 * of such no-op changes is left to notifyChange.
	 */
	open var messageType: Int = messageType
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("messageType", oldValue, value) } }

	/**
	 * Non-nullable Long defaulting to 0, so in every writer below an unset sender looks the same
	 * as a sender id of 0.
	 */
	open var senderId: Long = senderId
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("senderId", oldValue, value) } }

	open var status: Int = status
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("status", oldValue, value) } }

	open var state: Int = state
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("state", oldValue, value) } }

	/**
	 * Non-nullable, so both JSON writers always emit it unless excluded, and the JSON loaders read
	 * it with no null guard.
	 */
	open var conversationId: Long = conversationId
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("conversationId", oldValue, value) } }

	/**
	 * The JSON loaders take this through asString, so a JSON number such as 12 under the text key
	 * loads as the string "12" instead of failing.
	 */
	open var text: String? = text
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("text", oldValue, value) } }

	open var textNoAccents: String? = textNoAccents
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("textNoAccents", oldValue, value) } }

	open var encryptMode: Int = encryptMode
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("encryptMode", oldValue, value) } }

	/**
	 * Non-nullable Boolean: loadDartMap and loadMap need a boxed Boolean under its key, so the
	 * string "true" fails their cast, while the JSON loaders accept that string through Gson's
	 * asBoolean and turn it into true.
	 */
	open var isDecrypted: Boolean = isDecrypted
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("isDecrypted", oldValue, value) } }

	open var preview: String? = preview
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("preview", oldValue, value) } }

	open var body: String? = body
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("body", oldValue, value) } }

	/**
	 * Kept as text: nothing in this class parses or formats it, and createdTimestamp is a separate
	 * field that is never derived from it.
	 */
	open var createdAt: String? = createdAt
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("createdAt", oldValue, value) } }

	/**
	 * Loaded from JSON through asLong, which truncates a fractional number, so a JSON value of 1.5
	 * stores 1.
	 */
	open var createdTimestamp: Long? = createdTimestamp
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("createdTimestamp", oldValue, value) } }

	open var tempCreatedTimestamp: Long? = tempCreatedTimestamp
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("tempCreatedTimestamp", oldValue, value) } }

	open var tempServerId: Long? = tempServerId
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("tempServerId", oldValue, value) } }

	open var updatedAt: String? = updatedAt
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("updatedAt", oldValue, value) } }

	open var updatedTimestamp: Long? = updatedTimestamp
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("updatedTimestamp", oldValue, value) } }

	/**
	 * loadMap and loadDartMap accept only a boxed Double here, so a map holding 320 as an Int
	 * makes the cast throw ClassCastException, while the JSON loaders turn a JSON 320 into 320.0
	 * through asDouble.
	 */
	open var width: Double? = width
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("width", oldValue, value) } }

	open var height: Double? = height
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("height", oldValue, value) } }

	open var isMarkAsReadFailed: Boolean = isMarkAsReadFailed
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("isMarkAsReadFailed", oldValue, value) } }

	/**
	 * In the wire scheme of toJson, toMap, loadJson and loadMap this value travels under the key
	 * previousMsgId rather than its own name.
	 */
	open var previousServerId: Long? = previousServerId
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("previousServerId", oldValue, value) } }

	/**
	 * Three states (true, false or null); null is left out by both JSON writers but kept as an
	 * entry by both map writers.
	 */
	open var isAvailable: Boolean? = isAvailable
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("isAvailable", oldValue, value) } }

	open var labelStrings: String? = labelStrings
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("labelStrings", oldValue, value) } }

	/**
	 * Nullable, unlike the other counters, so both JSON writers omit it while unset, and the map
	 * loaders accept only a boxed Int or null under its key.
	 */
	open var likes: Int? = likes
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("likes", oldValue, value) } }

	open var isLiked: Boolean? = isLiked
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("isLiked", oldValue, value) } }

	/**
	 * Stored as one string and loaded with asString, so a JSON object or array under this key
	 * makes the accessor throw rather than being turned into text.
	 */
	open var additionData: String? = additionData
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("additionData", oldValue, value) } }

	/**
	 * The only identity this class uses: delete matches rows on it and isDataEqualTo compares
	 * nothing else. A null modelId therefore makes delete match no row and makes any two null-id
	 * messages compare equal.
	 */
	open var modelId: String? = modelId
		set(value) { if(!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("modelId", oldValue, value) } }

	///Get dao
	open val dao: MessageDao get() = MessageDao.getInstance()

	///Create a new instance of DbMessage and copy all data from current instance to it
  open fun <T: DbMessage> cloneModel(): T {
		// The lambda is handed to modelFactory, which decides whether to run it; whatever
		// modelFactory returns, or a plain DbMessage when it returns null, is filled again by the
		// copyFrom below, so the result carries this object's data on every path.
		val qualifiedFactory = {
			val item = DbMessage()
			item.copyFrom(this)
			item
		}
		// The null fallback is always a plain DbMessage, never a subclass, even when this instance
		// is a subclass.
		val newItem = modelFactory(DbMessage::class.java, qualifiedFactory) ?: DbMessage()
		// If the lambda ran, this copies the same values a second time, and since the setters do
		// not compare values, each field calls notifyChange again on the new object while its
		// notifications are enabled.
		newItem.copyFrom(this)

    // The cast is unchecked because T is erased, so asking for a subtype that the produced object
    // is not fails only where the caller uses the result.
    return newItem as T
  }

	///Fill data for current object from specified object (excluding field in parameter "exclude")
	open fun copyFrom(other:DbMessage, exclude:List<String>? = null) {
		// Copies field by field through the setters in declaration order, so each copied field
		// calls notifyChange when enabled. exclude holds property names; a null list copies all 28
		// fields, and names that match no field are ignored. Example: copyFrom(other,
		// listOf("modelId")) takes every other value from other but keeps this object's own
		// modelId.
		if(exclude?.contains("serverId") != true) { serverId = other.serverId }
				if(exclude?.contains("messageType") != true) { messageType = other.messageType }
				if(exclude?.contains("senderId") != true) { senderId = other.senderId }
				if(exclude?.contains("status") != true) { status = other.status }
				if(exclude?.contains("state") != true) { state = other.state }
				if(exclude?.contains("conversationId") != true) { conversationId = other.conversationId }
				if(exclude?.contains("text") != true) { text = other.text }
				if(exclude?.contains("textNoAccents") != true) { textNoAccents = other.textNoAccents }
				if(exclude?.contains("encryptMode") != true) { encryptMode = other.encryptMode }
				if(exclude?.contains("isDecrypted") != true) { isDecrypted = other.isDecrypted }
				if(exclude?.contains("preview") != true) { preview = other.preview }
				if(exclude?.contains("body") != true) { body = other.body }
				if(exclude?.contains("createdAt") != true) { createdAt = other.createdAt }
				if(exclude?.contains("createdTimestamp") != true) { createdTimestamp = other.createdTimestamp }
				if(exclude?.contains("tempCreatedTimestamp") != true) { tempCreatedTimestamp = other.tempCreatedTimestamp }
				if(exclude?.contains("tempServerId") != true) { tempServerId = other.tempServerId }
				if(exclude?.contains("updatedAt") != true) { updatedAt = other.updatedAt }
				if(exclude?.contains("updatedTimestamp") != true) { updatedTimestamp = other.updatedTimestamp }
				if(exclude?.contains("width") != true) { width = other.width }
				if(exclude?.contains("height") != true) { height = other.height }
				if(exclude?.contains("isMarkAsReadFailed") != true) { isMarkAsReadFailed = other.isMarkAsReadFailed }
				if(exclude?.contains("previousServerId") != true) { previousServerId = other.previousServerId }
				if(exclude?.contains("isAvailable") != true) { isAvailable = other.isAvailable }
				if(exclude?.contains("labelStrings") != true) { labelStrings = other.labelStrings }
				if(exclude?.contains("likes") != true) { likes = other.likes }
				if(exclude?.contains("isLiked") != true) { isLiked = other.isLiked }
				if(exclude?.contains("additionData") != true) { additionData = other.additionData }
				// modelId is copied last, so while the earlier fields report their changes this
				// object still holds its old modelId.
				if(exclude?.contains("modelId") != true) { modelId = other.modelId }
					}

	///to delete existing data of this class from SQLite database
	open fun delete() {
		// The dao is read once into a local so that the lock and the database below come from the
		// same instance.
		val db = dao
		// Holding db.lock serializes this delete with any other code that synchronizes on that
		// same lock object.
		synchronized(db.lock) {
			// modelId is bound as a parameter, not spliced into the SQL. When it is null the bound
			// NULL makes the equality false for every row, so nothing is deleted; when several
			// rows share the modelId, all of them are removed.
			db.writableDatabase.execSQL("DELETE FROM Message WHERE modelId = ?", arrayOf(modelId))
		}
	}

	///Insert new data (of current instance) to database
	open fun insert() {
		// Unlike delete, this takes no lock itself and passes the writable database and the flag
		// on as they are, leaving the meaning of the flag to MessageDao.insert.
		val db = dao
		db.insert(this, db.writableDatabase, true)
	}

	///Two instances hold the same data when their modelId values are equal
	open fun isDataEqualTo(other:DbMessage?): Boolean {
		// A null other is never equal, even though two messages whose modelIds are both null do
		// count as equal on the next line.
		if(other == null) return false
		// Only modelId is compared: two instances with modelId "a" but different text are equal,
		// while identical text under different ids is not.
		return this.modelId == other.modelId
	}

	///Load data from JsonObject into current object (all object properties), keyed by property names
	open fun loadDartJson(jo:JsonObject, exclude:List<String>? = null)  {
		// Reads a key only when it is present and not excluded, so absent keys leave the current
		// value untouched. Numbers go through Gson's JsonPrimitive accessors, so a JSON string
		// "42" under serverId still loads as 42L. An explicit JSON null arrives as JsonNull rather
		// than a Kotlin null, so the ?. does not skip it and the accessor throws
		// UnsupportedOperationException.
		if (jo.has("serverId") && exclude?.contains("serverId") != true) { serverId = jo["serverId"]?.asLong }
		// messageType has no null path: like the other non-nullable fields it throws on JsonNull
		// or a non-numeric string, and nothing is rolled back, so fields assigned before the throw
		// stay changed.
		if (jo.has("messageType") && exclude?.contains("messageType") != true) { messageType = jo["messageType"].asInt }
		if (jo.has("senderId") && exclude?.contains("senderId") != true) { senderId = jo["senderId"].asLong }
		if (jo.has("status") && exclude?.contains("status") != true) { status = jo["status"].asInt }
		if (jo.has("state") && exclude?.contains("state") != true) { state = jo["state"].asInt }
		if (jo.has("conversationId") && exclude?.contains("conversationId") != true) { conversationId = jo["conversationId"].asLong }
		if (jo.has("text") && exclude?.contains("text") != true) { text = jo["text"]?.asString }
		if (jo.has("textNoAccents") && exclude?.contains("textNoAccents") != true) { textNoAccents = jo["textNoAccents"]?.asString }
		if (jo.has("encryptMode") && exclude?.contains("encryptMode") != true) { encryptMode = jo["encryptMode"].asInt }
		if (jo.has("isDecrypted") && exclude?.contains("isDecrypted") != true) { isDecrypted = jo["isDecrypted"].asBoolean }
		if (jo.has("preview") && exclude?.contains("preview") != true) { preview = jo["preview"]?.asString }
		if (jo.has("body") && exclude?.contains("body") != true) { body = jo["body"]?.asString }
		if (jo.has("createdAt") && exclude?.contains("createdAt") != true) { createdAt = jo["createdAt"]?.asString }
		if (jo.has("createdTimestamp") && exclude?.contains("createdTimestamp") != true) { createdTimestamp = jo["createdTimestamp"]?.asLong }
		if (jo.has("tempCreatedTimestamp") && exclude?.contains("tempCreatedTimestamp") != true) { tempCreatedTimestamp = jo["tempCreatedTimestamp"]?.asLong }
		if (jo.has("tempServerId") && exclude?.contains("tempServerId") != true) { tempServerId = jo["tempServerId"]?.asLong }
		if (jo.has("updatedAt") && exclude?.contains("updatedAt") != true) { updatedAt = jo["updatedAt"]?.asString }
		if (jo.has("updatedTimestamp") && exclude?.contains("updatedTimestamp") != true) { updatedTimestamp = jo["updatedTimestamp"]?.asLong }
		if (jo.has("width") && exclude?.contains("width") != true) { width = jo["width"]?.asDouble }
		if (jo.has("height") && exclude?.contains("height") != true) { height = jo["height"]?.asDouble }
		if (jo.has("isMarkAsReadFailed") && exclude?.contains("isMarkAsReadFailed") != true) { isMarkAsReadFailed = jo["isMarkAsReadFailed"].asBoolean }
		if (jo.has("previousServerId") && exclude?.contains("previousServerId") != true) { previousServerId = jo["previousServerId"]?.asLong }
		if (jo.has("isAvailable") && exclude?.contains("isAvailable") != true) { isAvailable = jo["isAvailable"]?.asBoolean }
		if (jo.has("labelStrings") && exclude?.contains("labelStrings") != true) { labelStrings = jo["labelStrings"]?.asString }
		if (jo.has("likes") && exclude?.contains("likes") != true) { likes = jo["likes"]?.asInt }
		if (jo.has("isLiked") && exclude?.contains("isLiked") != true) { isLiked = jo["isLiked"]?.asBoolean }
		if (jo.has("additionData") && exclude?.contains("additionData") != true) { additionData = jo["additionData"]?.asString }
		// Keys are the property names written by toDartJson, so a payload from toJson leaves
		// serverId, messageType and previousServerId unchanged here, because it carries them under
		// messageId, msgType and previousMsgId.
		if (jo.has("modelId") && exclude?.contains("modelId") != true) { modelId = jo["modelId"]?.asString }
			}

	///Load data from map into current object (all object properties), keyed by property names
	open fun loadDartMap(map:Map<String, Any?>, exclude:List<String>? = null)  {
		// Each value is cast, not converted, so the map must already hold the exact boxed type: a
		// Long field given 5 boxed as Integer throws ClassCastException although the number fits.
		if (map.containsKey("serverId") && exclude?.contains("serverId") != true) { serverId = map["serverId"] as Long? }
		// A key present with a null value works only for nullable fields; for the eight
		// non-nullable ones, starting with messageType here, the cast of null to a non-null type
		// throws.
		if (map.containsKey("messageType") && exclude?.contains("messageType") != true) { messageType = map["messageType"] as Int }
		if (map.containsKey("senderId") && exclude?.contains("senderId") != true) { senderId = map["senderId"] as Long }
		if (map.containsKey("status") && exclude?.contains("status") != true) { status = map["status"] as Int }
		if (map.containsKey("state") && exclude?.contains("state") != true) { state = map["state"] as Int }
		if (map.containsKey("conversationId") && exclude?.contains("conversationId") != true) { conversationId = map["conversationId"] as Long }
		if (map.containsKey("text") && exclude?.contains("text") != true) { text = map["text"] as String? }
		if (map.containsKey("textNoAccents") && exclude?.contains("textNoAccents") != true) { textNoAccents = map["textNoAccents"] as String? }
		if (map.containsKey("encryptMode") && exclude?.contains("encryptMode") != true) { encryptMode = map["encryptMode"] as Int }
		if (map.containsKey("isDecrypted") && exclude?.contains("isDecrypted") != true) { isDecrypted = map["isDecrypted"] as Boolean }
		if (map.containsKey("preview") && exclude?.contains("preview") != true) { preview = map["preview"] as String? }
		if (map.containsKey("body") && exclude?.contains("body") != true) { body = map["body"] as String? }
		if (map.containsKey("createdAt") && exclude?.contains("createdAt") != true) { createdAt = map["createdAt"] as String? }
		if (map.containsKey("createdTimestamp") && exclude?.contains("createdTimestamp") != true) { createdTimestamp = map["createdTimestamp"] as Long? }
		if (map.containsKey("tempCreatedTimestamp") && exclude?.contains("tempCreatedTimestamp") != true) { tempCreatedTimestamp = map["tempCreatedTimestamp"] as Long? }
		if (map.containsKey("tempServerId") && exclude?.contains("tempServerId") != true) { tempServerId = map["tempServerId"] as Long? }
		if (map.containsKey("updatedAt") && exclude?.contains("updatedAt") != true) { updatedAt = map["updatedAt"] as String? }
		if (map.containsKey("updatedTimestamp") && exclude?.contains("updatedTimestamp") != true) { updatedTimestamp = map["updatedTimestamp"] as Long? }
		if (map.containsKey("width") && exclude?.contains("width") != true) { width = map["width"] as Double? }
		if (map.containsKey("height") && exclude?.contains("height") != true) { height = map["height"] as Double? }
		if (map.containsKey("isMarkAsReadFailed") && exclude?.contains("isMarkAsReadFailed") != true) { isMarkAsReadFailed = map["isMarkAsReadFailed"] as Boolean }
		if (map.containsKey("previousServerId") && exclude?.contains("previousServerId") != true) { previousServerId = map["previousServerId"] as Long? }
		if (map.containsKey("isAvailable") && exclude?.contains("isAvailable") != true) { isAvailable = map["isAvailable"] as Boolean? }
		if (map.containsKey("labelStrings") && exclude?.contains("labelStrings") != true) { labelStrings = map["labelStrings"] as String? }
		if (map.containsKey("likes") && exclude?.contains("likes") != true) { likes = map["likes"] as Int? }
		if (map.containsKey("isLiked") && exclude?.contains("isLiked") != true) { isLiked = map["isLiked"] as Boolean? }
		if (map.containsKey("additionData") && exclude?.contains("additionData") != true) { additionData = map["additionData"] as String? }
		// Fields are assigned in order, so a failing cast part way leaves the earlier fields
		// overwritten and the later ones unchanged.
		if (map.containsKey("modelId") && exclude?.contains("modelId") != true) { modelId = map["modelId"] as String? }
			}

	///Load data from JsonObject into current object (all object properties)
	open fun loadJson(jo:JsonObject) {
		// The two-argument overload has no default for exclude, so this form supplies null and
		// loads every present key.
		loadJson(jo, null)
	}

	///Load data from JsonObject into current object (all object properties), using the keys messageId, msgType and previousMsgId
	open fun loadJson(jo:JsonObject, exclude:List<String>?)  {
		// The wire key differs from the property name for serverId (messageId), messageType
		// (msgType) and previousServerId (previousMsgId), but exclude still takes property names,
		// so excluding "serverId" skips the messageId key. Example: {"messageId": 7, "msgType": 1}
		// sets serverId = 7 and messageType = 1 and leaves every other field as it was.
		if (jo.has("messageId") && exclude?.contains("serverId") != true) { serverId = jo["messageId"]?.asLong }
		// The JsonNull rule of loadDartJson applies here too: an explicit null under msgType
		// throws instead of being skipped.
		if (jo.has("msgType") && exclude?.contains("messageType") != true) { messageType = jo["msgType"].asInt }
		if (jo.has("senderId") && exclude?.contains("senderId") != true) { senderId = jo["senderId"].asLong }
		if (jo.has("status") && exclude?.contains("status") != true) { status = jo["status"].asInt }
		if (jo.has("state") && exclude?.contains("state") != true) { state = jo["state"].asInt }
		if (jo.has("conversationId") && exclude?.contains("conversationId") != true) { conversationId = jo["conversationId"].asLong }
		if (jo.has("text") && exclude?.contains("text") != true) { text = jo["text"]?.asString }
		if (jo.has("textNoAccents") && exclude?.contains("textNoAccents") != true) { textNoAccents = jo["textNoAccents"]?.asString }
		if (jo.has("encryptMode") && exclude?.contains("encryptMode") != true) { encryptMode = jo["encryptMode"].asInt }
		if (jo.has("isDecrypted") && exclude?.contains("isDecrypted") != true) { isDecrypted = jo["isDecrypted"].asBoolean }
		if (jo.has("preview") && exclude?.contains("preview") != true) { preview = jo["preview"]?.asString }
		if (jo.has("body") && exclude?.contains("body") != true) { body = jo["body"]?.asString }
		if (jo.has("createdAt") && exclude?.contains("createdAt") != true) { createdAt = jo["createdAt"]?.asString }
		if (jo.has("createdTimestamp") && exclude?.contains("createdTimestamp") != true) { createdTimestamp = jo["createdTimestamp"]?.asLong }
		if (jo.has("tempCreatedTimestamp") && exclude?.contains("tempCreatedTimestamp") != true) { tempCreatedTimestamp = jo["tempCreatedTimestamp"]?.asLong }
		if (jo.has("tempServerId") && exclude?.contains("tempServerId") != true) { tempServerId = jo["tempServerId"]?.asLong }
		if (jo.has("updatedAt") && exclude?.contains("updatedAt") != true) { updatedAt = jo["updatedAt"]?.asString }
		if (jo.has("updatedTimestamp") && exclude?.contains("updatedTimestamp") != true) { updatedTimestamp = jo["updatedTimestamp"]?.asLong }
		if (jo.has("width") && exclude?.contains("width") != true) { width = jo["width"]?.asDouble }
		if (jo.has("height") && exclude?.contains("height") != true) { height = jo["height"]?.asDouble }
		if (jo.has("isMarkAsReadFailed") && exclude?.contains("isMarkAsReadFailed") != true) { isMarkAsReadFailed = jo["isMarkAsReadFailed"].asBoolean }
		// previousMsgId fills previousServerId; a payload written by toDartJson carries
		// previousServerId instead, and that key is ignored here.
		if (jo.has("previousMsgId") && exclude?.contains("previousServerId") != true) { previousServerId = jo["previousMsgId"]?.asLong }
		if (jo.has("isAvailable") && exclude?.contains("isAvailable") != true) { isAvailable = jo["isAvailable"]?.asBoolean }
		if (jo.has("labelStrings") && exclude?.contains("labelStrings") != true) { labelStrings = jo["labelStrings"]?.asString }
		if (jo.has("likes") && exclude?.contains("likes") != true) { likes = jo["likes"]?.asInt }
		if (jo.has("isLiked") && exclude?.contains("isLiked") != true) { isLiked = jo["isLiked"]?.asBoolean }
		if (jo.has("additionData") && exclude?.contains("additionData") != true) { additionData = jo["additionData"]?.asString }
		// modelId keeps its own name in both key schemes, so it loads from either writer's output.
		if (jo.has("modelId") && exclude?.contains("modelId") != true) { modelId = jo["modelId"]?.asString }
			}

	///Load data from map into current object (all object properties), using the keys messageId, msgType and previousMsgId
	open fun loadMap(map:Map<String, Any?>, exclude:List<String>? = null)  {
		// Uses loadJson's key mapping with loadDartMap's casting rule: values must already be the
		// exact boxed types, so {"messageId": 7} with 7 boxed as Integer throws ClassCastException
		// instead of setting serverId.
		if (map.containsKey("messageId") && exclude?.contains("serverId") != true) { serverId = map["messageId"] as Long? }
		if (map.containsKey("msgType") && exclude?.contains("messageType") != true) { messageType = map["msgType"] as Int }
		if (map.containsKey("senderId") && exclude?.contains("senderId") != true) { senderId = map["senderId"] as Long }
		if (map.containsKey("status") && exclude?.contains("status") != true) { status = map["status"] as Int }
		if (map.containsKey("state") && exclude?.contains("state") != true) { state = map["state"] as Int }
		if (map.containsKey("conversationId") && exclude?.contains("conversationId") != true) { conversationId = map["conversationId"] as Long }
		if (map.containsKey("text") && exclude?.contains("text") != true) { text = map["text"] as String? }
		if (map.containsKey("textNoAccents") && exclude?.contains("textNoAccents") != true) { textNoAccents = map["textNoAccents"] as String? }
		if (map.containsKey("encryptMode") && exclude?.contains("encryptMode") != true) { encryptMode = map["encryptMode"] as Int }
		if (map.containsKey("isDecrypted") && exclude?.contains("isDecrypted") != true) { isDecrypted = map["isDecrypted"] as Boolean }
		if (map.containsKey("preview") && exclude?.contains("preview") != true) { preview = map["preview"] as String? }
		if (map.containsKey("body") && exclude?.contains("body") != true) { body = map["body"] as String? }
		if (map.containsKey("createdAt") && exclude?.contains("createdAt") != true) { createdAt = map["createdAt"] as String? }
		if (map.containsKey("createdTimestamp") && exclude?.contains("createdTimestamp") != true) { createdTimestamp = map["createdTimestamp"] as Long? }
		if (map.containsKey("tempCreatedTimestamp") && exclude?.contains("tempCreatedTimestamp") != true) { tempCreatedTimestamp = map["tempCreatedTimestamp"] as Long? }
		if (map.containsKey("tempServerId") && exclude?.contains("tempServerId") != true) { tempServerId = map["tempServerId"] as Long? }
		if (map.containsKey("updatedAt") && exclude?.contains("updatedAt") != true) { updatedAt = map["updatedAt"] as String? }
		if (map.containsKey("updatedTimestamp") && exclude?.contains("updatedTimestamp") != true) { updatedTimestamp = map["updatedTimestamp"] as Long? }
		if (map.containsKey("width") && exclude?.contains("width") != true) { width = map["width"] as Double? }
		if (map.containsKey("height") && exclude?.contains("height") != true) { height = map["height"] as Double? }
		if (map.containsKey("isMarkAsReadFailed") && exclude?.contains("isMarkAsReadFailed") != true) { isMarkAsReadFailed = map["isMarkAsReadFailed"] as Boolean }
		// previousMsgId fills previousServerId, matching what toMap writes.
		if (map.containsKey("previousMsgId") && exclude?.contains("previousServerId") != true) { previousServerId = map["previousMsgId"] as Long? }
		if (map.containsKey("isAvailable") && exclude?.contains("isAvailable") != true) { isAvailable = map["isAvailable"] as Boolean? }
		if (map.containsKey("labelStrings") && exclude?.contains("labelStrings") != true) { labelStrings = map["labelStrings"] as String? }
		if (map.containsKey("likes") && exclude?.contains("likes") != true) { likes = map["likes"] as Int? }
		if (map.containsKey("isLiked") && exclude?.contains("isLiked") != true) { isLiked = map["isLiked"] as Boolean? }
		if (map.containsKey("additionData") && exclude?.contains("additionData") != true) { additionData = map["additionData"] as String? }
		// As in the other loaders, a throw part way leaves the earlier assignments in place;
		// fromMaps catches such throws and leaves that model out of its result.
		if (map.containsKey("modelId") && exclude?.contains("modelId") != true) { modelId = map["modelId"] as String? }
			}

	///Save current object to database
	open fun save() {
		// Whether this inserts or updates is decided inside MessageDao.save; this method adds no
		// lock or check of its own.
		dao.save(this)
	}

	///Write object data to JsonObject keyed by property names; null values are skipped
	fun toDartJson(excludeProperties:List<String>? = null): JsonObject {
		// Keys are the property names, matching loadDartJson. Nullable fields are written only
		// when non-null and not excluded, while the eight non-nullable ones are always written
		// unless excluded. Example: a fresh DbMessage() yields exactly eight keys, from
		// messageType to isMarkAsReadFailed, holding zeros and false.
		val jo = JsonObject()
		// The empty branch after if(serverId == null) makes a null skip the whole line, so only a
		// non-null value reaches the exclude check.
		if(serverId == null) else  if(excludeProperties == null || excludeProperties.contains("serverId") != true) jo.addProperty("serverId", serverId)
				// contains(...) != true acts as !contains here, because excludeProperties is known
				// to be non-null once the first test fails.
				if(excludeProperties == null || excludeProperties.contains("messageType") != true) jo.addProperty("messageType", messageType)
				if(excludeProperties == null || excludeProperties.contains("senderId") != true) jo.addProperty("senderId", senderId)
				if(excludeProperties == null || excludeProperties.contains("status") != true) jo.addProperty("status", status)
				if(excludeProperties == null || excludeProperties.contains("state") != true) jo.addProperty("state", state)
				if(excludeProperties == null || excludeProperties.contains("conversationId") != true) jo.addProperty("conversationId", conversationId)
				if(text == null) else  if(excludeProperties == null || excludeProperties.contains("text") != true) jo.addProperty("text", text)
				if(textNoAccents == null) else  if(excludeProperties == null || excludeProperties.contains("textNoAccents") != true) jo.addProperty("textNoAccents", textNoAccents)
				if(excludeProperties == null || excludeProperties.contains("encryptMode") != true) jo.addProperty("encryptMode", encryptMode)
				if(excludeProperties == null || excludeProperties.contains("isDecrypted") != true) jo.addProperty("isDecrypted", isDecrypted)
				if(preview == null) else  if(excludeProperties == null || excludeProperties.contains("preview") != true) jo.addProperty("preview", preview)
				if(body == null) else  if(excludeProperties == null || excludeProperties.contains("body") != true) jo.addProperty("body", body)
				if(createdAt == null) else  if(excludeProperties == null || excludeProperties.contains("createdAt") != true) jo.addProperty("createdAt", createdAt)
				if(createdTimestamp == null) else  if(excludeProperties == null || excludeProperties.contains("createdTimestamp") != true) jo.addProperty("createdTimestamp", createdTimestamp)
				if(tempCreatedTimestamp == null) else  if(excludeProperties == null || excludeProperties.contains("tempCreatedTimestamp") != true) jo.addProperty("tempCreatedTimestamp", tempCreatedTimestamp)
				if(tempServerId == null) else  if(excludeProperties == null || excludeProperties.contains("tempServerId") != true) jo.addProperty("tempServerId", tempServerId)
				if(updatedAt == null) else  if(excludeProperties == null || excludeProperties.contains("updatedAt") != true) jo.addProperty("updatedAt", updatedAt)
				if(updatedTimestamp == null) else  if(excludeProperties == null || excludeProperties.contains("updatedTimestamp") != true) jo.addProperty("updatedTimestamp", updatedTimestamp)
				if(width == null) else  if(excludeProperties == null || excludeProperties.contains("width") != true) jo.addProperty("width", width)
				if(height == null) else  if(excludeProperties == null || excludeProperties.contains("height") != true) jo.addProperty("height", height)
				if(excludeProperties == null || excludeProperties.contains("isMarkAsReadFailed") != true) jo.addProperty("isMarkAsReadFailed", isMarkAsReadFailed)
				if(previousServerId == null) else  if(excludeProperties == null || excludeProperties.contains("previousServerId") != true) jo.addProperty("previousServerId", previousServerId)
				if(isAvailable == null) else  if(excludeProperties == null || excludeProperties.contains("isAvailable") != true) jo.addProperty("isAvailable", isAvailable)
				if(labelStrings == null) else  if(excludeProperties == null || excludeProperties.contains("labelStrings") != true) jo.addProperty("labelStrings", labelStrings)
				if(likes == null) else  if(excludeProperties == null || excludeProperties.contains("likes") != true) jo.addProperty("likes", likes)
				if(isLiked == null) else  if(excludeProperties == null || excludeProperties.contains("isLiked") != true) jo.addProperty("isLiked", isLiked)
				if(additionData == null) else  if(excludeProperties == null || excludeProperties.contains("additionData") != true) jo.addProperty("additionData", additionData)
				// Unlike the other writers, this function is not open, so subclasses cannot change
				// its output.
				if(modelId == null) else  if(excludeProperties == null || excludeProperties.contains("modelId") != true) jo.addProperty("modelId", modelId)
			// Because nulls are dropped, loading this output back with loadDartJson cannot reset a
			// field to null; that field simply keeps whatever the target held.
			return jo
	}

	///Write object data to map keyed by property names
	open fun toDartMap(excludeProperties:List<String>? = null): Map<String, Any?> {
		// Unlike toDartJson, every non-excluded field gets an entry, nulls included, so the map
		// has 28 keys when nothing is excluded. Values keep their boxed Kotlin types (Long, Int,
		// Double, Boolean, String), which is what loadDartMap's casts expect, so this map loads
		// back unchanged as long as nothing converts its numbers in between.
		val map = mutableMapOf<String, Any?>()
		if(excludeProperties == null || excludeProperties.contains("serverId") != true) map["serverId"] = serverId
				if(excludeProperties == null || excludeProperties.contains("messageType") != true) map["messageType"] = messageType
				if(excludeProperties == null || excludeProperties.contains("senderId") != true) map["senderId"] = senderId
				if(excludeProperties == null || excludeProperties.contains("status") != true) map["status"] = status
				if(excludeProperties == null || excludeProperties.contains("state") != true) map["state"] = state
				if(excludeProperties == null || excludeProperties.contains("conversationId") != true) map["conversationId"] = conversationId
				if(excludeProperties == null || excludeProperties.contains("text") != true) map["text"] = text
				if(excludeProperties == null || excludeProperties.contains("textNoAccents") != true) map["textNoAccents"] = textNoAccents
				if(excludeProperties == null || excludeProperties.contains("encryptMode") != true) map["encryptMode"] = encryptMode
				if(excludeProperties == null || excludeProperties.contains("isDecrypted") != true) map["isDecrypted"] = isDecrypted
				if(excludeProperties == null || excludeProperties.contains("preview") != true) map["preview"] = preview
				if(excludeProperties == null || excludeProperties.contains("body") != true) map["body"] = body
				if(excludeProperties == null || excludeProperties.contains("createdAt") != true) map["createdAt"] = createdAt
				if(excludeProperties == null || excludeProperties.contains("createdTimestamp") != true) map["createdTimestamp"] = createdTimestamp
				if(excludeProperties == null || excludeProperties.contains("tempCreatedTimestamp") != true) map["tempCreatedTimestamp"] = tempCreatedTimestamp
				if(excludeProperties == null || excludeProperties.contains("tempServerId") != true) map["tempServerId"] = tempServerId
				if(excludeProperties == null || excludeProperties.contains("updatedAt") != true) map["updatedAt"] = updatedAt
				if(excludeProperties == null || excludeProperties.contains("updatedTimestamp") != true) map["updatedTimestamp"] = updatedTimestamp
				if(excludeProperties == null || excludeProperties.contains("width") != true) map["width"] = width
				if(excludeProperties == null || excludeProperties.contains("height") != true) map["height"] = height
				if(excludeProperties == null || excludeProperties.contains("isMarkAsReadFailed") != true) map["isMarkAsReadFailed"] = isMarkAsReadFailed
				if(excludeProperties == null || excludeProperties.contains("previousServerId") != true) map["previousServerId"] = previousServerId
				if(excludeProperties == null || excludeProperties.contains("isAvailable") != true) map["isAvailable"] = isAvailable
				if(excludeProperties == null || excludeProperties.contains("labelStrings") != true) map["labelStrings"] = labelStrings
				if(excludeProperties == null || excludeProperties.contains("likes") != true) map["likes"] = likes
				if(excludeProperties == null || excludeProperties.contains("isLiked") != true) map["isLiked"] = isLiked
				if(excludeProperties == null || excludeProperties.contains("additionData") != true) map["additionData"] = additionData
				if(excludeProperties == null || excludeProperties.contains("modelId") != true) map["modelId"] = modelId
			// Each call builds a new map, so later edits to the map do not change this object, and
			// later changes to this object do not show in the map.
			return map
	}

	///Write object data to JsonObject using the keys messageId, msgType and previousMsgId; null values are skipped
	override fun toJson(exclude:List<String>? ): JsonObject {
		// Overrides BaseModel's toJson and, unlike the other writers, has no default for exclude,
		// so callers pass null to keep everything. Keys follow the messageId/msgType/previousMsgId
		// scheme read by loadJson, while exclude takes property names.
		val jo = JsonObject()
		// Null fields are left out, so a null serverId produces no messageId key at all, and
		// loadJson on this output leaves such fields at whatever the target already held.
		if(serverId != null) { if(exclude?.contains("serverId") != true) jo.addProperty("messageId", serverId)}
		// Non-nullable fields are always written unless excluded; exclude = listOf("messageType")
		// drops the msgType key.
		if(exclude?.contains("messageType") != true) jo.addProperty("msgType", messageType)
		if(exclude?.contains("senderId") != true) jo.addProperty("senderId", senderId)
		if(exclude?.contains("status") != true) jo.addProperty("status", status)
		if(exclude?.contains("state") != true) jo.addProperty("state", state)
		if(exclude?.contains("conversationId") != true) jo.addProperty("conversationId", conversationId)
		if(text != null) { if(exclude?.contains("text") != true) jo.addProperty("text", text)}
		if(textNoAccents != null) { if(exclude?.contains("textNoAccents") != true) jo.addProperty("textNoAccents", textNoAccents)}
		if(exclude?.contains("encryptMode") != true) jo.addProperty("encryptMode", encryptMode)
		if(exclude?.contains("isDecrypted") != true) jo.addProperty("isDecrypted", isDecrypted)
		if(preview != null) { if(exclude?.contains("preview") != true) jo.addProperty("preview", preview)}
		if(body != null) { if(exclude?.contains("body") != true) jo.addProperty("body", body)}
		if(createdAt != null) { if(exclude?.contains("createdAt") != true) jo.addProperty("createdAt", createdAt)}
		if(createdTimestamp != null) { if(exclude?.contains("createdTimestamp") != true) jo.addProperty("createdTimestamp", createdTimestamp)}
		if(tempCreatedTimestamp != null) { if(exclude?.contains("tempCreatedTimestamp") != true) jo.addProperty("tempCreatedTimestamp", tempCreatedTimestamp)}
		if(tempServerId != null) { if(exclude?.contains("tempServerId") != true) jo.addProperty("tempServerId", tempServerId)}
		if(updatedAt != null) { if(exclude?.contains("updatedAt") != true) jo.addProperty("updatedAt", updatedAt)}
		if(updatedTimestamp != null) { if(exclude?.contains("updatedTimestamp") != true) jo.addProperty("updatedTimestamp", updatedTimestamp)}
		if(width != null) { if(exclude?.contains("width") != true) jo.addProperty("width", width)}
		if(height != null) { if(exclude?.contains("height") != true) jo.addProperty("height", height)}
		if(exclude?.contains("isMarkAsReadFailed") != true) jo.addProperty("isMarkAsReadFailed", isMarkAsReadFailed)
		// previousServerId goes out as previousMsgId, which loadJson maps back to the same
		// property.
		if(previousServerId != null) { if(exclude?.contains("previousServerId") != true) jo.addProperty("previousMsgId", previousServerId)}
		if(isAvailable != null) { if(exclude?.contains("isAvailable") != true) jo.addProperty("isAvailable", isAvailable)}
		if(labelStrings != null) { if(exclude?.contains("labelStrings") != true) jo.addProperty("labelStrings", labelStrings)}
		if(likes != null) { if(exclude?.contains("likes") != true) jo.addProperty("likes", likes)}
		if(isLiked != null) { if(exclude?.contains("isLiked") != true) jo.addProperty("isLiked", isLiked)}
		if(additionData != null) { if(exclude?.contains("additionData") != true) jo.addProperty("additionData", additionData)}
		if(modelId != null) { if(exclude?.contains("modelId") != true) jo.addProperty("modelId", modelId)}
		return jo
	}

	///Write object data to map using the keys messageId, msgType and previousMsgId
	open fun toMap(exclude:List<String>? = null): Map<String, Any?> {
		// Same keys as toJson but, like toDartMap, keeps null entries, so loadMap on the result
		// resets nullable fields to null instead of skipping them. Example: serverId = null gives
		// the entry messageId → null, which loadMap assigns back as null.
		val map = mutableMapOf<String, Any?>()
		// exclude names the property, not the key: listing "serverId" omits the messageId entry.
		if(exclude == null || exclude.contains("serverId") != true) map["messageId"] = serverId
		if(exclude == null || exclude.contains("messageType") != true) map["msgType"] = messageType
		if(exclude == null || exclude.contains("senderId") != true) map["senderId"] = senderId
		if(exclude == null || exclude.contains("status") != true) map["status"] = status
		if(exclude == null || exclude.contains("state") != true) map["state"] = state
		if(exclude == null || exclude.contains("conversationId") != true) map["conversationId"] = conversationId
		if(exclude == null || exclude.contains("text") != true) map["text"] = text
		if(exclude == null || exclude.contains("textNoAccents") != true) map["textNoAccents"] = textNoAccents
		if(exclude == null || exclude.contains("encryptMode") != true) map["encryptMode"] = encryptMode
		if(exclude == null || exclude.contains("isDecrypted") != true) map["isDecrypted"] = isDecrypted
		if(exclude == null || exclude.contains("preview") != true) map["preview"] = preview
		if(exclude == null || exclude.contains("body") != true) map["body"] = body
		if(exclude == null || exclude.contains("createdAt") != true) map["createdAt"] = createdAt
		if(exclude == null || exclude.contains("createdTimestamp") != true) map["createdTimestamp"] = createdTimestamp
		if(exclude == null || exclude.contains("tempCreatedTimestamp") != true) map["tempCreatedTimestamp"] = tempCreatedTimestamp
		if(exclude == null || exclude.contains("tempServerId") != true) map["tempServerId"] = tempServerId
		if(exclude == null || exclude.contains("updatedAt") != true) map["updatedAt"] = updatedAt
		if(exclude == null || exclude.contains("updatedTimestamp") != true) map["updatedTimestamp"] = updatedTimestamp
		if(exclude == null || exclude.contains("width") != true) map["width"] = width
		if(exclude == null || exclude.contains("height") != true) map["height"] = height
		if(exclude == null || exclude.contains("isMarkAsReadFailed") != true) map["isMarkAsReadFailed"] = isMarkAsReadFailed
		if(exclude == null || exclude.contains("previousServerId") != true) map["previousMsgId"] = previousServerId
		if(exclude == null || exclude.contains("isAvailable") != true) map["isAvailable"] = isAvailable
		if(exclude == null || exclude.contains("labelStrings") != true) map["labelStrings"] = labelStrings
		if(exclude == null || exclude.contains("likes") != true) map["likes"] = likes
		if(exclude == null || exclude.contains("isLiked") != true) map["isLiked"] = isLiked
		if(exclude == null || exclude.contains("additionData") != true) map["additionData"] = additionData
		if(exclude == null || exclude.contains("modelId") != true) map["modelId"] = modelId
		return map
	}

	/**
	 * Shows only the runtime class name, hashCode and modelId; the name comes from this::class, so
	 * a subclass prints its own name.
	 */
	override fun toString(): String {
        return this::class.java.simpleName + "@" + hashCode() + "(modelId=" + modelId + ")"
	}

	///to update existing data of the class
	open fun update() {
		// Matching of the stored row is left to MessageDao.updateMessage; this method passes the
		// object on as it is, with no lock of its own.
		dao.updateMessage(this)
	}

	/**
	 * cloneMessage builds a plain DbMessage directly, while fromJson and fromMap go through
	 * modelFactory the way cloneModel does; the list builders call the single-object builders once
	 * per element.
	 */
	companion object {
		/** A plain DbMessage holding a copy of every field of source. */
		fun cloneMessage(source: DbMessage): DbMessage = DbMessage().also { it.copyFrom(source) }


		///Create an object from JsonObject. exclude argument contain name (property) need to be exclude creating new object
		fun <T: DbMessage> fromJson(jo:JsonObject, exclude:List<String>? = null): T {
			// Same two-step pattern as cloneModel: the lambda loads a DbMessage if modelFactory
			// runs it, and the lines below load the returned object again, so the DbMessage()
			// fallback is filled too.
			val qualifiedFactory = {
				val item = DbMessage()
				item.loadJson(jo, exclude)
				item
			}
			val newModel = modelFactory(DbMessage::class.java, qualifiedFactory) ?: DbMessage()
			// Uses loadJson, so the input needs the messageId/msgType/previousMsgId keys; a
			// toDartJson payload leaves serverId, messageType and previousServerId unset on the
			// new object.
			newModel.loadJson(jo, exclude)
		// Unchecked cast under erasure: a wrong T surfaces only where the caller uses the result.
		return newModel as T
		}

		///Create a list of DbMessage objects from JsonArray, skipping elements that fail. exclude argument contain name (property) need to be exclude creating new object
		fun <T: DbMessage> fromJsonArray(jsonArray: JsonArray, exclude:List<String>? = null): List<T> {
			// The result keeps the array's order with failed elements removed, so it can be
			// shorter than the input: for three objects where the second has "msgType": null, the
			// result holds two messages.
			val list = ArrayList<T>()
			jsonArray.forEach {
				try {
					// asJsonObject throws IllegalStateException for an element that is not an
					// object, such as a number or JSON null, and the catch below turns that into a
					// skipped element.
					list.add(fromJson<T>(it.asJsonObject, exclude))
				}
				catch (ex: Exception) {
					// Failures are only printed, never rethrown or returned to the caller; an
					// array in which every element fails yields an empty list.
					ex.printStackTrace()
				}
			}
			return list
		}

		///Create an object of DbMessage from map object. exclude argument contain name (property) need to be exclude creating new object
		fun <T: DbMessage> fromMap(map:Map<String, Any?>, exclude:List<String>? = null): T {
			// Uses loadMap, so keys are messageId, msgType and previousMsgId, and values must
			// already be the exact boxed types.
			val qualifiedFactory = {
				val item = DbMessage()
				item.loadMap(map, exclude)
				item
			}
			val newModel = modelFactory(DbMessage::class.java, qualifiedFactory) ?: DbMessage()
			// Loading again after modelFactory also fills the DbMessage() fallback, as in
			// fromJson.
			newModel.loadMap(map, exclude)
			return newModel as T
		}

		///Create a list of DbMessage objects from a list of Maps, skipping maps that fail. exclude argument contain name (property) need to be exclude creating new object
		fun <T: DbMessage> fromMaps(maps:List<Map<String, Any?>>, exclude:List<String>? = null): List<T> {
			// Example: the maps [{msgType: 1}, {msgType: 1L}] give one message, because the Long
			// under msgType fails the Int cast and that map is dropped.
			val list = ArrayList<T>()
			maps.forEach {
				try {
					// A map that throws part way is not added, so no half-loaded model reaches the
					// list.
					list += fromMap<T>(it, exclude)
				}
				catch (ex: Exception) { ex.printStackTrace() }
			}
			// An empty input, or one where every map fails, returns an empty list, never null.
			return list
		}
	}
}
