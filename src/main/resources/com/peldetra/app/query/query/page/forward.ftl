<#import "common.ftl" as q><@q.page arg._searchname!>
<a href="${q.act()}!page.action?<#list arg?keys as k>${k}=${(arg[k]!)?url('UTF-8')}&</#list>">${arg._searchname!}</a>
</@q.page>
