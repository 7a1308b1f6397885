package unnamed;

import java.io.File;
import java.io.IOException;

/** A flag kept as a file: set while the file exists */
public class FileMarker {

	private final File file;

	public FileMarker(File file) {
		this.file = file;
	}

	public final void set() throws IOException {
		// The parent folders are created first so createNewFile does not fail on a missing folder.
		// A file that already exists is left as it is.
		file.getParentFile().mkdirs();
		file.createNewFile();
	}

	public final void clear() {
		file.delete();
	}

	public final boolean isSet() {
		return file.exists();
	}
}
