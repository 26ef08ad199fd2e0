/*
 * Holds the app's custom push-message permission name as a string.
 */
package com.dradevel.mobile.gamehall.apple;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dradevel.mobile.gamehall.apple.permission.JPUSH_MESSAGE";
  }
}
