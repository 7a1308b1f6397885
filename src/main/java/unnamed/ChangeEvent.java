package unnamed;

import java.util.EventObject;

/** Tells a listener the new value of its source */
public class ChangeEvent extends EventObject {

	/**
	 * The value travels with the event; the source is the object whose value changed.
	 */
	private final Object value;

	public ChangeEvent(Object source, Object value) {
		super(source);
		this.value = value;
	}

	public final Object getValue() {
		return value;
	}
}
