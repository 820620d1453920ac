package com.peldetra.core.spring.mgr;

import com.peldetra.core.spring.jdo.DyDaoHelper;
import com.peldetra.framework.common.generator.FormatKey;
import com.peldetra.framework.services.db.dybeans.DynamicObject;
import com.peldetra.framework.services.function.Types;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GeneratorMgr extends BaseMgr {

	/**
	 * The next key: the number that csql selects (its first column, none counting as 0) plus one,
	 * zero-padded into the run of # in express, with $yy, $mm and $dd replaced by today's date.
	 * For example express "JS####" after 12 gives JS0013.
	 */
	public String getNextValue(DynamicObject obj) throws Exception {
		int next = Types.parseInt(DyDaoHelper.queryForString(getJdbcTemplate(), obj.getFormatAttr("csql")), 0) + 1;
		String express = obj.getFormatAttr("express");
		for (String part : new String[] { "yy", "MM", "dd" })
			express = express.replace("$" + part.toLowerCase(), new SimpleDateFormat(part).format(new Date()));
		int width = express.length() - express.replace("#", "").length();
		return express.replaceFirst("#+", FormatKey.format(String.valueOf(next), width));
	}
}
