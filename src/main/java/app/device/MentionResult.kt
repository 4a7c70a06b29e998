package app.device

/** What MentionParser gives: owner is the text with each mention as "@name", payload the mentioned ids in order. */
class MentionResult(val owner: String, val payload: List<Long>)
