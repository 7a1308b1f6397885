/*
 * Stand-in for the backup engine, which backs up a backup set to the backup
 * server and is not rebuilt here. Run as RunBackupSet HOME id type DATA, it
 * keeps the set's status file HOME/ipc/BackupSet/id/running touched once a
 * second for BACKUP_SECONDS seconds (default 5), and ends early, interrupted,
 * when the scheduler deletes that file.
 */
import java.io.File;

public class RunBackupSet {

	public static void main(String[] args) throws InterruptedException {
		File statusFile = new File(args[0], "ipc" + File.separator + "BackupSet"
				+ File.separator + args[1] + File.separator + "running");
		String seconds = System.getenv("BACKUP_SECONDS");
		int remaining = seconds == null ? 5 : Integer.parseInt(seconds);
		System.out.println("Backing up backup set " + args[1] + " (" + args[2]
				+ ") of " + args[3]);
		for (; remaining > 0; remaining--) {
			// setLastModified fails once the file is deleted
			if (!statusFile.setLastModified(System.currentTimeMillis())) {
				System.out.println("Backup of backup set " + args[1] + " was interrupted");
				System.exit(1);
			}
			Thread.sleep(1000);
		}
		System.out.println("Backup of backup set " + args[1] + " completed");
	}
}
