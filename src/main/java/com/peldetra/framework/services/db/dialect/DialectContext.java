/*
 * Holds one static, shared dialect; DialectDB2A400's constructor assigns it.
 */
package com.peldetra.framework.services.db.dialect;

public class DialectContext {

  public static IDialect idialect;
}
