<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "审批人"><p><a href="auditflowdefine!inputnodeowner.action?nodeid=${arg.nodeid}">新增</a></p>
<@c.table rows=data.auditflowdefinenodeowners cols=["nodecname", "owner", "ownercname", "ownerctype"]; r>
<a href="auditflowdefine!locatenodeowner.action?id=${r.id}">打开</a>
<a href="auditflowdefine!deletenodeowner.action?id=${r.id}&flowid=${r.flowid}&nodeid=${r.nodeid}">删除</a></@c.table></@c.page>
