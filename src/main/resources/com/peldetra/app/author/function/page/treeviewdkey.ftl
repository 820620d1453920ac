<#import "/com/peldetra/app/author/author/page/common.ftl" as a><#import "/com/peldetra/app/query/query/page/common.ftl" as q>
<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@q.page "功能 ${arg.functionid} ${arg.ctype}">
<p><a href="function!input.action?_searchname=function&functionid=${arg.functionid}&ctype=${arg.ctype}">新增</a></p>
<@c.table rows=data.functions cols=["functionid", "cname", "ctype", "url", "ordernum"]; f><#assign id = "functionid=" + f.functionid>
<#if a.next[f.ctype!]??><a href="function!treeviewdkey.action?${id}&ctype=${a.next[f.ctype]}">下级</a></#if>
<a href="function!locate.action?_searchname=function&${id}">编辑</a> <a href="function!delete.action?${id}">删除</a>
<a href="function!findsubfunction.action?${id}">查找下级</a></@c.table></@q.page>
