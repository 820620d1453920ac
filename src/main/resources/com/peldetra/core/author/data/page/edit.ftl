<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.datalocate!{}><@c.page "数据定义 ${o.dataid!}"><#assign f = ["cname", "ctype", "context", "tableid", "queryid"]>
<#if o.dataid??><@c.form action="data!update.action" fields=f obj=o hidden=["dataid"]/>
<#else><@c.form action="data!insert.action" fields=f/></#if></@c.page>
