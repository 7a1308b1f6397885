package unnamed;

import com.sun.net.ssl.X509TrustManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Trusts certificate chains, each certificate signed by the next, that reach a
 * certificate signed by the backup CA, whose own certificate is in the java
 * trust store, or a certificate from the java trust store.
 */
class CaCertTrustManager implements X509TrustManager {
	private X509Certificate[] trustedCerts = null;

	public CaCertTrustManager() {
		locateKeyStore();
	}

	/**
	 * Client chains are checked by exactly the same rules as server chains.
	 */
	public final boolean isClientTrusted(X509Certificate cert[]) {
		return isServerTrusted(cert);
	}

	public final boolean isServerTrusted(X509Certificate cert[]) {
		if (cert != null) {
			// Check the certificates in the chain, each signed by the next. If one is
			// signed by the trusted CA, or is a trusted one, treat sever as trusted
			for (int i = 0; (cert != null) && (i < cert.length); i++) {
				X509Certificate theCertificate = cert[i];
				if (i > 0 && !isSignedBy(cert[i - 1], theCertificate)) {
					return false;
				}
				// The issuer name is compared as a whole string, ignoring case. A DN with
				// different formatting or ordering falls through to the exact-match branch.
				if ("EmailAddress=ca@backupvendor.example, CN=Example CA, OU=Certificate Authority, O=Example Company Limited, L=Hong Kong, ST=Hong Kong SAR, C=CN"
						.equalsIgnoreCase(theCertificate.getIssuerDN().getName())) {
					// The CA's own certificate must be in the trust store and have signed it
					for (int j = 0; (trustedCerts != null) && (j < trustedCerts.length); j++) {
						if (isSignedBy(theCertificate, trustedCerts[j])) {
							return true;
						}
					}
				} else {
					// Check list of certs we trust to see if this is the cert the server
					// sent.
					for (int j = 0; (trustedCerts != null) && (j < trustedCerts.length); j++) {
						if (theCertificate.equals(trustedCerts[j])) {
							return true;
						}
					}
				}
			}
		}

		// Reached for a null or empty chain, or when no certificate met either rule.
		return false;
	}

	private static boolean isSignedBy(X509Certificate cert, X509Certificate issuer) {
		// Any failure counts as "not signed": a bad signature, an unsuitable key, or a null
		// issuer.
		try {
			cert.verify(issuer.getPublicKey());
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * This method returns the list of certificates that are trusted for
	 * authenticating peers.
	 * 
	 * @return <code>X509Certificate[]</code> an array of certificates accepted
	 *         for authenticating peers.
	 */
	public final X509Certificate[] getAcceptedIssuers() {
		// Returns null if no store was loaded. The array may contain null slots.
		return (trustedCerts);
	}

	/**
	 * This method locates the java certificate database file, either the file
	 * named by javax.net.ssl.trustStore, jssecacerts or cacerts, and loads it to
	 * create a list of certificates to trust for authenticating the host.
	 */
	private final void locateKeyStore() {
		File kFile = null;

		String javaPath = System.getProperty("java.home");
		String jssefile = javaPath + File.separator + "lib" + File.separator
				+ "security" + File.separator + "jssecacerts";
		String jfile = javaPath + File.separator + "lib" + File.separator
				+ "security" + File.separator + "cacerts";
		String trustStorePath = System.getProperty("javax.net.ssl.trustStore");

		// The javax.net.ssl.trustStore property wins even when its file is missing; the store then
		// loads no certificates at all.
		if (trustStorePath != null) {
			kFile = new File(trustStorePath);
		} else if ((new File(jssefile)).exists()) {
			kFile = new File(jssefile);
		} else if ((new File(jfile)).exists()) {
			kFile = new File(jfile);
		}

		loadCertificates(kFile);
	}

	/**
	 * This method loads the java keystore and creates a list of trusted
	 * <code>X509Certificate</code>.
	 * 
	 * @param kStore
	 *          a <code>File</code> that points to the java keystore
	 */
	private final void loadCertificates(File kStore) {
		Enumeration ksEnum;

		// trustedCerts stays null, so every chain is rejected.
		if (kStore == null || !kStore.exists()) {
			// Store file does not exists return and continue without trusted
			// certs
			return;
		}

		try {
			KeyStore ks = KeyStore.getInstance("JKS", "SUN");
			// With a null password, KeyStore.load skips the integrity check.
			ks.load(new FileInputStream(kStore), null);

			// Sized from the alias count before filling. Entries that hold no certificate leave
			// null slots, which never match.
			trustedCerts = new X509Certificate[ks.size()];
			int nCtr = 0;
			if (ks.size() == 0) {
				// Empty KeyStore continue
				return;
			}
			ksEnum = ks.aliases();

			while (ksEnum.hasMoreElements()) {
				String alias = (String) ksEnum.nextElement();
				trustedCerts[nCtr] = (X509Certificate) ks.getCertificate(alias);
				nCtr++;
			}
		} catch (Exception ex) {
			// On failure trustedCerts may be null or only partly filled; the error is only
			// printed.
			System.err
					.println("Could not load java cacerts file [" + kStore.toString()
							+ "]");
		}
	}
}
