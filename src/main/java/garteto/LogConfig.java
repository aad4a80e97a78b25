/*
 * Holds a single mutable static switch, which is true by default.
 */
package garteto;

public final class LogConfig {
  public static boolean _enable = true;
}
