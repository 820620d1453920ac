package com.peldetra.app.query.function;

/**
 * IPageIterator 翻页迭代接口
 */
public interface IPageIterator
{
    public final static int MAX_ROWCOUNT = 1000000;

    public final static int MIN_ROWCOUNT = 2000;

    /**
     * 初始化 执行查询 获取条数
     *
     * @param sql String
     * @param pageSize int
     * @throws Exception
     */
    public void init(String sql, int pageSize) throws Exception;

    /**
     * 跳转页
     *
     * @param sql String
     * @param page int
     * @return Page
     * @throws Exception
     */
    public Page go2Page(String sql, int page) throws Exception;

    public IPageAgent getIpageagent();

    public void setIpageagent(IPageAgent ipageagent);
}
