/*
 * Defines the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.info.neighbourhoodfirst;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.info.neighbourhoodfirst.permission.C2D_MESSAGE";
  }
}
