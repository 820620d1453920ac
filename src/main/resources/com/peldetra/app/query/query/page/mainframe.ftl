<#import "common.ftl" as q><@q.page arg._searchname!>
<iframe src="${q.act()}!page.action?_searchname=${(arg._searchname!)?url('UTF-8')}" width="100%" height="600"></iframe>
</@q.page>
