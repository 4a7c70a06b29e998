/*
 * Message subclass for TYPE_AUDIO; its file list and JSON behaviour all come from FileMessage.
 */
package com.braravo.core.models.messages

class AudioMessage : FileMessage()
