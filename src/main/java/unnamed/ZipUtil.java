/*
 * Extracts every entry of a zip stream into a destination directory, checking each resolved path
 * against that directory before anything is created or written. Directory entries are created,
 * file entries copied and given the entry's time, and if no entry was processed a warning goes to
 * standard output. Closing the zip stream in finally also closes the stream the caller passed in.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
  private ZipUtil() {
  }
  public static final void unzip(InputStream is, File destDir) throws IOException {
    BufferedInputStream bi = new BufferedInputStream(is);
    ZipInputStream zi = new ZipInputStream(bi);
    ZipEntry ze = null;
    boolean notExtracted = true;
    try {
      while ((ze = zi.getNextEntry()) != null) {
        String entryName = ze.getName();
        if (ze.isDirectory()) {
          File f = new File(destDir, entryName);
          checkInsideDir(destDir, f);
          // A plain file in the way is deleted so mkdirs can make the directory.
          if (f.exists() && f.isFile())
            f.delete();
          f.mkdirs();
        } else {
          File f = new File(destDir, entryName);
          checkInsideDir(destDir, f);
          writeEntry(zi, f);
          f.setLastModified(ze.getTime());
        }
        // Stays true for an empty archive, and also when the first entry throws, since finally
        // still runs.
        notExtracted = false;
      }
    } finally {
      if (notExtracted) {
        String warnPrefix = Util.getLogPrefix() + "[UnZip.unzip][Warn] ";
        System.out.println(warnPrefix + " No files have been unzipped to '" + destDir.getAbsolutePath() + "'. Please make sure that the zip file being unzipped :");
        System.out.println(warnPrefix + "  - is not empty");
        System.out.println(warnPrefix + "  - is compressed by NORMAL method");
        System.out.println(warnPrefix + "  - doesn't have multiple files spanning option enabled.");
      }
      zi.close();
    }
  }
  // Rejects entries whose path resolves outside the target directory.
  private static void checkInsideDir(File destDir, File f) throws IOException {
    String destPath = destDir.getCanonicalPath();
    String entryPath = f.getCanonicalPath();
    // The trailing separator stops a target like /out from accepting /outside/x; the directory
    // itself is allowed.
    String destPrefix = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
    if (!entryPath.equals(destPath) && !entryPath.startsWith(destPrefix))
      throw new IOException("Zip entry is outside the target directory: " + f.getPath());
  }
  private static final void writeEntry(ZipInputStream zi, File f) throws IOException {
    File parentDirFile = new File(f.getParent());
    if (parentDirFile != null && !parentDirFile.exists())
      parentDirFile.mkdirs();
    OutputStream fos = new BufferedOutputStream(new FileOutputStream(f));
    try {
      int bufSiz = 16384;
      byte[] buf = new byte[bufSiz];
      int count = -1;
      while ((count = zi.read(buf)) != -1)
        fos.write(buf, 0, count);
    } finally {
      // Only the file stream is closed; the zip stream stays open for the next entry.
      fos.close();
    }
  }
}
