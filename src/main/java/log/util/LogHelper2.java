/*
 * Declares an empty final class with no fields or methods.
 */
package log.util;

public final class LogHelper2 {
}
