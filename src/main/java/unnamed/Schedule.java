package unnamed;

/**
 * A descriptor for a schedule
 */
public abstract class Schedule {

	private String type;

	public abstract String getName();

	/** Returns an occurrence of one currently active event */
	public abstract Occurrence getActiveEvent();

	/** Returns an event that is starting currently */
	public abstract Occurrence getStartEvent();

	public abstract Occurrence getNextEvent();

	public Schedule() {
		// The type defaults to "FILE".
		this("FILE");
	}

	public Schedule(String type) {
		this.type = type;
	}

	public final String getType() {
		return type;
	}

	/**
	 * Depends on getName of the subclass.
	 */
	public String toString() {
		return getName();
	}
}
