<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "审批流程"><iframe src="auditflowdefine!locate.action?id=${arg.id}" width="100%" height="300"></iframe>
<iframe src="auditflowdefine!nodeframe.action?id=${arg.id}" width="100%" height="600"></iframe>
<#if arg.nodeid?has_content><iframe src="auditflowdefine!browsenodeowner.action?flowid=${arg.id}&nodeid=${arg.nodeid}" width="100%" height="300"></iframe></#if>
</@c.page>
