/*
 * Moves a spooled file into its upload folder by renaming it. getKey gives the file name and
 * getValue the new path; BackupSetController logs both and uses the key to remove the file from
 * its queued set.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/** Moves one spooled file into the upload folder */
public class UploadInstruction {

	private final File file;
	private final File uploadDir;

	public UploadInstruction(File file, File uploadDir) {
		this.file = file;
		this.uploadDir = uploadDir;
	}

	public final void execute() throws IOException {
		uploadDir.mkdirs();
		if (!file.renameTo(new File(uploadDir, file.getName())))
			throw new IOException("Cannot move " + file + " to " + uploadDir);
	}

	public final String getKey() {
		return file.getName();
	}

	public final String getValue() {
		return new File(uploadDir, file.getName()).getPath();
	}
}
