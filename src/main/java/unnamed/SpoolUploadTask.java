/*
 * A BackupSetController built from the same five arguments that adds two table names, fixed once
 * by the static initializer.
 */
package unnamed;

public class SpoolUploadTask extends BackupSetController {
  private static final String spoolTableName;
  private static final String uploadTableName;
  
  public SpoolUploadTask(BackupContext backupContext, BackupSetInfo backupSetInfo, Logger logger, BackupOptions backupOptions, BackupMonitor backupMonitor) {
    super(backupContext, backupSetInfo, logger, backupOptions, backupMonitor);
  }
  
  public final String getSpoolTableName() {
    return spoolTableName;
  }
  
  public final String getUploadTableName() {
    return uploadTableName;
  }
  
  static  {
    // Each replace changes only the leading letter, the only lowercase match in its string.
    spoolTableName = "spoolMSSQLData".replace('s', 'S');
    uploadTableName = "uploadMSSQLData".replace('u', 'U');
  }
}
