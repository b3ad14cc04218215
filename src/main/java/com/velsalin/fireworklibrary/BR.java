package com.velsalin.fireworklibrary;

/**
 * Ids of the bindable variables of the library's data-binding layouts.
 */
public class BR {
  public static final int _all = 0;

  public static final int detailInfoInterface = 1;

  public static final int eventHandler = 2;

  public static final int pos = 3;

  public static final int video = 4;
}
