<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.function!{}><@c.page "功能 ${o.functionid!}">
<#if o.functionid??><@c.form action="function!update.action" fields=["cname", "ctype", "url"] obj=o + {"oldfunctionid": o.functionid}
  hidden=["functionid", "oldfunctionid"]/>
<#else><#assign s = data.superfunction><p>上级 ${s.cname}</p><@c.form action="function!insert.action" fields=["functionid", "cname", "ctype",
  "url", "ordernum", "memo"] obj={"superfunctionid": s.functionid, "functionid": s.functionid, "ordernum": s.ordernum} hidden=["superfunctionid"]/>
</#if></@c.page>
