package unnamed;

/** Where the backup tasks report to */
public interface Logger {

	/**
	 * SchedulerService writes info to standard output and error to standard error.
	 */
	public void info(String message);

	public void error(String message);

	/** Installs a newer software version, if there is one */
	public void checkForUpdate();
}
