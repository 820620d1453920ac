<#import "/com/peldetra/app/author/author/page/common.ftl" as a><#import "/com/peldetra/app/query/query/page/common.ftl" as q>
<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@q.page "角色 ${arg.groupid} 的功能"><#assign group = "groupid=" + arg.groupid>
<p><a href="rolefunction!page.action?_searchname=rolefunction&${group}&grouptype=ROLE">已有功能</a></p>
<form method="post" action="rolefunction!savefunctionmod.action"><input type="hidden" name="functionid" value="${arg.functionid}">
<input type="hidden" name="groupid" value="${arg.groupid}"><@c.table rows=data.functions cols=["functionid", "cname", "ctype", "url"]; f>
<#if a.next[f.ctype!]??><a href="rolefunction!treeviewdkey.action?${group}&functionid=${f.functionid}&ctype=${a.next[f.ctype]}">下级</a>
<#else><input type="hidden" name="vindex" value="${f.functionid}"><select name="sindex"><option value="0">无</option><option value="1">有</option></select></#if>
<a href="rolefunction!add.action?${group}&grouptype=ROLE&functionid=${f.functionid}">添加</a></@c.table>
<#if arg.ctype == "FUNCTION"><input type="submit" value="保存本模块的功能"></#if></form></@q.page>
