/*
 * Console experiments for building and rewriting SQL text; main only runs test. test assembles a
 * nested report query in a StringBuffer and prints it. append_text turns each line of a text file
 * into a sql.append(...) Java statement. regex_jdk and regex build patterns that find or replace
 * $-placeholders in SQL, and regex also rewrites a select list into count(0).
 */
package com.garredex.develop.tools;

import com.peldetra.framework.services.db.SQLParser;
import com.peldetra.framework.services.function.StringToolKit;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Test {

	public static void main(String[] args) throws Exception {
	    test();
	}

	public static void test() throws Exception {
		// cdate is concatenated straight into the quoted literals of every subquery, and goes
		// through SQLParser.charValue only in the final filter.
		String cdate = "2009-5-10";
		StringBuffer sql = new StringBuffer();
		sql.append(" select * \n");
		sql.append("   from \n");
		sql.append(" ( \n");
		// isnull(..., 0) turns products that have no left-join match into zero weights, so the
		// outer filter compares numbers rather than nulls.
		sql.append(" select d.cdate,d.cno, d.cname,d.pname, isnull(a.dayweight, 0) dayweight, isnull(b.monthweight, 0) monthweight, isnull(c.yearweight, 0) yearweight \n");
		sql.append("  from \n");
		sql.append(" ( \n");
		// Subquery d holds up to 100 products, each tagged with the same cdate literal so the
		// joins can match on cdate as well as on product name.
		sql.append(" select top 100 '"+cdate+"' cdate, p.cno,p.cname,p.pname,p.ptype \n");
		sql.append("   from t_app_product p \n");
		sql.append("  where 1 = 1  \n");
		sql.append("  order by pname, ptype \n");
		sql.append(" ) d \n");
		sql.append("   left join \n");
		sql.append(" ( \n");
		sql.append(" select '"+cdate+"' cdate, b.productname, sum(b.amount) dayweight \n");
		sql.append("   from  t_app_purchasedoc a,t_app_purchasedoc_record b    \n");
		sql.append("  where 1 = 1  \n");
		sql.append("    and a.cno = b.transno   \n");
		// datediff(dd, ...) = 0 keeps only records created on cdate itself.
		sql.append("    and datediff(dd,createtime,'"+cdate+"')= 0 \n");
		sql.append("    group by productname \n");
		sql.append(" ) a \n");
		sql.append("     on d.cdate = a.cdate  \n");
		sql.append("    and d.cname = a.productname  \n");
		sql.append("   left join \n");
		sql.append(" ( \n");
		sql.append(" select '"+cdate+"' cdate, b.productname, sum(b.amount) monthweight \n");
		sql.append("   from t_app_purchasedoc a,t_app_purchasedoc_record b  \n");
		sql.append("  where 1 = 1  \n");
		sql.append("    and a.cno = b.transno \n");
		// Requiring no later day and the same month gives month-to-date totals; the year subquery
		// does the same with yy for year-to-date.
		sql.append("    and datediff(dd,createtime,'"+cdate+"') >= 0 \n");
		sql.append("    and datediff(mm,createtime,'"+cdate+"') = 0 \n");
		sql.append("  group by productname \n");
		sql.append(" ) b \n");
		sql.append("     on d.cdate = b.cdate \n");
		sql.append("    and d.cname = b.productname  \n");
		sql.append("   left join \n");
		sql.append(" ( \n");
		sql.append(" select '"+cdate+"' cdate, b.productname, sum(b.amount) yearweight \n");
		sql.append("   from t_app_purchasedoc a,t_app_purchasedoc_record b  \n");
		sql.append("  where 1 = 1  \n");
		sql.append("    and a.cno = b.transno  \n");
		sql.append("    and datediff(dd,createtime,'"+cdate+"') >= 0 \n");
		sql.append("    and datediff(yy,createtime,'"+cdate+"') = 0 \n");
		sql.append("  group by productname \n");
		sql.append(" ) c \n");
		sql.append("     on d.cdate = c.cdate  \n");
		sql.append("    and d.cname = c.productname  \n");
		sql.append("  where 1 = 1 \n");
		sql.append(" ) as a \n");
		sql.append(" \n");
		sql.append("  where 1 = 1 \n");
		// Products with zero in all three periods are dropped.
		sql.append("    and (a.dayweight >0 or a.monthweight > 0 or a.yearweight>0) \n");
		// The extra date filter is appended only when StringToolKit.isBlank reports cdate as
		// non-blank.
		if (!StringToolKit.isBlank(cdate)) {
			sql.append(" and datediff(dd, a.cdate,"+SQLParser.charValue(cdate)+") = 0 ");
		}

		System.out.println(sql.toString());
	}

	public static void append_text() throws Exception {

		String record = new String();
		DataInputStream in = new DataInputStream(new FileInputStream(new File("d:\\test.txt")));


		while (true) {

		 // DataInputStream.readLine returns null at end of stream, which is the only exit from the
		 // loop.
		 record = in.readLine();
		 if (record == null) {
			 break;
		 }

		 StringToolKit.isBlank(record);
		 // The Java literal "\\n" prints a backslash and n, so the generated code carries a
		 // newline escape; a line "from t" prints sql.append( "from t \n");
		 System.out.println("sql.append( \"" + record+ " \\n\");");
		}

		in.close();
	}

	public static void regex_jdk() {
	    String arg = "cname";
	    String argtype = "0";
	    String argvalue = "";

	    String record = new String();
	     String str_pattern = "";
	    if (StringToolKit.isBlank(argvalue)) {
	      // With a blank argvalue, the pattern matches a whole condition "and <arg> <op> $<arg>",
	      // where op is =, like, > or <; the replaceAll turns each dot in arg into \. so a.cname
	      // is matched literally.
	      str_pattern =  "and\\s+" + arg.replaceAll("\\.","\\\\.") + "\\s*(\\=|like|\\>|\\<)\\s*\\$" + arg.replaceAll("\\.", "\\\\.");
	    }else{
	      // With a value present, only the placeholder $<arg> is matched, so it can be replaced by
	      // the value.
	      str_pattern =  "\\$" + arg.replaceAll("\\.", "\\\\.");
	    }

	    String str_match = " select * from t_app_product where 1 = 1 and id>$id and cname like $cname and cname like $cname ";

	    Pattern pattern = null;
	    try {
	      pattern = Pattern.compile(str_pattern);
	    }
	    catch (Exception e) {
	      System.out.println(e);
	    }

	     // If compile failed, pattern is still null here and this call throws
	     // NullPointerException.
	     Matcher matcher = pattern.matcher(str_match);
	    // 执行到下一个匹配项
	     if (matcher.find()){
	       // matcher.group() 与 matcher.group(0) 等同，为此次匹配的全部字符
	       System.out.println(matcher.group());
	       // The first pattern has one capturing group, the operator, so this prints 1; find
	       // reports only the first "and cname like $cname".
	       System.out.println(matcher.groupCount());
	     }
	  }

	public static void regex() {
	    String arg = "a.cname";
	    String argtype = "0";
	    String argvalue = "123";

	    String record = new String();

	    String str_pattern = "";
	    if (StringToolKit.isBlank(argvalue)) {
	      str_pattern =  "and\\s+" + arg.replaceAll("\\.","\\\\.") + "\\s*(\\=|like|\\>|\\<)\\s*\\$" + arg.replaceAll("\\.", "\\\\.");
	    }else{
	      str_pattern =  "\\$" + arg.replaceAll("\\.", "\\\\.");
	    }

	    // String-typed ("0") non-blank values pass through SQLParser.charValue before
	    // substitution.
	    if ("0".equals(argtype) && !StringToolKit.isBlank(argvalue)) {
	       argvalue = SQLParser.charValue(argvalue);
	    }

	    String str_match = "select a.id, a.cname, id from t_app_product a where 1 = 1 and a.id>$a.id and a.cname = $a.cname ";
	    System.out.println("begin.");
	    // replaceAll swaps every $a.cname for the value; $a.id does not match \$a\.cname and stays
	    // untouched.
	    System.out.println(str_match.replaceAll(str_pattern,argvalue));
	    System.out.println("end.");

	    // Matches select followed by * or by a comma list of alias.column entries ending in
	    // alias.column or a bare column, then from; "a.id, a.cname, id" fits as two alias entries
	    // plus bare id.
	    str_pattern = "select\\s+(\\*|(\\w+\\.\\w+\\,\\s*)*((\\w+\\.\\w+\\s*)|(\\w+\\s*)))\\s+from";

	    System.out.println("begin.");
	    // replaceFirst yields "select count(0) from t_app_product a where ..." and keeps the rest
	    // of the query intact.
	    System.out.println(str_match.replaceFirst(str_pattern, "select count(0) from "));
	    System.out.println("end.");

	  }
}
