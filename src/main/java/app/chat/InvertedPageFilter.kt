package app.chat

import com.braravo.core.models.DataPage

/**
 * Page predicate that ignores the page and returns the inverse of [negate].
 */
class InvertedPageFilter(val negate: Boolean) : (DataPage<*>) -> Boolean {
    /**
     * Every page gets the same answer: false keeps all pages and true rejects all.
     */
    override operator fun invoke(page: DataPage<*>): Boolean {
        return !negate
    }
}
