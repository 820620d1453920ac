<#-- a record and its related searches, each opened with the values of the relation's fields -->
<#import "/com/peldetra/app/query/query/page/common.ftl" as q><@q.page data.vo.cname!><@q.record data.vo data.aobj/>
<p><#list data.searchs as s><a href="querymd!page.action?_searchname=${s.searchname?url('UTF-8')}<#list data.searchitemnames[s?index] as f>&${f.field2}=${(data.searchitemvalues[s?index][f?index]!)?url('UTF-8')}</#list>">${s.cname!s.searchname}</a> </#list></p>
</@q.page>
