// Stand-in for libsodium-jni's org.libsodium.jni.SodiumJNI (native libsodium, not on this JVM): the
// functions the app calls, with libsodium's semantics and byte layouts, done with Bouncy Castle.
// Each returns 0 on success and -1 on failure, as libsodium does.
package org.libsodium.jni;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.math.ec.rfc7748.X25519;

/**
 * Computes libsodium's X25519, secret box, box and SHA-2 functions in Java with Bouncy Castle and
 * the JDK digests, keeping libsodium's byte layouts and its 0 and -1 results. The box calls get
 * their key from X25519 and the local HSalsa20, then reuse the secret box code.
 */
public final class SodiumJNI {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SodiumJNI() {
    }

    /**
     * Always returns 0 and initialises nothing, unlike libsodium, which returns 1 when it is
     * already initialised. None of the other methods here need it called first.
     */
    public static int sodium_init() {
        return 0;
    }

    public static void randombytes_buf(byte[] buf, int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        System.arraycopy(bytes, 0, buf, 0, size);
    }

    // --- X25519 ---

    public static int crypto_scalarmult_bytes() {
        return 32;
    }

    public static int crypto_scalarmult_scalarbytes() {
        return 32;
    }

    /** q = n * p on Curve25519; fails when the result is all zeros (a low-order point). */
    public static int crypto_scalarmult(byte[] q, byte[] n, byte[] p) {
        return X25519.calculateAgreement(n, 0, p, 0, q, 0) ? 0 : -1;
    }

    /** q = n * basepoint. */
    public static int crypto_scalarmult_base(byte[] q, byte[] n) {
        X25519.scalarMultBase(n, 0, q, 0);
        return 0;
    }

    // --- XSalsa20-Poly1305 secret box ---

    public static int crypto_secretbox_keybytes() {
        return 32;
    }

    public static int crypto_secretbox_noncebytes() {
        return 24;
    }

    public static int crypto_secretbox_macbytes() {
        return 16;
    }

    /** c = mac (16 bytes) followed by the encrypted message; c holds mlen + 16 bytes. */
    public static int crypto_secretbox_easy(byte[] c, byte[] m, int mlen, byte[] n, byte[] k) {
        // Returns -1 for a null or short key or nonce, or for an output array that is too small.
        // libsodium's C function makes none of these checks.
        if (k == null || k.length < 32 || n == null || n.length < 24 || c.length < mlen + 16) {
            return -1;
        }
        XSalsa20Engine stream = newStream(k, n);
        byte[] macKey = new byte[32];
        stream.processBytes(new byte[32], 0, 32, macKey, 0);
        byte[] encrypted = new byte[mlen];
        stream.processBytes(m, 0, mlen, encrypted, 0);
        byte[] mac = poly1305(macKey, encrypted);
        System.arraycopy(mac, 0, c, 0, 16);
        System.arraycopy(encrypted, 0, c, 16, mlen);
        return 0;
    }

    /** Checks the mac, then writes the clen - 16 message bytes to m; -1 on a bad mac. */
    public static int crypto_secretbox_open_easy(byte[] m, byte[] c, int clen, byte[] n, byte[] k) {
        if (clen < 16 || k == null || k.length < 32 || n == null || n.length < 24 || m.length < clen - 16) {
            return -1;
        }
        XSalsa20Engine stream = newStream(k, n);
        byte[] macKey = new byte[32];
        stream.processBytes(new byte[32], 0, 32, macKey, 0);
        byte[] encrypted = Arrays.copyOfRange(c, 16, clen);
        byte[] expected = poly1305(macKey, encrypted);
        if (!MessageDigest.isEqual(expected, Arrays.copyOfRange(c, 0, 16))) {
            return -1;
        }
        stream.processBytes(encrypted, 0, encrypted.length, m, 0);
        return 0;
    }

    // --- Curve25519-XSalsa20-Poly1305 box ---

    public static int crypto_box_publickeybytes() {
        return 32;
    }

    public static int crypto_box_secretkeybytes() {
        return 32;
    }

    public static int crypto_box_seedbytes() {
        return 32;
    }

    public static int crypto_box_noncebytes() {
        return 24;
    }

    public static int crypto_box_macbytes() {
        return 16;
    }

    public static int crypto_box_keypair(byte[] pk, byte[] sk) {
        randombytes_buf(sk, 32);
        return crypto_scalarmult_base(pk, sk);
    }

    /** The secret key is the first 32 bytes of SHA-512(seed). */
    public static int crypto_box_seed_keypair(byte[] pk, byte[] sk, byte[] seed) {
        byte[] hash = sha512(seed, 32);
        System.arraycopy(hash, 0, sk, 0, 32);
        return crypto_scalarmult_base(pk, sk);
    }

    /** k = HSalsa20(X25519(sk, pk), zero nonce). */
    public static int crypto_box_beforenm(byte[] k, byte[] pk, byte[] sk) {
        byte[] shared = new byte[32];
        if (crypto_scalarmult(shared, sk, pk) != 0) {
            return -1;
        }
        byte[] key = hsalsa20(shared, new byte[16]);
        System.arraycopy(key, 0, k, 0, 32);
        return 0;
    }

    public static int crypto_box_easy(byte[] c, byte[] m, int mlen, byte[] n, byte[] pk, byte[] sk) {
        byte[] k = new byte[32];
        if (crypto_box_beforenm(k, pk, sk) != 0) {
            return -1;
        }
        return crypto_secretbox_easy(c, m, mlen, n, k);
    }

    public static int crypto_box_open_easy(byte[] m, byte[] c, int clen, byte[] n, byte[] pk, byte[] sk) {
        byte[] k = new byte[32];
        if (crypto_box_beforenm(k, pk, sk) != 0) {
            return -1;
        }
        return crypto_secretbox_open_easy(m, c, clen, n, k);
    }

    // --- Hashes ---

    public static int crypto_hash_sha512_bytes() {
        return 64;
    }

    public static int crypto_hash_sha512(byte[] out, byte[] in, long inlen) {
        byte[] hash = sha512(in, (int) inlen);
        System.arraycopy(hash, 0, out, 0, 64);
        return 0;
    }

    public static int crypto_hash_sha256_bytes() {
        return 32;
    }

    public static int crypto_hash_sha256(byte[] out, byte[] in, long inlen) {
        byte[] hash = digest("SHA-256", in, (int) inlen);
        System.arraycopy(hash, 0, out, 0, 32);
        return 0;
    }

    // --- helpers ---

    private static XSalsa20Engine newStream(byte[] key, byte[] nonce) {
        XSalsa20Engine engine = new XSalsa20Engine();
        engine.init(true, new ParametersWithIV(new KeyParameter(key, 0, 32), nonce, 0, 24));
        return engine;
    }

    private static byte[] poly1305(byte[] key, byte[] message) {
        Poly1305 mac = new Poly1305();
        mac.init(new KeyParameter(key));
        mac.update(message, 0, message.length);
        byte[] out = new byte[16];
        mac.doFinal(out, 0);
        return out;
    }

    private static byte[] sha512(byte[] in, int len) {
        return digest("SHA-512", in, len);
    }

    private static byte[] digest(String algorithm, byte[] in, int len) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(in, 0, len);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int load(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    private static void store(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }

    /** HSalsa20: the Salsa20/20 rounds over key, constant and 16-byte input, without the final sum. */
    static byte[] hsalsa20(byte[] key, byte[] in) {
        int[] x = new int[16];
        x[0] = 0x61707865;
        x[5] = 0x3320646e;
        x[10] = 0x79622d32;
        x[15] = 0x6b206574;
        for (int i = 0; i < 4; i++) {
            x[1 + i] = load(key, 4 * i);
            x[11 + i] = load(key, 16 + 4 * i);
            x[6 + i] = load(in, 4 * i);
        }
        for (int round = 0; round < 20; round += 2) {
            // Columns
            x[4] ^= Integer.rotateLeft(x[0] + x[12], 7);
            x[8] ^= Integer.rotateLeft(x[4] + x[0], 9);
            x[12] ^= Integer.rotateLeft(x[8] + x[4], 13);
            x[0] ^= Integer.rotateLeft(x[12] + x[8], 18);
            x[9] ^= Integer.rotateLeft(x[5] + x[1], 7);
            x[13] ^= Integer.rotateLeft(x[9] + x[5], 9);
            x[1] ^= Integer.rotateLeft(x[13] + x[9], 13);
            x[5] ^= Integer.rotateLeft(x[1] + x[13], 18);
            x[14] ^= Integer.rotateLeft(x[10] + x[6], 7);
            x[2] ^= Integer.rotateLeft(x[14] + x[10], 9);
            x[6] ^= Integer.rotateLeft(x[2] + x[14], 13);
            x[10] ^= Integer.rotateLeft(x[6] + x[2], 18);
            x[3] ^= Integer.rotateLeft(x[15] + x[11], 7);
            x[7] ^= Integer.rotateLeft(x[3] + x[15], 9);
            x[11] ^= Integer.rotateLeft(x[7] + x[3], 13);
            x[15] ^= Integer.rotateLeft(x[11] + x[7], 18);
            // Rows
            x[1] ^= Integer.rotateLeft(x[0] + x[3], 7);
            x[2] ^= Integer.rotateLeft(x[1] + x[0], 9);
            x[3] ^= Integer.rotateLeft(x[2] + x[1], 13);
            x[0] ^= Integer.rotateLeft(x[3] + x[2], 18);
            x[6] ^= Integer.rotateLeft(x[5] + x[4], 7);
            x[7] ^= Integer.rotateLeft(x[6] + x[5], 9);
            x[4] ^= Integer.rotateLeft(x[7] + x[6], 13);
            x[5] ^= Integer.rotateLeft(x[4] + x[7], 18);
            x[11] ^= Integer.rotateLeft(x[10] + x[9], 7);
            x[8] ^= Integer.rotateLeft(x[11] + x[10], 9);
            x[9] ^= Integer.rotateLeft(x[8] + x[11], 13);
            x[10] ^= Integer.rotateLeft(x[9] + x[8], 18);
            x[12] ^= Integer.rotateLeft(x[15] + x[14], 7);
            x[13] ^= Integer.rotateLeft(x[12] + x[15], 9);
            x[14] ^= Integer.rotateLeft(x[13] + x[12], 13);
            x[15] ^= Integer.rotateLeft(x[14] + x[13], 18);
        }
        byte[] out = new byte[32];
        int[] pick = {0, 5, 10, 15, 6, 7, 8, 9};
        for (int i = 0; i < 8; i++) {
            store(out, 4 * i, x[pick[i]]);
        }
        return out;
    }
}
