<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "节点"><p><a href="auditflowdefine!inputnode.action?flowid=${arg.flowid}">新增</a></p>
<@c.table rows=data.auditflowdefinenodes cols=["id", "nodecno", "nodecname"]; r><#assign q = "&flowid=" + r.flowid>
<a href="auditflowdefine!locatenode.action?nodeid=${r.id}">打开</a> <a href="auditflowdefine!browsenodeowner.action?nodeid=${r.id}${q}">审批人</a>
<a href="auditflowdefine!deletenode.action?id=${r.id}${q}">删除</a></@c.table></@c.page>
