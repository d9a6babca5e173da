/*
 * Keeps one alias-to-pair map behind a JCA provider: install registers the provider and empties
 * the map, Generator fills it, Store reads it, and load and save copy it to and from a file by
 * Java serialization. Since install clears the map, load must come after install.
 */
package com.quanefen.sight

import android.security.keystore.KeyGenParameterSpec
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.Provider
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration

/**
 * The device's part that Robolectric leaves out: the "AndroidKeyStore" provider, holding the RSA
 * key pairs made with a KeyGenParameterSpec under their alias; the start runner keeps them in a
 * file between starts, as a device keeps its key store.
 */
object DeviceKeyStore {
    /**
     * The provider creates Generator and Store by class name, so they reach this map through the
     * enclosing object rather than through their own fields.
     */
    private val pairs = HashMap<String, KeyPair>()

    fun install() {
        pairs.clear()
        // Removed first because addProvider does nothing for a name already registered, so a
        // second install would otherwise keep the earlier provider.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "device key store") {
            init {
                // The JCA builds these classes reflectively from the names given here, which needs
                // them public with a no-argument constructor.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyPairGenerator.RSA", Generator::class.java.name)
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    fun load(file: File) {
        // A missing file leaves the map unchanged; pairs read from it replace any held under the
        // same alias.
        if (file.isFile) ObjectInputStream(file.inputStream()).use { pairs.putAll(it.readObject() as Map<String, KeyPair>) }
    }

    /**
     * A plain HashMap copy is written, so the file holds a snapshot of the pairs at the time of
     * saving.
     */
    fun save(file: File) = ObjectOutputStream(file.outputStream()).use { it.writeObject(HashMap(pairs)) }

    class Generator : KeyPairGeneratorSpi() {
        private var alias = ""

        override fun initialize(keysize: Int, random: SecureRandom?) { throw UnsupportedOperationException("needs a KeyGenParameterSpec") }

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }

        /**
         * addProvider puts this provider last, so getInstance here gets an earlier provider's RSA
         * generator rather than this class; each call replaces any pair under the alias.
         */
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().also { pairs[alias] = it }
    }

    /** The pair's certificate as far as the app reads it: its public key. */
    private class PairCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey() = key
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey?) = Unit
        override fun verify(key: PublicKey?, sigProvider: String?) = Unit
        override fun toString() = "certificate of $key"
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.let { PairCertificate(it.public) }
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = engineGetCertificate(alias)?.let { arrayOf(it) }
        /**
         * The date is that of the query, not of generation, since the pairs keep no timestamp.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in pairs) Date() else null
        /**
         * Entries come only from Generator; setting keys or certificates directly is refused.
         */
        override fun engineSetKeyEntry(alias: String, key: Key?, password: CharArray?, chain: Array<out Certificate>?) { throw UnsupportedOperationException() }
        override fun engineSetKeyEntry(alias: String, key: ByteArray?, chain: Array<out Certificate>?) { throw UnsupportedOperationException() }
        override fun engineSetCertificateEntry(alias: String, cert: Certificate?) { throw UnsupportedOperationException() }
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(pairs.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in pairs
        override fun engineSize() = pairs.size
        override fun engineIsKeyEntry(alias: String) = alias in pairs
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
    }
}
