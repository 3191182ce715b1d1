package com.solvobex.helix;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 */
public final class Manifest {
  /**
   * The permission name uses the application id, not this Java package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.solvobex.balloonup.permission.C2D_MESSAGE";
  }
}
