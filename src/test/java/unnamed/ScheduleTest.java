/*
 * Tests daily and monthly schedules against the current clock, and MonthCalculator against fixed
 * months. Most schedules are built relative to now, so their start, active and next results are
 * predictable whenever the tests run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Assume;
import org.junit.Test;

public class ScheduleTest {

	private static final long HOUR = 3600000L;

	/**
	 * Shifts the current hour and minute by hoursFromNow, wrapping at 24; for example, at 23:10,
	 * daily(2, d) starts at 01:10.
	 */
	private static DailySchedule daily(int hoursFromNow, int duration) {
		Calendar now = Calendar.getInstance();
		return new DailySchedule("id", "Nightly",
				(now.get(Calendar.HOUR_OF_DAY) + hoursFromNow) % 24,
				now.get(Calendar.MINUTE), duration);
	}

	@Test
	public void dailyScheduleStartsInItsMinuteWithItsWindow() {
		Occurrence start = daily(0, 2).getStartEvent();
		assertNotNull(start);
		assertEquals(2 * HOUR, start.endTime - start.startTime);
		// A duration of -1 gives an occurrence with no end.
		assertEquals(-1, daily(0, -1).getStartEvent().endTime);
		// Starting in an hour means the schedule is not starting now.
		assertNull(daily(1, 2).getStartEvent());
	}

	@Test
	public void dailyScheduleIsActiveInItsWindow() {
		// Without a duration, for the minute of its start
		assertNotNull(daily(0, -1).getActiveEvent());
		// Started 22 hours ago, ends in an hour: the window runs past midnight
		assertNotNull(daily(2, 23).getActiveEvent());
		// Started 22 hours ago with a one-hour window, so it ended 21 hours ago.
		assertNull(daily(2, 1).getActiveEvent());
	}

	@Test
	public void dailyNextEventIsWithinADay() {
		long now = System.currentTimeMillis();
		Occurrence next = daily(1, 3).getNextEvent();
		// The next start falls after now and at most a day ahead; its window is the 3-hour
		// duration.
		assertTrue(next.startTime > now && next.startTime <= now + 24 * HOUR);
		assertEquals(3 * HOUR, next.endTime - next.startTime);
	}

	private static long midnight(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear zeroes the time fields, so the result is local midnight.
		cal.clear();
		cal.set(year, month, day);
		return cal.getTimeInMillis();
	}

	@Test
	public void monthPatternsFindTheirDay() {
		MonthCalculator december = new MonthCalculator(null, Calendar.DECEMBER, 2026);
		// In December 2026 the 1st is a Tuesday, so the first Friday is the 4th and the third
		// weekend day is Saturday the 12th; the 31st is a Thursday and so the last weekday.
		assertEquals(midnight(2026, Calendar.DECEMBER, 31), december.findDayMillis("Weekday", "Last"));
		assertEquals(midnight(2026, Calendar.DECEMBER, 4), december.findDayMillis("Friday", "First"));
		assertEquals(midnight(2026, Calendar.DECEMBER, 12), december.findDayMillis("Weekend", "Third"));
		// 2026 is not a leap year, so the last day of February is the 28th.
		assertEquals(midnight(2026, Calendar.FEBRUARY, 28), new MonthCalculator(null,
				Calendar.FEBRUARY, 2026).findDayMillis("Day", "Last"));
		assertEquals(-1, december.findDayMillis("Fortnight", "First"));
	}

	@Test
	public void monthlyScheduleStartsTodayAndUnknownWordsHaveNoNextEvent() {
		Calendar now = Calendar.getInstance();
		MonthlySchedule today = new MonthlySchedule("Title", "key",
				Integer.toString(now.get(Calendar.DAY_OF_MONTH)), "First", "Day",
				Integer.toString(now.get(Calendar.HOUR_OF_DAY)),
				Integer.toString(now.get(Calendar.MINUTE)), "1", "FILE");
		assertNotNull(today.getStartEvent());
		// A schedule on day 0 with the words Fifth and Friday must yield no next occurrence.
		assertNull(new MonthlySchedule("Title", "key", "0", "Fifth", "Friday", "8", "0",
				"-1", "FILE").getNextEvent());
	}

	@Test
	public void monthlyScheduleIsActiveThroughItsWindowUnderItsTitle() {
		Calendar now = Calendar.getInstance();
		// Started yesterday, in this month, and runs for 48 hours
		Assume.assumeTrue(now.get(Calendar.DAY_OF_MONTH) > 1);
		Occurrence active = new MonthlySchedule("Title",
				Integer.toString(now.get(Calendar.DAY_OF_MONTH) - 1), "First", "Day",
				Integer.toString(now.get(Calendar.HOUR_OF_DAY)), "0", "48").getActiveEvent();
		assertNotNull(active);
		// The occurrence carries the schedule's title as its id.
		assertEquals("Title", active.id);
	}
}
