package unnamed;

import java.util.Calendar;

/**
 * Finds the day of a month that words such as "Last" "Weekday" or "First"
 * "Friday" name.
 */
public class MonthCalculator {

	private final int month;
	private final int year;

	/** month is 0 to 11 */
	public MonthCalculator(MonthlySchedule schedule, int month, int year) {
		this.month = month;
		this.year = year;
	}

	/**
	 * Returns the local midnight of the day, or -1 when a word is not one of
	 * MonthlySchedule.dayTypes and MonthlySchedule.weekOrdinals.
	 */
	public final long findDayMillis(String dayType, String weekOrdinal) {
		int type = indexOf(MonthlySchedule.dayTypes, dayType);
		int ordinal = indexOf(MonthlySchedule.weekOrdinals, weekOrdinal);
		if (type < 0 || ordinal < 0)
			return -1;
		// The last word of weekOrdinals means keep scanning and return the final match of the
		// month.
		boolean last = ordinal == MonthlySchedule.weekOrdinals.length - 1;
		Calendar cal = Calendar.getInstance();
		// clear drops the time of day, so every result is a local midnight.
		cal.clear();
		cal.set(year, month, 1);
		// Util counts months from 1 to 12 and this class from 0 to 11, hence the +1.
		int days = Util.getDaysInMonth(month + 1, year);
		long found = -1;
		int count = 0;
		for (int day = 1; day <= days; day++) {
			cal.set(Calendar.DAY_OF_MONTH, day);
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			boolean weekend = dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
			// dayTypes: Day, Weekday, Weekend, then Sunday (1) to Saturday (7)
			if (type == 0 || (type == 1 && !weekend) || (type == 2 && weekend)
					|| type - 2 == dayOfWeek) {
				found = cal.getTimeInMillis();
				count++;
				// An ordinal at index i returns the (i+1)th matching day, so index 2 returns the
				// third match.
				if (!last && count == ordinal + 1)
					return found;
			}
		}
		// If an ordinal other than the last runs past the month's matches, the result is -1.
		return last ? found : -1;
	}

	private static int indexOf(String[] words, String word) {
		for (int i = 0; i < words.length; i++) {
			if (words[i].equals(word))
				return i;
		}
		return -1;
	}
}
