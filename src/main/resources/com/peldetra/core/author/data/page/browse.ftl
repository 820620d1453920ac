<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "数据定义"><p><a href="data!input.action">新增</a></p>
<@c.table rows=data.datas cols=["dataid", "cname", "ctype", "context", "tableid", "queryid"]; r>
<a href="data!locate.action?dataid=${r.dataid}">打开</a> <a href="data!delete.action?dataid=${r.dataid}">删除</a></@c.table></@c.page>
