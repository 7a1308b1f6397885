package unnamed;

/** The start of a schedule and its duration in hours, -1 for none */
public class TimeOfDay {

	/**
	 * The fields are stored as given, with no range checks.
	 */
	private int hour;
	private int minute;
	private int duration;

	public final int getHour() {
		return hour;
	}

	public final void setHour(int hour) {
		this.hour = hour;
	}

	public final int getMinute() {
		return minute;
	}

	public final void setMinute(int minute) {
		this.minute = minute;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}
}
