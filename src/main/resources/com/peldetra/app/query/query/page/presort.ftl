<#-- the order of a search's items, options, links or urls, posted back to sort -->
<#import "common.ftl" as q><#assign act = q.act()><@q.page "排序">
<form method="post" action="${act}!sort.action"><input type="hidden" name="searchid" value="${arg.searchid}"><input type="hidden" name="flag" value="U">
<table border="1"><#list data?values?first as r><tr><td><input type="hidden" name="${act}id" value="${r[act + 'id']}">${r.cname!r.field!}</td>
<td><input name="oorder" value="${r.oorder!}" size="3"></td></tr></#list></table>
<input type="submit" value="保存"></form></@q.page>
