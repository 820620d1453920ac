package com.peldetra.framework.services.db.dialect;

/**
 * DB2's dialect; DialectDB2A400 gives its timestamp form.
 */
public abstract class DialectDB2 implements IDialect {
}
