<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "日志"><p><a href="log!input.action">新增</a> <a href="log!export.action">导出</a></p>
<@c.filter action="log!browse.action" fields=["logtimebegin", "logtimeend", "personid", "personname", "orgname", "deptname",
  "functionname", "ctype"] m=data.pagemeta/>
<@c.table rows=data.logs cols=["logtime", "personname", "orgname", "deptname", "functionname", "ctype"]; r>
<a href="log!locate.action?id=${r.id}">打开</a> <a href="log!delete.action?id=${r.id}">删除</a></@c.table></@c.page>
