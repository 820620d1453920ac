<#import "/com/peldetra/app/query/query/page/common.ftl" as q><@q.page arg._searchname!>
<#if arg._dispatcher?has_content><iframe src="${arg._dispatcher}" width="100%" height="600"></iframe><#else>没有模块 ${arg._searchname!}</#if>
</@q.page>
