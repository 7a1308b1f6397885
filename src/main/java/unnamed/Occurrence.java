package unnamed;

/**
 * A period of time when one schedule is active. An endTime of -1 means the
 * period has no end.
 */
public class Occurrence {

	public final String id;
	public final String name;
	/**
	 * Start and end times are milliseconds on the same scale as System.currentTimeMillis.
	 */
	public final long startTime;
	public final long endTime;
	public final String type;

	public Occurrence(String id, String name, long startTime, long endTime,
			String type) {
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.type = type;
	}
}
