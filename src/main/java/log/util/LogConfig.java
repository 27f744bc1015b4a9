/*
 * Holds logging settings and creates one Logger on the first getLogger call, then reuses it.
 */
package log.util;

public final class LogConfig {
  public Logger logger;

  public int retryCount = 2;
  public boolean enabled = true;
  public int mode = 0;
  public LogLevel level = LogLevel.FULL;

  public Logger getLogger() {
    if (logger == null) {
      logger = new Logger();
    }

    return logger;
  }
}
