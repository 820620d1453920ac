<#-- the master-detail list: each row opens its record with the searches related to it -->
<#import "/com/peldetra/app/query/query/page/common.ftl" as q><@q.page data.vo.cname!><@q.filter data.vo data.apage/>
<@q.rows data.vo data.apage.list; r><a href="querymd!locate.action?_oldsearchname=${arg._searchname?url('UTF-8')}&_searchname=${arg._searchname?url('UTF-8')}<#list r?keys as k>&${k}=${(r[k]!)?url('UTF-8')}</#list>">打开</a></@q.rows>
</@q.page>
