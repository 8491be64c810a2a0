/*
 * Holds the custom permission name strings for the app as constants. Each value begins with the
 * application package name, so other code can refer to these permissions by constant instead of by
 * literal.
 */
package com.norbetro.mallshop;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "com.norbetro.mallshop.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.norbetro.mallshop.permission.JPUSH_MESSAGE";
    public static final String MESSAGE = "com.norbetro.mallshop.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.norbetro.mallshop.permission.MIPUSH_RECEIVE";
  }
}
