<#import "common.ftl" as q><@q.page data.vo.cname!><@q.record data.vo data.aobj/>
<p><@q.links data.vo data.aobj/></p></@q.page>
