<#-- Markup shared by the app author admin's pages, which stand in the query engine's frame. -->
<#import "/com/peldetra/app/query/query/page/common.ftl" as q><#import "/com/peldetra/core/webwork/page/common.ftl" as c>

<#-- the level of functions below each level -->
<#assign next = {"APPLICATION": "SUBSYSTEM", "SUBSYSTEM": "MODULE", "MODULE": "FUNCTION"}>

<#-- a row of the action act: the located data.aobj posts to update, else obj, the values given to input,
     posts to insert; the fields as text, the hidden ones kept -->
<#macro edit act fields hidden=[] obj=Parameters><@q.page data.vo.cname!>
<@c.form action="${act}!${data.aobj???then('update', 'insert')}.action" fields=fields obj=data.aobj!obj hidden=hidden><#nested></@c.form>
<#if data.aobj??><p><@q.links data.vo data.aobj/></p></#if></@q.page></#macro>

<#-- a person added to or removed from a group through act, with the group's values hidden -->
<#macro persons act hidden><form method="post" action="${act}!add.action"><#list hidden?keys as k><input type="hidden" name="${k}" value="${hidden[k]!}"></#list>
人员编号 <input name="personid"> <input type="submit" value="加入"> <input type="submit" formaction="${act}!remove.action" value="移除"></form></#macro>
