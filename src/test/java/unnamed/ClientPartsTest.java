/*
 * Unit tests for zip extraction, message lookup, URL encoding, the certificate trust manager and
 * event dispatch. Each test builds its input in memory or in a temporary folder that the JUnit
 * rule deletes afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClientPartsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Builds a zip with a directory entry "dir/" and one entry of the given name that holds the
	 * bytes of "content".
	 */
	private static ByteArrayInputStream zip(String entryName) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		out.putNextEntry(new ZipEntry("dir/"));
		out.putNextEntry(new ZipEntry(entryName));
		out.write("content".getBytes("UTF-8"));
		out.close();
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	@Test
	public void unzipExtractsNestedEntriesAndRefusesEscapes() throws IOException {
		File dest = temp.newFolder("dest");
		ZipUtil.unzip(zip("dir/sub/file.txt"), dest);
		assertEquals("content", new String(Files.readAllBytes(new File(dest,
				"dir/sub/file.txt").toPath()), "UTF-8"));
		try {
			// An entry that climbs out of dest with ".." must make unzip throw an IOException.
			ZipUtil.unzip(zip("../evil.txt"), dest);
			fail("an entry outside the folder was extracted");
		} catch (IOException expected) {
		}
		// Checks that the escaping file was not written next to dest either.
		assertFalse(new File(temp.getRoot(), "evil.txt").exists());
	}

	@Test
	public void messagesAreLookedUpAndUnknownTokensKept() {
		String text = "The zip file could not be unzipped.";
		// UnzipException takes its message from Messages by its token.
		assertEquals(text, new UnzipException().getMessage());
		assertEquals(text, new Messages().getLocalizedString(Messages.UNZIP_EXCEPTION));
		// A token without an entry comes back unchanged instead of failing.
		assertEquals("NO_SUCH_TOKEN", new Messages().getLocalizedString("NO_SUCH_TOKEN"));
	}

	@Test
	public void urlEncoderEscapesAllButLettersAndDigits() {
		// A space becomes +, and every other byte except letters and digits becomes % with
		// lowercase hex; é is escaped as its two UTF-8 bytes, c3 and a9.
		assertEquals("a+b%2fc%3d%c3%a9%0a", UrlEncoder.encode("a b/c=\u00e9\n"));
		// Null encodes to an empty string.
		assertEquals("", UrlEncoder.encode(null));
	}

	/** A trust manager on a trust store that holds only the given certificates */
	private CaCertTrustManager trusting(X509Certificate... certs) throws Exception {
		// Builds an in-memory JKS store that holds only the given certificates.
		KeyStore keyStore = KeyStore.getInstance("JKS");
		keyStore.load(null, null);
		for (int i = 0; i < certs.length; i++)
			keyStore.setCertificateEntry("cert" + i, certs[i]);
		File store = temp.newFile();
		FileOutputStream out = new FileOutputStream(store);
		keyStore.store(out, "changeit".toCharArray());
		out.close();
		// The property points the new manager at the store only while it is constructed; clearing
		// it afterwards keeps other tests on the default store.
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		try {
			return new CaCertTrustManager();
		} finally {
			System.clearProperty("javax.net.ssl.trustStore");
		}
	}

	@Test
	public void trustManagerTrustsOnlyCertificatesOfTheTrustStore() throws Exception {
		// The default manager's accepted issuers provide real certificates to build chains from.
		X509Certificate[] trusted = new CaCertTrustManager().getAcceptedIssuers();
		X509Certificate[] chain = { trusted[0] };
		assertTrue(new CaCertTrustManager().isServerTrusted(chain));
		// With an empty store, even a chain of one trusted certificate fails the client check.
		assertFalse(trusting().isClientTrusted(chain));
		// a trusted certificate in the chain that did not sign the one below it
		assertFalse(trusting(trusted[1]).isServerTrusted(
				new X509Certificate[] { trusted[0], trusted[1] }));
	}

	@Test
	public void trustManagerTrustsTheBackupCaOnlyByItsSignature() throws Exception {
		// the backup CA, a server certificate it signed, and another
		// self-signed certificate under the backup CA's name
		X509Certificate[] certs = (X509Certificate[]) CertificateFactory
				.getInstance("X.509").generateCertificates(getClass()
						.getResourceAsStream("/vendor-certs.pem")).toArray(new X509Certificate[3]);
		// Trusts only the backup CA: the certificate it signed passes, while the self-signed one
		// under the same name fails, so trust rests on the signature and not on the name.
		CaCertTrustManager manager = trusting(certs[0]);
		assertTrue(manager.isServerTrusted(new X509Certificate[] { certs[1] }));
		assertFalse(manager.isServerTrusted(new X509Certificate[] { certs[2] }));
	}

	@Test
	public void dispatcherReachesOnlyRegisteredListeners() {
		EventDispatcher dispatcher = new EventDispatcher();
		final Object[] received = new Object[1];
		ChangeListener listener = new ChangeListener() {
			public void onChange(ChangeEvent event) {
				received[0] = event.getValue();
			}
		};
		dispatcher.addListener(listener);
		// The second dispatch, made after removal, must leave received at "first".
		dispatcher.dispatch("first");
		assertEquals("first", received[0]);
		dispatcher.removeListener(listener);
		dispatcher.dispatch("second");
		assertEquals("first", received[0]);
	}
}
