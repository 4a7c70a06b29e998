/*
 * Message subclass for TYPE_ALBUM that reuses FileMessage's file list and JSON handling unchanged.
 */
package com.braravo.core.models.messages

class AlbumMessage : FileMessage()
