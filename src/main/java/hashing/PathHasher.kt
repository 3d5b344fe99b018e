package hashing

import java.security.MessageDigest

/** The key under which a file's secret is stored: the SHA-256 of its path, in hex. */
object PathHasher {
    @JvmStatic
    fun hash(path: String): String =
        MessageDigest.getInstance("SHA-256").digest(path.toByteArray()).joinToString("") { "%02x".format(it) }
}
