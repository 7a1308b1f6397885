/*
 * Called after a process ends, with that process's exit code.
 */
package unnamed;

import java.util.EventListener;

public interface ProcessListener extends EventListener {

	public void processCompleted(int exitCode);
}
