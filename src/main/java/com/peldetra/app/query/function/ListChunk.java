package com.peldetra.app.query.function;

import java.util.List;

/**
 * ListChunk 列表块
 * The rows of one chunk of a longer list, with the number of rows of the whole list.
 */
public class ListChunk
{
    private List list;

    private int rowcount;

    public ListChunk(List list, int rowcount)
    {
        this.list = list;
        this.rowcount = rowcount;
    }

    public List getList()
    {
        return list;
    }

    public int getRowcount()
    {
        return rowcount;
    }
}
