/*
 * Declares a single compile-time flag whose value is true.
 */
package com.newland.config;

public final class Features {
  public static final boolean enabled = true;
}
