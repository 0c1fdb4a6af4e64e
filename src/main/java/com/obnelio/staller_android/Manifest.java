/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.obnelio.staller_android;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.obnelio.staller_android.permission.C2D_MESSAGE";
  }
}
