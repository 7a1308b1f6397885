package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The settings of the user, read from DATA/settings.properties */
public class AppConfig {

	/**
	 * The one shared instance; its settings stay empty until load is called.
	 */
	private static final AppConfig instance = new AppConfig();

	private Properties settings = new Properties();

	public static final AppConfig getInstance() {
		return instance;
	}

	/**
	 * Throws if the file cannot be opened or read, and the settings held before the call are kept.
	 */
	public final void load(File file) throws IOException {
		Properties loaded = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			loaded.load(in);
		} finally {
			in.close();
		}
		// The new settings replace the old ones only after the whole file was read.
		settings = loaded;
	}

	/** Returns the value of a setting, null when it is missing */
	public final String getSetting(String key) {
		return settings.getProperty(key);
	}

	/** Auto: check for a new software version before each backup */
	public final String getDownloadMode() {
		return getSetting("downloadMode");
	}

	/** The newest software as a zip */
	public final String getUpdateUrl() {
		return getSetting("updateUrl");
	}
}
