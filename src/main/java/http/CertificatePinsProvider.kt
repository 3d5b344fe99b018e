package http

import app.R
import com.selbero.azimov.Controller

/**
 * The certificate pins of the app's servers.
 */
interface CertificatePinsProvider {

    fun getPins(): List<CertificatePin>

    /** The hashes ("sha256/...") that a host pattern ("api.example.com", "*.example.com") may present. */
    class CertificatePin(private val pattern: String, private val hashes: Array<String>) {
        fun getPattern(): String = pattern
        fun getHashes(): Array<String> = hashes
    }

    /**
     * The pins of the string array `certificate_pins`, one "pattern hash hash ..." an entry; used
     * when the product registers no provider.
     */
    object Resources : CertificatePinsProvider {
        override fun getPins(): List<CertificatePin> =
            Controller.getContext().resources.getStringArray(R.array.certificate_pins)
                .map { it.trim().split(Regex("\\s+")) }
                .filter { it.size >= 2 }
                .map { CertificatePin(it[0], it.drop(1).toTypedArray()) }
    }
}
