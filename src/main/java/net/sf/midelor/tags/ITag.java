package net.sf.midelor.tags;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

public interface ITag {
	/**
	 * Parse the excel tag as comment text and replace it in the cell. 
	 * 
	 * @param webctx Web context for the Excel page.
	 * @param sheet HSSFSheet instance.
	 * @param row HSSFRow instance.
	 * @param tagCell Parsed cell to read settings. Check <code>hasEndTag()</code> to know if a start or a end tag
	 * @return If this is not a cell that delimits the scope of this tag, returns null. Otherwise returns
	 * 	an array of two integers with the rows and the columns to skip to the end of the scope of the tag. 
	 */
	public int[] parseTag(Object webctx, HSSFSheet sheet, HSSFRow row, HSSFCell tagCell);
	/**
	 * When true, parseTag is called for both start and end cells, and tagCell must be checked to
	 * tell which one it is.
	 */
	public boolean hasEndTag();
	public String getTagName();
}
