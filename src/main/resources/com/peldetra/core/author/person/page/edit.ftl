<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.person!{}><@c.page "人员 ${o.personid!}">
<#assign f = ["cname", "userid", "enableflag", "ownerorgname", "ownerorg", "ownerdeptname", "ownerdept", "ordernum",
  "workplace", "email", "phone", "birthdate", "sex"]>
<#if o.personid??><@c.form action="person!update.action" fields=f obj=o hidden=["personid", "password"]/>
<#else><@c.form action="person!insert.action" fields=f/></#if></@c.page>
