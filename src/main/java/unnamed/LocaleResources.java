/*
 * Defines locale constants with parallel tables of language codes and charset names, plus a lookup
 * that reads one string from a resource bundle in English. getLocalizedString uses the bundle name
 * passed to the constructor, or the runtime class name when none was given. It falls back to the
 * token itself when the bundle or the key is missing.
 */
package unnamed;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocaleResources extends ListResourceBundle {

	// Initialize supported locales
	public static final Locale US = Locale.US;
	public static final Locale TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
	public static final Locale SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
	public static final Locale FRANCE = Locale.FRANCE;
	public static final Locale NETHERLANDS = new Locale("nl", "NL");
	public static final Locale DENMARK = new Locale("da", "DK");
	public static final Locale GERMANY = Locale.GERMAN;
	public static final Locale ITALY = Locale.ITALIAN;
	public static final Locale SPAIN = new Locale("es", "ES");
	public static final Locale ICELAND = new Locale("is", "IS");
	public static final Locale ROMANIA = new Locale("ro", "RO");
	public static final Locale SWEDEN = new Locale("sv", "SE");
	public static final Locale CZECH_REPUBLIC = new Locale("cs", "CZ");
	public static final Locale NORWAY = new Locale("no", "NO");
	public static final Locale JAPAN = new Locale("ja", "JP");
	public static final Locale KOREA = new Locale("ko", "KR");
	public static final Locale INDONESIA = new Locale("id", "ID");
	public static final Locale MALAYSIA = new Locale("ms", "MY");
	public static final Locale VIETNAM = new Locale("vi", "VN");
	public static final Locale THAILAND = new Locale("th", "TH");
	public static final Locale THAI_THAILAND = new Locale("th_TH", "TH");
	public static final Locale SAUDI_ARABIA = new Locale("ar", "SA");
	public static final Locale ISRAEL = new Locale("he", "IL");
	public static final Locale INDIA = new Locale("hi", "IN");
	public static final Locale BRAZIL = new Locale("pt", "BR");
	public static final Locale GREECE = new Locale("el", "GR");
	public static final Locale RUSSIA = new Locale("ru", "RU");
	public static final Locale TURKEY = new Locale("tr", "TR");
	public static final Locale UKRAINE = new Locale("uk", "UA");
	public static final Locale SLOVENIA = new Locale("sl", "SI");

	/**
	 * Every lookup uses this English locale, whatever locale the caller works in.
	 */
	private static Locale defaultLocale = Locale.ENGLISH;
	private String bundleName = null;

	/**
	 * localeCodes, locales and charsets are parallel, and entry i of each belongs together, so all
	 * three must keep the same length (32) and order. For example, index 3, zh_CN, pairs with
	 * SIMPLIFIED_CHINESE and gb2312. Both spellings of each Chinese code map to the same locale
	 * and charset.
	 */
	protected static final String[] localeCodes = { "en", "zh_TW", "zh-tw",
			"zh_CN", "zh-cn", "fr", "nl", "da", "de", "it", "es", "ro", "is", "sv",
			"cs", "no", "ja", "ko", "id", "ms", "vi", "th", "th_TH", "ar", "he",
			"hi", "pt", "el", "ru", "tr", "uk", "sl" };

	protected static final Locale[] locales = { US, TRADITIONAL_CHINESE,
			TRADITIONAL_CHINESE, SIMPLIFIED_CHINESE, SIMPLIFIED_CHINESE, FRANCE,
			NETHERLANDS, DENMARK, GERMANY, ITALY, SPAIN, ROMANIA, ICELAND, SWEDEN,
			CZECH_REPUBLIC, NORWAY, JAPAN, KOREA, INDONESIA, MALAYSIA, VIETNAM,
			THAILAND, THAI_THAILAND, SAUDI_ARABIA, ISRAEL, INDIA, BRAZIL, GREECE,
			RUSSIA, TURKEY, UKRAINE, SLOVENIA };

	protected static final String[] charsets = { "iso-8859-1", "big5", "big5",
			"gb2312", "gb2312", "iso-8859-1", "iso-8859-1", "iso-8859-1",
			"iso-8859-1", "iso-8859-1", "iso-8859-1", "iso-8859-2", "iso-8859-1",
			"iso-8859-1", "iso-8859-2", "iso-8859-1", "iso-2022-jp", "iso-2022-kr",
			"iso-8859-1", "iso-8859-1", "iso-8859-1", "iso-8859-1", "TIS620",
			"iso-8859-6", "iso-8859-8", "iso-8859-1", "iso-8859-1", "iso-8859-7",
			"iso-8859-5", "iso-8859-9", "iso-8859-5", "iso-8859-2" };

	private static int idCounter = 0;

	public LocaleResources() {
	}

	public LocaleResources(String bundleName) {
		super();
		this.bundleName = bundleName;
	}

	/**
	 * Returns an empty table, so a subclass must supply the key and value pairs that
	 * ResourceBundle lookups read.
	 */
	public Object[][] getContents() {
		return (new Object[][] {});
	}

	public final String getLocalizedString(String token) {
		//
		// Look the token up in the bundle for the default locale ( English);
		// a missing token is returned as it is
		//
		String bundle = getBundleName();
		String rawStr = null;

		try {
			// getBundle throws MissingResourceException when no bundle of that name exists, and
			// getString throws it for an unknown key. Both cases land in the catch and return the
			// token unchanged.
			ResourceBundle rsrcBundle = ResourceBundle.getBundle(bundle,
					defaultLocale);

			if (rsrcBundle == null) {
				rawStr = "Resourse '" + bundle + " ' for "
						+ defaultLocale.toString() + " not found.";
			} else {
				rawStr = rsrcBundle.getString(token);
			}
		} catch (MissingResourceException e) {
			rawStr = token;
		}
		return rawStr;
	}

	/**
	 * Synchronized on the class so that concurrent callers each get a distinct value: "0", "1" and
	 * so on, counting from class loading.
	 */
	protected static final synchronized String nextId() {
		return Integer.toString(idCounter++);
	}

	private final String getBundleName() {
		if (bundleName != null)
			return bundleName;

		// Without an explicit name, the fully qualified name of the runtime class becomes the
		// bundle base name, so a subclass serves as its own bundle.
		return this.getClass().getName();
	}
}
