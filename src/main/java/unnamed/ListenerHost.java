package unnamed;

import java.util.EventListener;

/** An object that listeners can register with */
public interface ListenerHost {

	/**
	 * Listeners are typed as EventListener, so one interface serves every kind of listener.
	 */
	public void addListener(EventListener listener);

	public void removeListener(EventListener listener);
}
