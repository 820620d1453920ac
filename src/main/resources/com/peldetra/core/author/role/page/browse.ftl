<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "角色">
<@c.filter action="role!browse.action" fields=["roleid", "cname", "memo"] m=data.pagemeta/>
<p><a href="role!input.action">新增</a> <a href="role!browseroleall.action">全部</a></p>
<@c.table rows=data.roles cols=["roleid", "cname", "memo"]; r><a href="role!locate.action?roleid=${r.roleid}">打开</a>
<a href="rolefunction!mainrolefunction.action?roleid=${r.roleid}">功能</a>
<a href="role!delete.action?roleid=${r.roleid}">删除</a></@c.table></@c.page>
