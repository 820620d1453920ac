/*
 * Loads Excel templates as web application resources, resolving each template path through the
 * servlet context; a missing resource yields null.
 */
package net.sf.midelor.webwork;

import java.io.InputStream;

import javax.servlet.ServletContext;

public class WebappExcelLoader implements ExcelLoader {
	private final ServletContext servletContext;
	
	public WebappExcelLoader(ServletContext servletContext) {
		this.servletContext = servletContext;
	}
	
	@Override
	public InputStream getExcel(String templatePath) {
		return servletContext.getResourceAsStream(templatePath);
	}

}
