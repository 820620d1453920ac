<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "功能"><p><a href="function!tree.action">目录</a> <a href="function!browse.action">全部</a></p>
<#if data.pagemeta??><@c.filter action="function!browse.action" fields=["functionid", "cname", "ctype", "url"] m=data.pagemeta/></#if>
<@c.table rows=data.functions cols=["functionid", "cname", "ctype", "url", "ordernum"]; r><#assign q = "?superfunctionid=" + r.functionid>
<a href="function!locate.action?functionid=${r.functionid}">打开</a> <a href="function!browsesubfunction.action${q}">下级</a>
<a href="function!input.action${q}">新增下级</a> <a href="function!findsubfunction.action${q}">查找下级</a>
<a href="function!delete.action?functionid=${r.functionid}">删除</a></@c.table></@c.page>
