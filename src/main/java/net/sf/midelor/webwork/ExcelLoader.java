/*
 * Supplies a template workbook as a stream, given its path.
 */
package net.sf.midelor.webwork;

import java.io.InputStream;

public interface ExcelLoader {
	public InputStream getExcel(String templatePath);
}
