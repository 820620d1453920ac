<#import "common.ftl" as q><@q.page data.vo.cname!>
<form method="post" action="${q.act()}!insert.action">
<input type="hidden" name="_searchname" value="${data.vo.searchname!}"><input type="hidden" name="searchname" value="${data.vo.searchname!}">
<table><#list data.vo.items as i><tr><td>${i.cname!i.field}</td><td><input name="${i.htmlfield}" value="${(arg[i.htmlfield]!)?html}"></td></tr></#list></table>
<input type="submit" value="保存"></form></@q.page>
