/*
 * Describes a schedule that starts at a fixed hour and minute every day and runs for a number of
 * hours, where a duration of -1 means it has no end. getStartEvent, getActiveEvent and
 * getNextEvent each compare that time of day with the current local time of day in milliseconds.
 * Each returns an Occurrence that holds an absolute start and end, or null when nothing matches.
 */
package unnamed;

import java.util.Calendar;

public class DailySchedule extends Schedule {
	private String id;
	private String name;
	private TimeOfDay time;

	public DailySchedule() {
		// Defaults to 21:00 for 11 hours, with the current time in millis as the id.
		this(Long.toString(System.currentTimeMillis()), "Daily-Schedule", 21, 0, 11);
	}

	public DailySchedule(String id, String name, String timeHour,
			String timeMinute, String duration, String scheduleType) {
		// Integer.parseInt throws NumberFormatException if any of the three numeric fields is not
		// a number.
		this(id, name, Integer.parseInt(timeHour), Integer.parseInt(timeMinute),
				Integer.parseInt(duration), scheduleType);
	}

	public DailySchedule(String id, String name, int timeHour, int timeMinute,
			int duration) {
		this(id, name, timeHour, timeMinute, duration, "FILE");
	}

	public DailySchedule(String id, String name, int timeHour, int timeMinute,
			int duration, String scheduleType) {
		super(scheduleType);
		this.id = id;
		this.name = name;
		this.time = new TimeOfDay();
		time.setHour(timeHour);
		time.setMinute(timeMinute);
		time.setDuration(duration);
	}

	public final String getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final TimeOfDay getTime() {
		return time;
	}

	/**
	 * Schedules are equal by name alone, so two with the same name but different times count as
	 * one. hashCode keeps to the same rule.
	 */
	public final boolean equals(Object obj) {
		if (!(obj instanceof DailySchedule))
			return false;

		DailySchedule schedule = (DailySchedule) obj;
		return this.name.equals(schedule.getName());
	}

	public final int hashCode() {
		return name.hashCode();
	}

	public final String toString() {
		return name;
	}

	public final Occurrence getStartEvent() {
		Occurrence occurrence = null;
		// The time of day is measured at minute precision with the seconds dropped, while start
		// and end use absolute System.currentTimeMillis values.
		Calendar today = Calendar.getInstance();
		// get the time of now
		long nowTime = (today.get(Calendar.HOUR_OF_DAY) * 60L + today
				.get(Calendar.MINUTE))
				* 60L
				* 1000L;
		// Get the occurrence in ms
		int hour = time.getHour();
		int minute = time.getMinute();
		int duration = time.getDuration();
		long occurrenceTime = (hour * 60L + minute) * 60L * 1000L;
		long nowInMillis = System.currentTimeMillis();
		// Both bounds are inclusive and nowTime moves in whole minutes, so a 21:00 schedule
		// matches at 21:00 and at 21:01.
		if (occurrenceTime <= nowTime && nowTime <= (occurrenceTime + 60000)) {
			if (duration == -1) {
				occurrence = new Occurrence(getId(), getName(), nowInMillis, -1,
						getType());
			} else {
				// Example: 21:00 for 11 h gives endsInMillis of 32 h. At 21:01 endms is 10 h 59
				// min, and the end lies that far past now. A result over 24 h has one day taken
				// off.
				long endsInMillis = occurrenceTime + duration * 3600L * 1000L;
				long endms = endsInMillis - nowTime;

				if (endms < 0) {
					endms += 86400000;
				} else if (endms > 86400000) {
					endms -= 86400000;
				}

				long msToEnd = nowInMillis + endms;
				occurrence = new Occurrence(getId(), getName(), nowInMillis, msToEnd,
						getType());
			}
		}
		return occurrence;
	}

	public final Occurrence getActiveEvent() {
		Occurrence occurrence = null;
		Calendar today = Calendar.getInstance();
		// get the time of now
		long nowTime = (today.get(Calendar.HOUR_OF_DAY) * 60L + today
				.get(Calendar.MINUTE))
				* 60L
				* 1000L;
		// Get the occurrence in ms
		int hour = time.getHour();
		int minute = time.getMinute();
		int duration = time.getDuration();
		long occurrenceTime = (hour * 60L + minute) * 60L * 1000L;
		long nowInMillis = System.currentTimeMillis();
		if (duration == -1) {
			// With no end, the schedule counts as active only during its starting minute.
			if (occurrenceTime <= nowTime && nowTime < (occurrenceTime + 60 * 1000))
				occurrence = new Occurrence(getId(), getName(), nowInMillis, -1,
						getType());
		} else {
			// The end wraps to a time of day: 21:00 plus 11 h gives 08:00, which is below the
			// start, so the midnight branch treats the window as active after 21:00 or before
			// 08:00.
			long endsInMillis = (occurrenceTime + duration * 3600L * 1000L) % 86400000;
			long endms = endsInMillis - nowTime;

			// At 23:00 in that example endms is -15 h, so a day is added, giving 9 h until the
			// end.
			if (endms < 0) {
				endms += 86400000;
			} else if (endms > 86400000) {
				endms -= 86400000;
			}

			long msToEnd = nowInMillis + endms;
			// Check if have now overlapped midnight

			if (endsInMillis < occurrenceTime) {
				// Strict comparisons leave out the starting minute itself, which getStartEvent
				// covers.
				if (nowTime > occurrenceTime || nowTime < endsInMillis)
					occurrence = new Occurrence(getId(), getName(), nowInMillis, msToEnd,
							getType());
			} else {
				// Ending > Now
				if (occurrenceTime < nowTime && nowTime < endsInMillis)
					occurrence = new Occurrence(getId(), getName(), nowInMillis, msToEnd,
							getType());
			}

		}
		return occurrence;
	}

	public final Occurrence getNextEvent() {
		int hours = time.getHour();
		int minute = time.getMinute();
		int duration = time.getDuration();

		// Millisecond
		long occurTime = (hours * 60L + minute) * 60L * 1000L;

		// get the time of now
		Calendar today = Calendar.getInstance();
		// Unlike the other two methods, this one counts seconds. At 21:00:30 a 21:00 schedule
		// gives -30 s, so a day is added and the next start is tomorrow.
		long now = (today.get(Calendar.HOUR_OF_DAY) * 60L + today
				.get(Calendar.MINUTE))
				* 60L
				+ today.get(Calendar.SECOND);
		now = now * 1000;

		// Milliseconds from now until the occurrence
		long msToOccurrence = occurTime - now;

		// The occurrence has already passed today
		if (msToOccurrence < 0)
			msToOccurrence += 86400000; // 24 hours * 60L * 60L * 1000L;

		// The gap is added to the same Calendar reading that now came from, so both use one clock
		// value. With a -1 duration the end stays -1.
		long startAt = msToOccurrence + today.getTime().getTime();
		long msToEnd = -1;

		if (duration != -1)
			msToEnd = startAt + (duration * 3600L * 1000L); // add duration
		Occurrence occurrence = new Occurrence(getId(), getName(), startAt, msToEnd,
				getType());
		return occurrence;
	}
}
