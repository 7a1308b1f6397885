package unnamed;

/**
 * The options of one backup set, read from its id.lowMemory setting.
 */
public class BackupOptions {

	private final boolean lowMemory;

	public BackupOptions(boolean lowMemory) {
		this.lowMemory = lowMemory;
	}

	/** The backup process runs with less memory */
	public final boolean isLowMemory() {
		return lowMemory;
	}
}
