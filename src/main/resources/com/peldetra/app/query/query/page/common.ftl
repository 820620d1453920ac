<#-- Markup shared by the pages of the query engine, driven by a search's definition vo: its items
     (conditions), options (columns, pkey 1 for the key), links (on each row) and urls (on the page). -->
<#-- the action the request named, as search in /search!page.action -->
<#function act><#return req.requestURI?keep_after_last("/")?keep_before("!")></#function>

<#macro page title><html><head><meta charset="UTF-8"><title>${title}</title></head><body>
<p><a href="/search!page.action?_searchname=search">查询定义</a> | <a href="/querymd!page.action?_searchname=search">查询定义(主从)</a> |
<a href="/core/role!browse.action">core</a></p>
<h3>${title}</h3>
<#nested>
</body></html></#macro>

<#-- the key columns of row as parameters -->
<#macro keys vo row><#list vo.options as o><#if (o.pkey!0) == 1>&${o.field}=${(row[o.field]!)?url('UTF-8')}</#if></#list></#macro>

<#-- the links of the search for row -->
<#macro links vo row><#list vo.links as l><a href="${l.url}<@keys vo row/>">${l.cname}</a> </#list></#macro>

<#-- the conditions, the sorting and the paging, posted to the action's page -->
<#macro filter vo apage><form method="post" action="${act()}!page.action">
<input type="hidden" name="_searchname" value="${vo.searchname!}">
<#list vo.items as i>${i.cname!i.field} <input name="${i.htmlfield}" value="${(arg[i.htmlfield]!)?html}" size="10"> </#list>
排序 <select name="_sortfield"><option></option><#list vo.options as o><option value="${o.field}"<#if o.field == arg._sortfield!> selected</#if>>${o.cname!o.field}</option></#list></select>
<select name="_sorttag"><option>asc</option><option<#if arg._sorttag! == "desc"> selected</#if>>desc</option></select>
第 <input name="_currentpage" value="${apage.currentpage?c}" size="2"> / ${apage.pagecount} 页，每页
<input name="_pagesize" value="${apage.pagesize?c}" size="3"> 条，共 ${apage.rowcount} 条 <input type="submit" value="查询"></form>
<p><#list vo.urls as u><a href="${u.url!}<#list vo.items as i>&${i.htmlfield}=${(arg[i.htmlfield]!)?url('UTF-8')}</#list>">${u.cname!}</a> </#list></p>
</#macro>

<#-- rows under the search's columns; the nested content, given the row, fills the last cell -->
<#macro rows vo rows><table border="1"><tr><#list vo.options as o><th>${o.cname!o.field}</th></#list><th></th></tr>
<#list rows as r><tr><#list vo.options as o><td>${(r[o.field]!)?html}</td></#list><td><#nested r></td></tr></#list>
</table></#macro>

<#-- one row, a column a line -->
<#macro record vo row><table border="1"><#list vo.options as o><tr><th>${o.cname!o.field}</th><td>${(row[o.field]!)?html}</td></tr></#list></table></#macro>
