/*
 * Waits on the service timer in steps of up to two seconds until the service is stopped or the
 * stop marker appears. It then clears both markers and shuts the service down, ignoring any
 * exception from shutdown.
 */
package unnamed;

public class SchedulerThread extends Thread {

	private final SchedulerService service;

	public SchedulerThread(SchedulerService service, String name) {
		super(name);
		this.service = service;
	}

	public final void run() {
		do {
			SchedulerService.getTimer(service).awaitMillis(2 * 1000);
		} while (!SchedulerService.isStopped(service)
				&& !SchedulerService.getSchedulerFiles(service).isStopRequested());
		SchedulerService.getSchedulerFiles(service).clearStopMarker();
		SchedulerService.getSchedulerFiles(service).clearRunningMarker();
		try {
			SchedulerService.shutdown(service);
		} catch (Exception ex) {
		}
	}
}
