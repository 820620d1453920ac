<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "审批流程"><p><a href="auditflowdefine!input.action">新增</a></p>
<@c.table rows=data.auditflowdefines cols=["flowcno", "cname", "tableid", "statusfield", "creatercname", "createtime"]; r>
<a href="auditflowdefine!locateframe.action?id=${r.id}">打开</a> <a href="auditflowdefine!delete.action?id=${r.id}">删除</a></@c.table></@c.page>
