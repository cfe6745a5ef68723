/*
 * Holds permission name strings as constants, one under the app's package and one under
 * android.permission.
 */
package com.quarafen;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.quarafen.permission.MIPUSH_RECEIVE";
    public static final String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";
  }
}
