<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.auditflowdefinenodeowner><@c.page "审批人"><#assign f = ["owner", "ownercname", "ownerctype"]>
<#assign h = ["flowid", "nodeid", "flowcno", "nodecno", "nodecname"]>
<#if o.nodeid??><@c.form action="auditflowdefine!updatenodeowner.action" fields=f obj=o hidden=h + ["id", "flowcname"]/>
<#else><@c.form action="auditflowdefine!insertnodeowner.action" fields=f obj=o + {"nodeid": o.id} hidden=h/></#if></@c.page>
