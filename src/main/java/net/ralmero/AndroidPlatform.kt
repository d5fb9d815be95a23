/*
 * Provides the Android Platform for API 29 and later. It hands TLS extension setup and the
 * selected-protocol lookup to the first socket adapter that recognises a given SSLSocket. It uses
 * the base Platform's certificate chain cleaner when the factory supplies none, and asks the
 * system NetworkSecurityPolicy whether cleartext traffic is allowed.
 */
package net.ralmero

import adapters.CertificateChainCleanerFactory
import adapters.ConscryptSocketAdapter
import adapters.Jdk9SocketAdapter
import adapters.OpenSslSocketAdapter
import adapters.ProviderSocketAdapter
import adapters.SocketAdapter
import adapters.StandardSocketAdapter
import certs.CertificateChainCleaner
import android.os.Build
import android.security.NetworkSecurityPolicy
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

class AndroidPlatform : Platform() {

  // Only the adapters usable on this device are kept.
  private val providers = listOf<SocketAdapter>(
      StandardSocketAdapter.create(),
      ProviderSocketAdapter(ConscryptSocketAdapter.create()),
      ProviderSocketAdapter(Jdk9SocketAdapter.create()),
      ProviderSocketAdapter(OpenSslSocketAdapter.create())
  ).filter { it.isSupported() }

  /**
   * When CertificateChainCleanerFactory returns null, the cleaner comes from the base Platform.
   */
  override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner =
      CertificateChainCleanerFactory.create(trustManager)
          ?: super.buildCertificateChainCleaner(trustManager)

  override fun configureTlsExtensions(
      sslSocket: SSLSocket,
      hostname: String?,
      protocols: List<Protocol>
  ) {
    // The first matching adapter in list order wins; if no adapter matches, the socket is left
    // unchanged without error.
    providers.firstOrNull { it.matchesSocket(sslSocket) }?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  /**
   * Returns null when no kept adapter matches the socket.
   */
  override fun selectedProtocol(sslSocket: SSLSocket): String? =
      providers.firstOrNull { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)

  override fun isCleartextTrafficPermitted(hostname: String): Boolean {
    return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
  }

  companion object {

    /**
     * Computed once when the companion is initialised; on Android below API 29, createIfSupported
     * returns null.
     */
    val isSupported : Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= 29

    fun createIfSupported(): Platform? =
        if (isSupported) {
          AndroidPlatform()
        }
        else {
          null
        }
  }
}
