<#import "common.ftl" as q><@q.filter data.vo data.apage/>
<@q.rows data.vo data.apage.list; r><@q.links data.vo r/></@q.rows>
