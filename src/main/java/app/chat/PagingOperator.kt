package app.chat

/**
 * How a page of messages is taken relative to its anchor message. Desc pages run newest first;
 * "ThisAnd" includes the anchor. [code] is the "operator" the server is sent; Dart names an
 * operator by the same number.
 */
enum class PagingOperator {
    FirstPage,
    ThisAndNextPageDesc,
    PrevPageDesc,
    ThisAndPrevPageDesc,
    NextPageDesc,
    NextPageAsc,
    ThisAndNextPageAsc,
    ThisAndPrevPageAsc;

    val code: Int get() = ordinal
}

/** The paging operator under the name the page loaders' callers use. */
typealias MessagePageDirection = PagingOperator
