<#-- the search definitions admin: a row of the action's table, its columns the search's options -->
<#import "common.ftl" as q><#import "/com/peldetra/core/webwork/page/common.ftl" as c>
<#assign vo = data.vo, act = q.act()><@q.page vo.cname!>
<@c.form action="${act}!${data.aobj???then('update', 'insert')}.action" fields=vo.options?map(o -> o.field) obj=data.aobj!arg/>
<#if data.aobj??><p><@q.links vo data.aobj/></p>
<#if act == "search"><form method="post" action="search!copy.action"><input type="hidden" name="searchid" value="${data.aobj.searchid}">
复制为 <input name="newsearchid"> <input type="submit" value="复制"></form></#if></#if>
</@q.page>
