package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Util {

	private Util() {
	}

	/** Returns the number of days of a month, given as 1 to 12 */
	public static final int getDaysInMonth(int month, int year) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months count from 0, hence month - 1.
		cal.set(year, month - 1, 1);
		// February 2024, for example, gives 29.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Returns the time stamp put before each log line */
	public static final String getLogPrefix() {
		return new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]").format(new Date());
	}
}
