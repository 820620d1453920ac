/*
 * Holds private bindings, sorts and groups lists, each starting as an empty ArrayList.
 */
package com.peldetra.app.query.function;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchCriteria 检索字段
 * 关系型数据库检索通用SQL字段
 */
public class SearchCriteria
{
    private List bindings = new ArrayList();

    private List sorts = new ArrayList();

    private List groups = new ArrayList();

}
