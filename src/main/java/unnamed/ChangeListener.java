/*
 * Receives a ChangeEvent that carries the new value of its source.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener extends EventListener {

	public void onChange(ChangeEvent event);
}
