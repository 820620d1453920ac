<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.auditflowdefinenode><@c.page "节点"><#assign f = ["nodecno", "nodecname"]>
<#if o.flowid??><@c.form action="auditflowdefine!updatenode.action" fields=f obj=o hidden=["id", "flowid", "flowcno"]/>
<#else><@c.form action="auditflowdefine!insertnode.action" fields=f obj={"flowid": o.id, "flowcno": o.flowcno} hidden=["flowid", "flowcno"]/></#if>
</@c.page>
