/*
 * Message subclass for TYPE_DOCUMENT that relies entirely on FileMessage for its file list and
 * JSON.
 */
package com.braravo.core.models.messages

class DocumentMessage : FileMessage()
