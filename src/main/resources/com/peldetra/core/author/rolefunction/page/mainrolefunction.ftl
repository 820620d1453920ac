<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "角色 ${arg.roleid} 的功能">
<@c.table rows=data.unfunctions cols=["functionid", "cname", "ctype"]; r><#assign q = "?roleid=" + arg.roleid + "&functionid=" + r.functionid>
<a href="rolefunction!addrolefunction.action${q}">添加</a> <a href="rolefunction!delrolefunction.action${q}">删除</a>
<#if r.ctype != "FUNCTION"><a href="rolefunction!browsemodfunction.action${q}">选择功能</a></#if></@c.table></@c.page>
