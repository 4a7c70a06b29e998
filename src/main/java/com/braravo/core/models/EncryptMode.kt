/*
 * Encryption modes with their integer codes; Conversation copies the preview as readable text for
 * NORMAL.
 */
package com.braravo.core.models

enum class EncryptMode(val mode: Int) {
    NORMAL(0),
    E2EE_LITE(1),
}
