<#import "/com/peldetra/app/author/author/page/common.ftl" as a><@a.edit act="function" fields=["functionid", "cname", "ctype", "url", "ordernum", "memo"] obj=arg>
<#if !data.aobj??><input type="hidden" name="functionid1" value="${arg.functionid}"></#if></@a.edit>
