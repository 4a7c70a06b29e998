package app.chat

/** Where a lookup may take its answer from: the local database, the server, or both. */
enum class DataSource {
    PreferLocal,
    LocalOnly,
    ServerOnly,
    PreferLocalAndUpdateInBackground
}

/** The data source under the name the user lookups use. */
typealias OfferHandler = DataSource
