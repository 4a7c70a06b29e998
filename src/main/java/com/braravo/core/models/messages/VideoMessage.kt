/*
 * Video message that exposes its single file through videoFile; setting it clears the list and
 * keeps at most that one entry.
 */
package com.braravo.core.models.messages

class VideoMessage : FileMessage() {
    var videoFile: FileInfo?
        get() = if (files.isNotEmpty()) files.first() else null
        set(fileInfo) {
            this.files.clear()
            if (fileInfo != null) this.files.add(fileInfo)
        }
}
