/*
 * A flag that threads can block on until another thread sets it with signal; reset clears it, and
 * both wake every waiter. Interrupts end a wait silently.
 */
package unnamed;

public class Signal {
  private boolean flag;
  
  public Signal() {
    this.flag = false;
  }
  
  /**
   * Waits once, so any notifyAll, including one from reset, ends it.
   */
  public final synchronized void await() {
    if (this.flag)
      return; 
    try {
      wait();
    } catch (InterruptedException interruptedException) {}
  }
  
  public final synchronized void awaitMillis(long millis) {
    if (millis <= 0L)
      return; 
    if (this.flag)
      return; 
    try {
      final long MIN = 60000L;
      // Long waits are split into slices of at most one minute.
      if (millis >= MIN) {
        long currentTimeMillis = System.currentTimeMillis();
        // For 150,000 ms the slices are 60,000, 60,000, then about 30,000, with the flag checked
        // after each.
        long deadlineMillis = currentTimeMillis + millis;
        while (true) {
          long diffMillis = deadlineMillis - System.currentTimeMillis();
          if (diffMillis <= 0L)
            break; 
          if (diffMillis > MIN) {
            wait(MIN);
            if (this.flag)
              return; 
            continue;
          } 
          wait(diffMillis);
          if (this.flag)
            return; 
          break;
        } 
      } else {
        wait(millis);
      } 
    } catch (InterruptedException interruptedException) {}
  }
  
  public final synchronized void signal() {
    this.flag = true;
    notifyAll();
  }
  
  public final synchronized void reset() {
    this.flag = false;
    notifyAll();
  }
  
  public final synchronized boolean isSignaled() {
    return this.flag;
  }
}
