<#-- a chart's settings: its x axis and its series, each in its colour -->
<#assign vo = data.vo><html><head><meta charset="UTF-8"></head><body>
${vo.fxcname!vo.fx!}: <#list vo.chartoptions as o><span style="color:${o.color!}">■ ${o.fycname!o.fy!}</span> </#list>
</body></html>
