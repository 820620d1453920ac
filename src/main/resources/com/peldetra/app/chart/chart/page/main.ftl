<#-- a chart's page: its search items as the filter, then its series (set) and its rows drawn (data),
     from the line or column action of its type -->
<#import "/com/peldetra/app/query/query/page/common.ftl" as q>
<#assign vo = data.vo, act = q.act()><#if act == "chartmain"><#assign act = "chart" + vo.ctype!></#if>
<@q.page vo.chartname!><form action="${act}!main.action"><input type="hidden" name="_chartname" value="${(vo.chartname!)?html}">
<#list vo.searchitems as i>${i.cname!i.field} <input name="${i.htmlfield}" value="${(arg[i.htmlfield]!)?html}" size="10"> </#list>
<input type="submit" value="查询"></form>
<#assign query>_chartname=${(vo.chartname!)?url('UTF-8')}<#list vo.searchitems as i>&${i.htmlfield}=${(arg[i.htmlfield]!)?url('UTF-8')}</#list></#assign>
<iframe src="${act}!set.action?${query}" width="720" height="50"></iframe><br>
<iframe src="${act}!data.action?${query}" width="720" height="360"></iframe>
</@q.page>
