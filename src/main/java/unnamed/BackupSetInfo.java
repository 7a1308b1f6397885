package unnamed;

import java.util.Vector;

/** A backup set and its schedules */
public class BackupSetInfo {

	private final String id;
	private final String name;
	private final String type;
	private final Vector schedules;

	public BackupSetInfo(String id, String name, String type, Vector schedules) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.schedules = schedules;
	}

	/**
	 * Reads the backup sets named by the setting backupSets, each with its
	 * schedules id.schedule.1, id.schedule.2, ... A schedule that cannot be read
	 * is logged and skipped.
	 */
	public static final Vector loadAll(AppConfig config, Logger log) {
		Vector backupSets = new Vector();
		String ids = config.getSetting("backupSets");
		if (ids == null)
			return backupSets;
		// Ids are comma separated and trimmed, so "a, b" gives the ids a and b.
		String[] idList = ids.split(",");
		for (int i = 0; i < idList.length; i++) {
			String id = idList[i].trim();
			Vector schedules = new Vector();
			// Schedules are read from number 1 until the first missing number. With 1, 2 and 4
			// set, only 1 and 2 are read.
			for (int n = 1;; n++) {
				String key = id + ".schedule." + n;
				String line = config.getSetting(key);
				if (line == null)
					break;
				// A Daily line needs the type and four more fields, a Monthly line the type and
				// seven. Too few fields makes p[n] throw, and the catch below handles it.
				String[] p = line.split(",");
				try {
					if ("Daily".equals(p[0]))
						schedules.add(new DailySchedule(key, p[1], p[2], p[3], p[4], "FILE"));
					else if ("Monthly".equals(p[0]))
						schedules.add(new MonthlySchedule(p[1], key, p[2], p[3], p[4], p[5],
								p[6], p[7], "FILE"));
					else
						throw new IllegalArgumentException("unknown schedule type");
				} catch (RuntimeException ex) {
					// Only this schedule is skipped; the set and its other schedules are still
					// loaded.
					log.error("Schedule " + key + "=" + line + " cannot be read: " + ex);
				}
			}
			// A set without a type setting is a FILE set.
			String type = config.getSetting(id + ".type");
			backupSets.add(new BackupSetInfo(id, config.getSetting(id + ".name"),
					type == null ? "FILE" : type, schedules));
		}
		return backupSets;
	}

	public final String getBackupSetId() {
		return id;
	}

	public final String getBackupSetName() {
		return name;
	}

	/** FILE or MSSQL */
	public final String getType() {
		return type;
	}

	/** Returns the occurrence of the first schedule that is starting now */
	public final Occurrence getStartingOccurrence() {
		// Schedules are checked in list order, so the first match wins when two start together.
		for (int i = 0; i < schedules.size(); i++) {
			Occurrence occurrence = ((Schedule) schedules.get(i)).getStartEvent();
			if (occurrence != null)
				return occurrence;
		}
		return null;
	}

	/** Returns the occurrence of the first schedule that is active now */
	public final Occurrence getActiveOccurrence() {
		for (int i = 0; i < schedules.size(); i++) {
			Occurrence occurrence = ((Schedule) schedules.get(i)).getActiveEvent();
			if (occurrence != null)
				return occurrence;
		}
		return null;
	}

	/** Returns the earliest next occurrence of all schedules, null if none */
	public final Occurrence getNextOccurrence() {
		Occurrence next = null;
		for (int i = 0; i < schedules.size(); i++) {
			Occurrence occurrence = ((Schedule) schedules.get(i)).getNextEvent();
			// The comparison is strict, so on a tie the schedule that comes first in the list is
			// kept.
			if (occurrence != null && (next == null || occurrence.startTime < next.startTime))
				next = occurrence;
		}
		return next;
	}
}
