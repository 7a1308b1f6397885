package unnamed;

/** The listeners of one process */
public class ProcessListeners extends ListenerList {

	/** Tells each listener that the process ended */
	public final void processCompleted(int exitCode) {
		// The loop runs over a copy so that a listener can remove itself during its call.
		Object list[] = getListeners().toArray();
		for (int i = 0; i < list.length; i++) {
			((ProcessListener) list[i]).processCompleted(exitCode);
		}
	}
}
