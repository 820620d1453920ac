<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.role!{}><@c.page "角色 ${o.roleid!}">
<#if o.roleid??><@c.form action="role!update.action" fields=["cname", "memo"] obj=o + {"oldroleid": o.roleid} hidden=["roleid", "oldroleid"]/>
<#else><@c.form action="role!insert.action" fields=["cname"]/></#if></@c.page>
