/*
 * Defines two logging levels, FULL and NONE; LogConfig defaults to FULL.
 */
package log.util;

public enum LogLevel {
  FULL, NONE;
}
