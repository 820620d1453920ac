<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.auditflowdefine!{}><@c.page "审批流程 ${o.cname!}"><#assign f = ["flowcno", "cname", "tableid", "statusfield",
  "creater", "creatercname", "ownerdept", "ownerdeptcname", "ownerorg", "ownerorgcname"]>
<#if o.id??><@c.form action="auditflowdefine!update.action" fields=f obj=o hidden=["id", "createtime"]/>
<#else><@c.form action="auditflowdefine!insert.action" fields=f/></#if></@c.page>
