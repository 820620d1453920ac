/*
 * Command-line entry point that loads applicationContext.xml, looks up the mgr_pagedata bean as an
 * IPageData and runs one paged transfer with it.
 */
package com.peldetra.data.transmit.exp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class PageTransmit {
	private static final Log log = LogFactory
			.getLog(PageTransmit.class);
	/**
	 * Shared static context. It is set only by init_spring, so init_spring must run before any
	 * getBean call in main.
	 */
	private static ApplicationContext ctx = null;
	/**
	 * 加载applicationContext.xml，并通过mgr_pagedata分页传输数据
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception{
		PageTransmit client=new PageTransmit();
		// FileSystemXmlApplicationContext resolves this relative name against the process working
		// directory.
		String file="applicationContext.xml";
		client.init_spring(file);
		IPageData ipagedata= (IPageData)ctx.getBean("mgr_pagedata");
		ipagedata.page_data();
		log.info("传输完成！");
	}
	
	public void init_spring(String file)throws Exception{
		ctx=new FileSystemXmlApplicationContext(file);
	}
}
