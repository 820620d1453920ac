<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "角色 ${arg.roleid} 在 ${arg.moduleid} 下的功能">
<@c.form action="rolefunction!savefunctionmod.action" fields=[] obj=arg hidden=["roleid", "moduleid"]>
<@c.table rows=data.functions cols=["functionid", "cname", "hsign"]; r><input type="hidden" name="functionid" value="${r.functionid}"><#rt>
<input type="hidden" name="sindex" value="${(r.hsign == "Y")?then(1, 0)}"><#rt>
<input type="checkbox" onclick="this.previousSibling.value = this.checked ? 1 : 0"${(r.hsign == "Y")?then(" checked", "")}>
</@c.table></@c.form></@c.page>
