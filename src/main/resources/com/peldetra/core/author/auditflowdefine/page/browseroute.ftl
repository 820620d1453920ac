<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "路由"><p><a href="auditflowdefine!inputroute.action?flowid=${arg.flowid}">新增</a></p>
<@c.table rows=data.auditflowdefineroutes cols=["beginnodecno", "beginnodecname", "endnodecno", "endnodecname"]; r>
<a href="auditflowdefine!locateroute.action?id=${r.id}">打开</a>
<a href="auditflowdefine!deleteroute.action?id=${r.id}&flowid=${r.flowid}">删除</a></@c.table></@c.page>
