package app.device

import android.util.Base64
import org.libsodium.jni.SodiumJNI

/**
 * The app's libsodium calls. Keys, seeds and texts travel as Base64 strings; a sealed text is
 * Base64 of the 24-byte nonce followed by libsodium's "easy" output (mac, then cipher text).
 * encrypt/decrypt use a 32-byte secret key (XSalsa20-Poly1305); the shared-key calls use a box
 * (X25519 with XSalsa20-Poly1305) between the key pair derived from a seed and the other side's
 * public key.
 */
class CipherUtil private constructor() {

    /** Throws for any libsodium result other than 0. */
    fun checkResult(result: Int) {
        if (result != 0) throw SecurityException("Sodium call failed with $result")
    }

    /** A random box key pair: "pk" and "sk", 32 bytes each. */
    fun generateKeyPair(): HashMap<String, ByteArray> {
        val pk = ByteArray(SodiumJNI.crypto_box_publickeybytes())
        val sk = ByteArray(SodiumJNI.crypto_box_secretkeybytes())
        checkResult(SodiumJNI.crypto_box_keypair(pk, sk))
        return hashMapOf("pk" to pk, "sk" to sk)
    }

    /** The box key pair ("pk", "sk") that a 32-byte seed gives, always the same for one seed. */
    fun keyPairFromSeed(seed: ByteArray): HashMap<String, Any> {
        val pk = ByteArray(SodiumJNI.crypto_box_publickeybytes())
        val sk = ByteArray(SodiumJNI.crypto_box_secretkeybytes())
        checkResult(SodiumJNI.crypto_box_seed_keypair(pk, sk, seed))
        return hashMapOf("pk" to pk, "sk" to sk)
    }

    /** Base64 of the SHA-512 of the text's UTF-8 bytes. */
    fun hash(text: String): String {
        val input = text.toByteArray(Charsets.UTF_8)
        val out = ByteArray(SodiumJNI.crypto_hash_sha512_bytes())
        checkResult(SodiumJNI.crypto_hash_sha512(out, input, input.size.toLong()))
        return encode(out)
    }

    /** Seals the text with a Base64 32-byte secret key. */
    fun encrypt(key: String, plainText: String): String {
        val keyBytes = decode(key)
        val plain = plainText.toByteArray(Charsets.UTF_8)
        val nonce = randomNonce()
        val sealed = ByteArray(SodiumJNI.crypto_secretbox_macbytes() + plain.size)
        checkResult(SodiumJNI.crypto_secretbox_easy(sealed, plain, plain.size, nonce, keyBytes))
        return encode(nonce + sealed)
    }

    /** Opens a text sealed by encrypt with the same key; null gives null. */
    fun decrypt(key: String, cipherText: String?): String? {
        if (cipherText == null) return null
        val keyBytes = decode(key)
        val (nonce, sealed) = split(cipherText)
        val plain = ByteArray(sealed.size - SodiumJNI.crypto_secretbox_macbytes())
        checkResult(SodiumJNI.crypto_secretbox_open_easy(plain, sealed, sealed.size, nonce, keyBytes))
        return String(plain, Charsets.UTF_8)
    }

    fun decryptString(key: String, cipherText: String?): String? = decrypt(key, cipherText)

    /**
     * Seals the text for the owner of publicKey, from the key pair of the Base64 seed (its first
     * 32 bytes).
     */
    fun encryptSharedKey(seed: String?, publicKey: String?, plainText: String): String {
        val sk = secretKeyOf(seed)
        val pk = decode(requireNotNull(publicKey) { "Missing public key" })
        val plain = plainText.toByteArray(Charsets.UTF_8)
        val nonce = randomNonce()
        val sealed = ByteArray(SodiumJNI.crypto_box_macbytes() + plain.size)
        checkResult(SodiumJNI.crypto_box_easy(sealed, plain, plain.size, nonce, pk, sk))
        return encode(nonce + sealed)
    }

    /** Opens a text sealed by encryptSharedKey, with the receiver's seed and the sender's public key. */
    fun decryptSharedKey(seed: String?, publicKey: String?, cipherText: String): String {
        val sk = secretKeyOf(seed)
        val pk = decode(requireNotNull(publicKey) { "Missing public key" })
        val (nonce, sealed) = split(cipherText)
        val plain = ByteArray(sealed.size - SodiumJNI.crypto_box_macbytes())
        checkResult(SodiumJNI.crypto_box_open_easy(plain, sealed, sealed.size, nonce, pk, sk))
        return String(plain, Charsets.UTF_8)
    }

    private fun secretKeyOf(seed: String?): ByteArray {
        val seedBytes = decode(requireNotNull(seed) { "Missing seed" })
        return keyPairFromSeed(seedBytes.copyOf(SodiumJNI.crypto_box_seedbytes()))["sk"] as ByteArray
    }

    private fun randomNonce(): ByteArray {
        val nonce = ByteArray(SodiumJNI.crypto_secretbox_noncebytes())
        SodiumJNI.randombytes_buf(nonce, nonce.size)
        return nonce
    }

    private fun split(text: String): Pair<ByteArray, ByteArray> {
        val bytes = decode(text)
        val nonceSize = SodiumJNI.crypto_secretbox_noncebytes()
        if (bytes.size < nonceSize + SodiumJNI.crypto_secretbox_macbytes()) {
            throw SecurityException("Sealed text is too short")
        }
        return Pair(bytes.copyOfRange(0, nonceSize), bytes.copyOfRange(nonceSize, bytes.size))
    }

    private fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    companion object {
        private val shared: CipherUtil by lazy {
            SodiumJNI.sodium_init()
            CipherUtil()
        }

        @JvmStatic
        fun getInstance(): CipherUtil = shared

        /** encryptSharedKey from Java callers. */
        @JvmStatic
        fun encrypt(seed: String?, publicKey: String?, plainText: String): String =
            shared.encryptSharedKey(seed, publicKey, plainText)

        /**
         * Checks that a shared key sent by another user opens with this user's seed and the
         * sender's public key, and gives the opened key; throws when it does not open.
         */
        @JvmStatic
        fun storeKey(seed: String?, publicKey: String?, cipherText: String): String =
            shared.decryptSharedKey(seed, publicKey, cipherText)
    }
}
