package com.peldetra.app.query.function;

/**
 * IPageAgent 页面代理接口
 */
public interface IPageAgent
{
    /**
     * 通过sql语句和页码,获取当前信息
     *
     * @param sql String
     * @param page int
     * @param pageSize int
     * @return ListChunk
     * @throws Exception
     */
    public ListChunk getList(String sql, int page, int pageSize) throws Exception;
}
