<#-- Markup shared by the pages: the frame with the menu, lists, forms and the pager. -->
<#macro page title><html><head><meta charset="UTF-8"><title>${title}</title></head><body>
<p><a href="/core/role!browse.action">角色</a> | <a href="/core/person!browse.action">人员</a> |
<a href="/core/organ!browse.action">机构</a> | <a href="/core/function!tree.action">功能</a> |
<a href="/core/query!browse.action">查询定义</a> | <a href="/core/data!browse.action">数据定义</a> |
<a href="/core/log!browse.action">日志</a> | <a href="/core/auditflowdefine!browse.action">审批流程</a></p>
<h3>${title}</h3>
<#nested>
</body></html></#macro>

<#-- rows as a table of the columns cols; the nested content, given the row, fills its last cell -->
<#macro table rows cols>
<table border="1"><tr><#list cols as c><th>${c}</th></#list><th></th></tr>
<#list rows as r><tr><#list cols as c><td>${(r[c])!}</td></#list><td><#nested r></td></tr></#list>
</table></#macro>

<#-- a form posting fields, filled from obj, to action; the names in hidden go as hidden fields -->
<#macro form action fields obj={} hidden=[]>
<form method="post" action="${action}"><#list hidden as f><input type="hidden" name="${f}" value="${(obj[f])!}"></#list>
<table><#list fields as f><tr><td>${f}</td><td><input name="${f}" value="${((obj[f])!)?html}"></td></tr></#list></table>
<#nested><input type="submit" value="保存"></form></#macro>

<#-- the filter form of a paged list, with the page, the rows per page and the total -->
<#macro filter action fields m>
<form action="${action}"><#list fields as f>${f} <input name="${f}" value="${(Parameters[f])!}" size="8"> </#list>
第 <input name="spec_pagenum" value="${m.pagenum}" size="2"> / ${m.pagecount} 页，每页
<input name="spec_rownum" value="${m.rownum}" size="2"> 条，共 ${m.resultcount} 条 <input type="submit" value="查询"></form>
</#macro>
