/*
 * Keeps listeners in insertion order. On dispatch it wraps the object in one ChangeEvent and
 * passes that event to each listener in turn.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventDispatcher implements ListenerHost {

	private LinkedList listeners = new LinkedList();

	public final void dispatch(Object object) {
		ChangeEvent changeEvent = new ChangeEvent(this, object);
		// Works on a snapshot, so listeners added or removed during a dispatch do not affect the
		// current round.
		Object list[] = listeners.toArray();

		for (int i = 0; i < list.length; i++) {
			// addListener accepts any EventListener, but every entry must be a ChangeListener or
			// this cast fails.
			ChangeListener target = (ChangeListener) list[i];
			target.onChange(changeEvent);
		}
	}

	public final void addListener(EventListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(EventListener listener) {
		listeners.remove(listener);
	}
}
