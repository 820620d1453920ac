<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.query!{}><@c.page "查询定义 ${o.id!}"><#assign f = ["csql", "cfilterfield", "cfilterfieldtype", "cfilterfieldhtml", "tableid"]>
<#if o.id??><@c.form action="query!update.action" fields=f obj=o hidden=["id"]/>
<#else><@c.form action="query!insert.action" fields=["id"] + f/></#if></@c.page>
