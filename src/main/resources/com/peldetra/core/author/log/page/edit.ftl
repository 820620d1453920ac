<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign f = ["logtime", "personid", "personname", "organid", "orgname", "deptid", "deptname", "functionid",
  "functionname", "ctype"]><@c.page "日志"><#if data.log??><@c.table rows=[data.log] cols=f; r>
<a href="log!delete.action?id=${r.id!}">删除</a></@c.table><#else><@c.form action="log!insert.action" fields=f/></#if></@c.page>
