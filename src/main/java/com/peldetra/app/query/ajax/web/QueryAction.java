package com.peldetra.app.query.ajax.web;

import com.peldetra.core.webwork.action.BaseAction;

/**
 * 查询操作
 * 
 */
public class QueryAction extends BaseAction
{

}
