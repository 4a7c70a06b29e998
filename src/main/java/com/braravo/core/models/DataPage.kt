/*
 * Holds one page of results plus optional callbacks that say whether another page exists and fetch
 * it as a Task. loadMore checks hasMoreFunc before calling loadMoreFunc. It turns a missing
 * callback, a false answer or a thrown exception into a finished Task instead of throwing.
 */
package com.braravo.core.models

import app.tasks.Task

class DataPage<T> @JvmOverloads constructor(
    items: List<T>,
    private var loadMoreFunc: ((DataPage<T>) -> Task<DataPage<T>>)? = null,
    private var hasMoreFunc: ((DataPage<T>) -> Boolean)? = null,
    private var tag: Any? = null,
) {
    /**
     * The constructor keeps the caller's list itself and items copies it on first read, so changes
     * made to that list before then still show up.
     */
    private var _items: List<T> = items
    private var _immutableItems: List<T>? = null

    var items: List<T>
        get() {
            if(_immutableItems == null) {
                _immutableItems = _items.toList()
            }
            return _immutableItems!!
        }
        set(value) {
            _items = value
            _immutableItems = value.toList()
        }

    @JvmName("itemsSnapshot")
    fun getItems(): List<T> = items

    /**
     * Returns false whenever either callback is missing. An exception from hasMoreFunc is rethrown
     * wrapped in RuntimeException.
     */
    fun hasMore(): Boolean {
        val hasMoreFunc = this.hasMoreFunc
        if(hasMoreFunc == null) {
            return false
        }
        if(loadMoreFunc == null) {
            return false
        }
        try {
            return hasMoreFunc.invoke(this)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    fun loadMore(): Task<DataPage<T>> {
        val hasMoreFunc = this.hasMoreFunc
        val loadMoreFunc = this.loadMoreFunc
        if(hasMoreFunc == null || loadMoreFunc == null) {
            // With no callbacks, or no further page, the Task's result is set to null, so callers
            // must check for null.
            return Task<DataPage<T>>().apply { setResult(null) }
        }
        val hasMore: Boolean
        try {
            hasMore = hasMoreFunc.invoke(this)
        } catch (e: Exception) {
            return Task<DataPage<T>>().apply { setError(e) }
        }
        if (!hasMore) {
            return Task<DataPage<T>>().apply { setResult(null) }
        }
        return try {
            loadMoreFunc.invoke(this)
        } catch (e: Exception) {
            Task<DataPage<T>>().apply { setError(e) }
        }
    }
}
