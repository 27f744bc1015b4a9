/*
 * Wraps android.util.Log with one instance method per priority, from error down to verbose plus
 * wtf, each passing the tag and message straight through. LogConfig.getLogger hands out a shared
 * instance.
 */
package log.util;

import android.util.Log;

public class Logger {

  public void error(final String tag, final String content) {
    Log.e(tag, content);
  }

  public void warn(final String tag, final String content) {
    Log.w(tag, content);
  }

  public void info(final String tag, final String content) {
    Log.i(tag, content);
  }

  public void debug(final String tag, final String content) {
    Log.d(tag, content);
  }

  public void verbose(final String tag, final String content) {
    Log.v(tag, content);
  }

  public void wtf(final String tag, final String content) {
    Log.wtf(tag, content);
  }
}
