/*
 * IOException for unzip failures; the no-argument form reads its message from a shared Messages
 * instance.
 */
package unnamed;

import java.io.IOException;

public class UnzipException extends IOException {
  private static final Messages messages = new Messages();
  
  public UnzipException() {
    this(messages.getString(Messages.UNZIP_EXCEPTION));
  }
  
  public UnzipException(String message) {
    super(message);
  }
}
