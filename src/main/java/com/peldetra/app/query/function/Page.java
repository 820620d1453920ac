package com.peldetra.app.query.function;

import java.util.List;

/**
 * Page 分页
 * The rows of page currentpage (from 1) of pagesize rows, with the paging figures the views show.
 */
public class Page extends ListChunk
{
    private int currentpage;

    private int pagesize;

    public Page(List list, int rowcount, int currentpage, int pagesize)
    {
        super(list, rowcount);
        this.currentpage = currentpage;
        this.pagesize = pagesize;
    }

    public int getCurrentpage()
    {
        return currentpage;
    }

    public int getPagesize()
    {
        return pagesize;
    }

    /** The number of pages, at least 1. */
    public int getPagecount()
    {
        return Math.max((getRowcount() + pagesize - 1) / pagesize, 1);
    }
}
