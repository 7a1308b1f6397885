/*
 * Stand-in for the JSSE 1.0 interface com.sun.net.ssl.X509TrustManager, which
 * later JDKs dropped and no registry serves. It holds the three methods that
 * CaCertTrustManager implements.
 */
package com.sun.net.ssl;

import java.security.cert.X509Certificate;

/**
 * Unlike the JSSE 1.0 interface, this one does not extend com.sun.net.ssl.TrustManager.
 */
public interface X509TrustManager {

	public boolean isClientTrusted(X509Certificate[] chain);

	public boolean isServerTrusted(X509Certificate[] chain);

	public X509Certificate[] getAcceptedIssuers();
}
