/*
 * Runs the scheduler service against temporary home and data folders and captures System.out and
 * System.err so that each test can wait for log lines. Most tests write settings.properties with a
 * schedule set to the current hour and minute and start the service through main. They stop it by
 * creating ipc/Scheduler/stop and waiting for its stop message. The backup process prints its
 * start line, keeps ipc/BackupSet/id/running touched, and exits with code 1 once that file is
 * deleted. Two tests drive BackupSetScheduler and SpoolUploadTask directly through processQueue.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchedulerServiceTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The original streams are kept so restoreLog can put them back; without that, later tests
	 * would print into this instance's buffer.
	 */
	private final PrintStream systemOut = System.out;
	private final PrintStream systemErr = System.err;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private File home;
	private File data;

	@Before
	public void captureLog() throws IOException {
		home = temp.newFolder("home");
		data = temp.newFolder("data");
		// Autoflush makes each println reach the buffer at once, which awaitLog's polling depends
		// on.
		PrintStream capture = new PrintStream(log, true);
		System.setOut(capture);
		System.setErr(capture);
	}

	@After
	public void restoreLog() {
		System.setOut(systemOut);
		System.setErr(systemErr);
		// Replays the captured output to the real console so it stays visible after the test.
		systemOut.print(log.toString());
	}

	/**
	 * Polls every 100 ms for up to 200 rounds, about 20 seconds, then fails with the missing text
	 * in the message.
	 */
	private void awaitLog(String text) throws InterruptedException {
		for (int i = 0; i < 200 && log.toString().indexOf(text) < 0; i++)
			Thread.sleep(100);
		assertTrue("log lacks: " + text, log.toString().indexOf(text) >= 0);
	}

	/** Starts the service with one backup set, docs, scheduled this minute */
	private void startService(String settings) throws Exception {
		Calendar now = Calendar.getInstance();
		// At 14:07 this gives "Daily,Nightly,14,7,1", and every NOW in the settings text is
		// replaced by it.
		String schedule = "Daily,Nightly," + now.get(Calendar.HOUR_OF_DAY) + ","
				+ now.get(Calendar.MINUTE) + ",1";
		FileOutputStream out = new FileOutputStream(new File(data, "settings.properties"));
		out.write(("backupSets=docs\ndocs.name=Documents\n" + settings.replaceAll(
				"NOW", schedule)).getBytes("ISO-8859-1"));
		out.close();
		SchedulerService.main(new String[] { home.getPath(), data.getPath() });
	}

	private void stopService() throws Exception {
		new File(home, "ipc/Scheduler/stop").createNewFile();
		awaitLog("Scheduler stopped.");
	}

	@Test
	public void serviceRunsScheduledBackupUntilStopped() throws Exception {
		// schedule.1 is malformed, so the test checks that it is reported as unreadable while
		// schedule.2 still starts the backup.
		startService("docs.schedule.1=Daily,Broken\ndocs.schedule.2=NOW\n");
		awaitLog("Backing up backup set docs (FILE) of " + data.getPath());
		assertTrue(log.toString().indexOf("docs.schedule.1=Daily,Broken cannot be read") >= 0);
		assertTrue(log.toString().indexOf("[Documents] This backup job will be interrupted if it still runs after") >= 0);
		assertTrue(new File(home, "ipc/Scheduler/running").exists());

		stopService();
		awaitLog("Interrupt running backup");
		// Exit code 1 is what the backup process returns when it finds its running file deleted,
		// which shows that stopping interrupted it.
		awaitLog("[Documents] Backup process completed with exit code 1");
		assertFalse(new File(home, "ipc/BackupSet/docs/running").exists());
		assertFalse(new File(home, "ipc/Scheduler/running").exists());
		assertFalse(new File(home, "ipc/Scheduler/stop").exists());
	}

	@Test
	public void backupOfAnotherComputerIsSkipped() throws Exception {
		startService("docs.computer=another-computer.invalid\ndocs.schedule.1=NOW\n");
		awaitLog("[Documents] Skipping scheduled backup on this computer.");
		stopService();
		assertFalse(new File(home, "ipc/BackupSet/docs").exists());
	}

	@Test
	public void newerSoftwareIsInstalledBeforeTheBackup() throws Exception {
		File update = new File(temp.getRoot(), "update.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(update));
		zip.putNextEntry(new ZipEntry("lib/version.txt"));
		zip.close();
		// The archive's timestamp is set an hour ahead so that it is later than the files already
		// installed.
		update.setLastModified(System.currentTimeMillis() + 3600000L);

		startService("downloadMode=Auto\nupdateUrl=" + update.toURI() + "\ndocs.schedule.1=NOW\n");
		awaitLog("Start running backup");
		assertTrue(new File(home, "lib/version.txt").exists());
		// The update must be logged before the backup starts, so its index must be the smaller
		// one.
		assertTrue(log.toString().indexOf("Updated the software") < log.toString()
				.indexOf("Start running backup"));
		stopService();
	}

	@Test
	public void missedBackupRunsAtOnce() throws Exception {
		new File(data, "settings.properties").createNewFile();
		AppConfig.getInstance().load(new File(data, "settings.properties"));
		Vector schedules = new Vector();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The daily time is twelve hours away, so only the expected start set ten minutes back
		// (600000 ms) can cause an immediate run.
		schedules.add(new DailySchedule("docs.schedule.1", "Nightly", (hour + 12) % 24, 0, -1));
		BackupSetInfo info = new BackupSetInfo("docs", "Documents", "FILE", schedules);
		BackupMonitor monitor = new BackupMonitor();
		long missed = System.currentTimeMillis() - 600000L;
		monitor.setExpectedStart("docs", missed);
		SchedulerService service = new SchedulerService(home, data);
		BackupSetScheduler scheduler = new BackupSetScheduler(new BackupContext(home, data,
				service, new ProcessRunner()), info, service, new BackupOptions(false), monitor);

		scheduler.processQueue();
		awaitLog("Backing up backup set docs");
		assertTrue(log.toString().indexOf("The backup due at " + new Date(missed) + " was missed") >= 0);
		// After the missed run starts, the monitor's expected start must move into the future.
		assertTrue(monitor.getExpectedStart("docs") > System.currentTimeMillis());
		// A second pass must not report the miss again, so the first and last index of "was
		// missed" have to be equal.
		scheduler.processQueue();
		assertEquals(log.toString().indexOf("was missed"), log.toString().lastIndexOf("was missed"));

		// Deleting the running file ends the backup process so that it does not outlive the test.
		new File(home, "ipc/BackupSet/docs/running").delete();
		awaitLog("exit code 1");
	}

	@Test
	public void spooledFilesAreUploadedUntilCancelled() throws Exception {
		File spool = new File(data, "db/SpoolMSSQLData");
		File upload = new File(data, "db/UploadMSSQLData");
		spool.mkdirs();
		new File(spool, "a.dat").createNewFile();
		new File(spool, "b.dat").createNewFile();
		SchedulerService service = new SchedulerService(home, data);
		SpoolUploadTask task = new SpoolUploadTask(new BackupContext(home, data, service,
				new ProcessRunner()), new BackupSetInfo("db", "Database", "MSSQL", new Vector()),
				service, new BackupOptions(false), new BackupMonitor());

		task.processQueue();
		task.start();
		awaitLog("[Database] Uploaded a.dat");
		awaitLog("[Database] Uploaded b.dat");
		assertTrue(new File(upload, "a.dat").exists() && new File(upload, "b.dat").exists());
		assertEquals(0, spool.list().length);

		// After cancel and stopWorker, a newly spooled file must stay in the spool folder even
		// after another processQueue.
		task.cancel();
		task.stopWorker();
		new File(spool, "c.dat").createNewFile();
		task.processQueue();
		Thread.sleep(11000L); // longer than the upload interval
		assertTrue(new File(spool, "c.dat").exists());
	}
}
