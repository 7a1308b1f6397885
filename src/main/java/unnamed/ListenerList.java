package unnamed;

import java.util.Collection;
import java.util.EventListener;
import java.util.Vector;

public abstract class ListenerList implements ListenerHost {

	/** List of the listeners to be notified when this object changes */
	private Vector listeners = new Vector(5, 5);

	/**
	 * Provides access to the collection of listeners to communicate with them
	 */
	public final Collection getListeners() {
		// Returns the live Vector, so changes made through it alter the listener list.
		return listeners;
	}

	/** Adds a listener to this object */
	public final void addListener(EventListener listener) {
		// Duplicates are kept and notified once per entry. removeElement drops only the first
		// match.
		listeners.addElement(listener);
	}

	/** Removes a listener from this object */
	public final void removeListener(EventListener listener) {
		listeners.removeElement(listener);
	}
}
