/*
 * Models a schedule that recurs monthly at a set hour and minute, with a duration in hours where
 * -1 means no end time. Constructors parse the numbers from strings and give each schedule a key
 * that alone drives equality, hashing, toString and getName. Each query reads the clock anew:
 * getStartEvent answers only in the first minute after the start, getActiveEvent while the window
 * is open, and getNextEvent with the coming start. The day comes either from a fixed day of this
 * month or from MonthCalculator.findDayMillis, and the time of day is added to it.
 */
package unnamed;

import java.util.Calendar;

/**
 * A dayOfMonth of 0 means the day is chosen by dayPattern and weekOrdinal through MonthCalculator;
 * any other value fixes a calendar day.
 */
public class MonthlySchedule extends Schedule {
  public static final String[] dayTypes = new String[] {
      "Day", "Weekday", "Weekend", "Sunday", 
      "Monday", "Tuesday", "Wednesday", "Thursday", 
      "Friday", "Saturday" };
  
  public static final String[] weekOrdinals = new String[] {
      "First", "Second", "Third", "Fourth", 
      "Last" };
  
  private String title;
  
  private String key;
  
  private int dayOfMonth;
  
  private String weekOrdinal;
  
  private String dayPattern;
  
  private TimeOfDay timeOfDay = new TimeOfDay();
  
  public MonthlySchedule() {
    // Defaults to day 1 at 08:00 with no end; since the day is not 0, the week ordinal and day
    // pattern given here are not used to find the day.
    this("Monthly-Schedule", "1", "First", "Friday", "8", "0", "-1");
  }
  
  public MonthlySchedule(String title, String dayOfMonth, String weekOrdinal, String dayPattern, String hour, String minute, String duration) {
    this(title, dayOfMonth, weekOrdinal, dayPattern, hour, minute, duration, "FILE");
  }
  
  public MonthlySchedule(String title, String dayOfMonth, String weekOrdinal, String dayPattern, String hour, String minute, String duration, String type) {
    // The key is the creation time in milliseconds, so two schedules made in the same millisecond
    // get equal keys and compare equal.
    this(title, Long.toString(System.currentTimeMillis()), dayOfMonth, weekOrdinal, dayPattern, hour, minute, duration, type);
  }
  
  /**
   * super(type) runs first; any non-numeric day, hour, minute or duration string then makes
   * Integer.parseInt throw NumberFormatException and no schedule is built.
   */
  public MonthlySchedule(String title, String key, String dayOfMonth, String weekOrdinal, String dayPattern, String hour, String minute, String duration, String type) {
    super(type);
    this.title = title;
    this.key = key;
    this.dayOfMonth = Integer.parseInt(dayOfMonth);
    this.weekOrdinal = weekOrdinal;
    this.dayPattern = dayPattern;
    this.timeOfDay.setHour(Integer.parseInt(hour));
    this.timeOfDay.setMinute(Integer.parseInt(minute));
    this.timeOfDay.setDuration(Integer.parseInt(duration));
  }
  
  public final TimeOfDay getTimeOfDay() {
    return this.timeOfDay;
  }
  
  public final int getDayOfMonth() {
    return this.dayOfMonth;
  }
  
  public final String getWeekOrdinal() {
    return this.weekOrdinal;
  }
  
  public final String getDayPattern() {
    return this.dayPattern;
  }
  
  public final String getTitle() {
    return this.title;
  }
  
  public final String getName() {
    return this.key;
  }
  
  public final boolean equals(Object object) {
    if (!(object instanceof MonthlySchedule))
      return false; 
    MonthlySchedule sch = (MonthlySchedule)object;
    return this.key.equals(sch.getName());
  }
  
  public final int hashCode() {
    return this.key.hashCode();
  }
  
  public final String toString() {
    return this.key;
  }
  
  /**
   * The Occurrence carries the current instant as its start, not the scheduled start; its end is
   * counted from the scheduled start.
   */
  public final Occurrence getStartEvent() {
    int startHour = this.timeOfDay.getHour();
    int startMin = this.timeOfDay.getMinute();
    int durationHours = this.timeOfDay.getDuration();
    Calendar now = Calendar.getInstance();
    int thisMonth = now.get(Calendar.MONTH);
    int thisYear = now.get(Calendar.YEAR);
    int today = now.get(Calendar.DAY_OF_MONTH);
    long todayTimeMillis = now.getTime().getTime();
    if (this.dayOfMonth != 0) {
      int schedDayOfMonth = this.dayOfMonth;
      Calendar cal = Calendar.getInstance();
      // The calendar starts from the current instant, so it stays in this month and year; its
      // milliseconds are not cleared.
      cal.set(Calendar.DAY_OF_MONTH, schedDayOfMonth);
      cal.set(Calendar.HOUR_OF_DAY, startHour);
      cal.set(Calendar.MINUTE, startMin);
      cal.set(Calendar.SECOND, 0);
      long startDateTimeMillis = cal.getTime().getTime();
      // Once this month's day has passed, the start moves forward by the day count
      // Util.getDaysInMonth returns for thisMonth + 1, as Calendar months count from 0; for day 5
      // checked on the 20th, the 5th is moved ahead by that count times 86,400,000 ms.
      if (today > schedDayOfMonth)
        startDateTimeMillis += 86400000L * Util.getDaysInMonth(thisMonth + 1, thisYear); 
      // Both bounds are inclusive: with a start at 08:00:00 a check at 08:00:45 returns an
      // Occurrence, while one at 08:01:30 falls through to null.
      if (startDateTimeMillis <= todayTimeMillis && todayTimeMillis <= startDateTimeMillis + 60000L) {
        if (durationHours == -1)
          return new Occurrence(getTitle(), getName(), todayTimeMillis, -1L, getType()); 
        return new Occurrence(getTitle(), getName(), todayTimeMillis, startDateTimeMillis + 3600000L * durationHours, getType());
      } 
    } else {
      // The calculator is given this schedule and the current month and year; the hour and minute
      // are then added to the millisecond value it returns for the chosen day.
      MonthCalculator calculator = new MonthCalculator(this, thisMonth, thisYear);
      long todayMillis = calculator.findDayMillis(this.dayPattern, this.weekOrdinal);
      // For 08:30 this adds 8 × 3,600,000 + 30 × 60,000 = 30,600,000 ms.
      long startDateTimeMillis = todayMillis + 3600000L * startHour + startMin * 60L * 1000L;
      if (startDateTimeMillis <= todayTimeMillis && todayTimeMillis <= startDateTimeMillis + 60000L) {
        if (durationHours == -1)
          return new Occurrence(getTitle(), getName(), todayTimeMillis, -1L, getType()); 
        return new Occurrence(getTitle(), getName(), todayTimeMillis, startDateTimeMillis + 3600000L * durationHours, getType());
      } 
    } 
    return null;
  }
  
  /**
   * Unlike getStartEvent, a schedule with a duration stays active from its start to its end, both
   * inclusive, and the returned end is that end.
   */
  public final Occurrence getActiveEvent() {
    int startHour = this.timeOfDay.getHour();
    int startMin = this.timeOfDay.getMinute();
    int durationHours = this.timeOfDay.getDuration();
    Calendar now = Calendar.getInstance();
    int thisMonth = now.get(Calendar.MONTH);
    int thisYear = now.get(Calendar.YEAR);
    int today = now.get(Calendar.DAY_OF_MONTH);
    long todayTimeMillis = now.getTime().getTime();
    if (this.dayOfMonth != 0) {
      int schedDayOfMonth = this.dayOfMonth;
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.DAY_OF_MONTH, schedDayOfMonth);
      cal.set(Calendar.HOUR_OF_DAY, startHour);
      cal.set(Calendar.MINUTE, startMin);
      cal.set(Calendar.SECOND, 0);
      long startDateTimeMillis = cal.getTime().getTime();
      // This month's start stays while its window is still open.
      if (today > schedDayOfMonth && startDateTimeMillis + 3600000L * durationHours < todayTimeMillis)
        startDateTimeMillis += 86400000L * Util.getDaysInMonth(thisMonth + 1, thisYear); 
      // With no duration the window is only the first minute and its bounds are strict: exactly at
      // the start, or exactly 60,000 ms later, gives null.
      if (durationHours == -1) {
        if (startDateTimeMillis >= todayTimeMillis || todayTimeMillis >= startDateTimeMillis + 60000L)
          return null; 
        return new Occurrence(getTitle(), getName(), todayTimeMillis, -1L, getType());
      } else {
        // A start at 08:00 with duration 2 ends at 10:00, and every check from 08:00 through 10:00
        // returns an Occurrence.
        long endDateTimeMillis = startDateTimeMillis + 3600000L * durationHours;
        if (startDateTimeMillis <= todayTimeMillis && todayTimeMillis <= endDateTimeMillis)
          return new Occurrence(getTitle(), getName(), todayTimeMillis, endDateTimeMillis, 
              getType()); 
      } 
    } else {
      MonthCalculator calculator = new MonthCalculator(this, thisMonth, thisYear);
      long todayMillis = calculator.findDayMillis(this.dayPattern, this.weekOrdinal);
      // Same start as in getStartEvent, written as total minutes: (60 × 8 + 30) × 60,000 for
      // 08:30.
      long startDateTimeMillis = todayMillis + (60L * startHour + startMin) * 60L * 1000L;
      if (durationHours == -1) {
        if (startDateTimeMillis >= todayTimeMillis || todayTimeMillis >= startDateTimeMillis + 60000L)
          return null; 
        return new Occurrence(getTitle(), getName(), todayTimeMillis, -1L, getType());
      } else {
        long endDateTimeMillis = startDateTimeMillis + 3600000L * durationHours;
        if (startDateTimeMillis <= todayTimeMillis && todayTimeMillis <= endDateTimeMillis)
          return new Occurrence(getTitle(), getName(), todayTimeMillis, endDateTimeMillis, 
              getType()); 
      } 
    } 
    return null;
  }
  
  /**
   * Here the Occurrence starts at the scheduled start rather than the current instant, and its end
   * is -1 when the duration is -1.
   */
  public final Occurrence getNextEvent() {
    Occurrence occurrence;
    int startHour = this.timeOfDay.getHour();
    int startMin = this.timeOfDay.getMinute();
    int durationHours = this.timeOfDay.getDuration();
    Calendar now = Calendar.getInstance();
    int thisMonth = now.get(Calendar.MONTH);
    int thisYear = now.get(Calendar.YEAR);
    long todayTimeMillis = now.getTime().getTime();
    // This branch needs a positive day; unlike the other queries, a negative day goes to the
    // MonthCalculator branch.
    if (this.dayOfMonth > 0) {
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.DAY_OF_MONTH, this.dayOfMonth);
      cal.set(Calendar.HOUR_OF_DAY, startHour);
      cal.set(Calendar.MINUTE, startMin);
      cal.set(Calendar.SECOND, 0);
      // Cleared so the start lies on a whole minute.
      cal.set(Calendar.MILLISECOND, 0);
      long startDateTimeMillis = cal.getTime().getTime();
      // A start even one millisecond in the past is moved forward by the same day-count shift as
      // in getStartEvent.
      if (startDateTimeMillis < todayTimeMillis)
        startDateTimeMillis += 86400000L * Util.getDaysInMonth(thisMonth + 1, thisYear); 
      long endDateTimeMillis = (durationHours == -1) ? -1L : (startDateTimeMillis + 3600000L * durationHours);
      occurrence = new Occurrence(getTitle(), getName(), startDateTimeMillis, endDateTimeMillis, 
          getType());
    } else {
      MonthCalculator calculator = new MonthCalculator(this, thisMonth, thisYear);
      long todayMillis = calculator.findDayMillis(this.dayPattern, this.weekOrdinal);
      // A result of -1 from findDayMillis makes the method return null rather than build a start
      // from it.
      if (todayMillis == -1L)
        return null; 
      long startDateTimeMillis = todayMillis + (60L * startHour + startMin) * 60L * 1000L;
      // Already past this month's occurrence: look at the following month.
      if (startDateTimeMillis < todayTimeMillis) {
        // Month 11 is December in Calendar numbering, so it rolls over to January of the next
        // year.
        if (thisMonth == 11) {
          thisMonth = 0;
          thisYear++;
        } else {
          thisMonth++;
        } 
        calculator = new MonthCalculator(this, thisMonth, thisYear);
        todayMillis = calculator.findDayMillis(this.dayPattern, this.weekOrdinal);
        if (todayMillis == -1L)
          return null; 
        startDateTimeMillis = todayMillis + (60L * startHour + startMin) * 60L * 1000L;
      } 
      long endDateTimeMillis = (durationHours == -1) ? -1L : (startDateTimeMillis + 3600000L * durationHours);
      occurrence = new Occurrence(getTitle(), getName(), startDateTimeMillis, endDateTimeMillis, 
          getType());
    } 
    return occurrence;
  }
}
