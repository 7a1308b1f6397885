/*
 * Drains queued upload instructions one at a time, executing each and reporting its key and value
 * to the controller. It stops early once the controller is cancelled.
 */
package unnamed;

class UploadController extends Worker {

	private Queue queue;
	private final BackupSetController controller;

	public UploadController(BackupSetController controller) {
		super(10000L);
		this.controller = controller;
		queue = new InstructionQueue();
	}

	public final void processQueue() {
		try {
			while (true) {
				if (queue.isEmpty()) {
					break;
				}
				if (BackupSetController.isCancelled(controller)) {
					return;
				}
				UploadInstruction instruct = (UploadInstruction) queue.take();

				instruct.execute();

				// Checked again after execute, so a cancelled controller is not told of an upload
				// that finished.
				if (BackupSetController.isCancelled(controller)) {
					return;
				}
				BackupSetController.onUploadDone(controller, instruct.getKey(), instruct
						.getValue());
			}

		} catch (Exception e) {
			// The first exception ends the drain and is only logged.
			controller.log.error(controller.logPrefix
					+ "[DBBackupSetScheduler.UploadController] " + "Error='"
					+ e.getMessage() + "'");
		}
	}

	public final void addInstruction(UploadInstruction instruct) {
		queue.put(instruct);
	}
}
