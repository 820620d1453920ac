/*
 * Copies each configured table from the reader bean to the writer bean. The target table has the
 * same name as the source and is emptied first. main builds the Spring context, takes the reader,
 * the writer, the parser class names and the table list from it, and instantiates the write parser
 * by reflection. For each table marked for transfer it reads all rows into memory, deletes the
 * target's contents, and inserts the rows one by one through the writer with that parser.
 */
package com.peldetra.data.transmit.exp;

import com.peldetra.data.transmit.exp.parser.IParser;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.StringToolKit;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class Transmit {
	private static final Log log = LogFactory
			.getLog(Transmit.class);
	private static ApplicationContext ctx = null;
	private static String parser_read=null;
	private static String parser_write=null;
	/**
	 * 将配置的各表数据通过读取器读出，再通过写入器写入
	 * 需要配置1、读取器mgr_read
	 *        2、写入器mgr_write
	 *        3、字段解析器类名parser_read,parser_write，写入时使用parser_write
	 *        4、需要传输的表名tables，每项格式为"表名,Y"，第二项为Y时才传输
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception{
		Transmit client=new Transmit();
		String file="applicationContext.xml";
		client.init_spring(file);
		IReaddata ireaddata= (IReaddata)ctx.getBean("mgr_read");
		IWritedata iwritedata=(IWritedata)ctx.getBean("mgr_write");
		parser_read=(String)ctx.getBean("parser_read");
		parser_write=(String)ctx.getBean("parser_write");
		// The bean holds a class name. The class must have a public no-argument constructor and
		// implement IParser, or main fails before any table is processed.
		IParser iparser_write=(IParser)Class.forName(parser_write).newInstance();		
        List tables=(List)ctx.getBean("tables");
        for(int i=0 ;i<tables.size();i++){
        	try{
        		// An entry without a comma has no table[1], so it throws inside the try. It is
        		// logged as a failure for that entry, and the loop moves on to the next table.
        		String[] table=StringToolKit.split((String)tables.get(i),",");
        		if("Y".equals(table[1])){
        	        // The read finishes before the delete runs, so a failed read leaves the target
        	        // table untouched.
        	        List datas=ireaddata.get_data(table[0]);
        	        iwritedata.deletecurrenttable(table[0]);
        	        //写入之前先删除当前表中所有数据
        	        String[] names=(String[])datas.get(0);
        	        String[] types=(String[])datas.get(1);
        	        DynamicObject obj=new DynamicObject();
        	        // Rows start at index 2 because entries 0 and 1 hold the names and type arrays
        	        // set up by the reader.
        	        for(int j=2;j<datas.size();j++){
        	        	obj=(DynamicObject)datas.get(j);
        	        	String[] values=obj.getFormatAttrArray(names);
        		        iwritedata.insert_data(iparser_write,names,types,values,table[0]);
        	        }
        		}
        	}catch(Exception e){
        		// The failure is caught per table, so the other tables still run. A failure during
        		// inserts leaves the target with the rows inserted before it.
        		log.info((String)tables.get(i)+":数据传输异常错误！");        		
        	}
        	// This completion line is logged for every entry, including entries not marked Y and
        	// entries whose transfer failed.
        	log.info((String)tables.get(i)+":数据传输完成！");        		
        }
        log.info("传输完成！");
	}
	
	public void init_spring(String file)throws Exception{
		ctx=new FileSystemXmlApplicationContext(file);
	}
}
