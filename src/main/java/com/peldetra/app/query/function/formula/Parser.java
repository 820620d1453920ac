package com.peldetra.app.query.function.formula;

import com.peldetra.framework.common.generator.TimeGenerator;
import com.peldetra.framework.services.function.StringToolKit;

/**
 * 默认值公式解析
 * Evaluates a search item's default value: the text as it stands, with $date replaced by today
 * (yyyy-MM-dd) and $time by now (yyyy-MM-dd HH:mm:ss). Null gives "".
 */
public class Parser {

	public String parser(String formula) throws Exception {
		return StringToolKit.formatText(formula).replace("$date", TimeGenerator.getDateStr())
				.replace("$time", TimeGenerator.getTimeStr());
	}
}
