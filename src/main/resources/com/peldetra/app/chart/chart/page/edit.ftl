<#-- a chart or a series: a form of its search's columns, filled from the record or, for a new one, from the
     request (a new series gets its chartid); a chart links to its series and to its page -->
<#import "/com/peldetra/app/query/query/page/common.ftl" as q><#import "/com/peldetra/core/webwork/page/common.ftl" as c>
<#assign vo = data.vo, act = q.act(), obj = data.aobj!Parameters><@q.page vo.cname!>
<@c.form action="${act}!${data.aobj???then('update', 'insert')}.action" fields=vo.options?map(o -> o.field) obj=obj/>
<#if data.aobj??><p><@q.links vo obj/><#if act == "chart">
<a href="chartoption!page.action?_searchname=chartoption&chartid=${(obj.id!)?url('UTF-8')}">选项</a>
<a href="chartmain!main.action?_chartname=${(obj.chartname!)?url('UTF-8')}">显示</a>
<#else><a href="chart!locate.action?_searchname=chart&id=${(obj.chartid!)?url('UTF-8')}">图表</a></#if></p></#if>
</@q.page>
