<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "查询定义"><p><a href="query!input.action">新增</a></p>
<@c.table rows=data.querys cols=["id", "tableid", "csql", "cfilterfield", "cfilterfieldtype"]; r>
<a href="query!locate.action?id=${r.id}">打开</a> <a href="query!delete.action?id=${r.id}">删除</a></@c.table></@c.page>
