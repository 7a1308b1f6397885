package unnamed;

/** Which java runs the backup process */
public class JavaConfig {

	/**
	 * Set once from the settings in SchedulerService.start. A missing setting leaves a flag false.
	 */
	public static boolean usesBundledJre = false;
	public static boolean usesPackagedJre = false;
	public static boolean usesLegacyVm = false;
}
