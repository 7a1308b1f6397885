package unnamed;

/** The English messages of the client */
public class Messages extends LocaleResources {

	public static final String UNZIP_EXCEPTION = "UNZIP_EXCEPTION";

	public Object[][] getContents() {
		// Each row pairs a token with its English text.
		return new Object[][] { { UNZIP_EXCEPTION,
				"The zip file could not be unzipped." } };
	}
}
