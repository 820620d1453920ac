<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.organ!{}><@c.page "机构 ${o.organid!}">
<#if o.organid??><@c.form action="organ!update.action" fields=["cname"] obj=o hidden=["organid"]/>
<#else><@c.form action="organ!insert.action" fields=["cname", "shortname", "address", "phone", "email", "memo"] obj=arg hidden=["parentorganid"]>
ctype <select name="ctype"><option>DEPT<option>ORG</select></@c.form></#if></@c.page>
