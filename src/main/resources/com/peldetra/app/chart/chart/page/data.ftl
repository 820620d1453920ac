<#-- a chart's rows drawn: along x the values of the field fx, for each series (field fy) its values in its
     colour, as a line (chartline) or as columns (chartcolumn), each value written above its point -->
<#import "/com/peldetra/app/query/query/page/common.ftl" as q>
<#assign vo = data.vo, rows = data.apage.list, series = vo.chartoptions, line = q.act() == "chartline", top = 1>
<#list rows as r><#list series as o><#if (r[o.fy]!0) gt top><#assign top = r[o.fy]></#if></#list></#list>
<#assign step = 80, height = 300, bar = step / (series?size + 1)>
<html><head><meta charset="UTF-8"></head><body>
<svg width="${(step * rows?size + 20)?c}" height="${(height + 30)?c}" font-size="11">
<line x1="10" y1="${height?c}" x2="${(step * rows?size + 10)?c}" y2="${height?c}" stroke="black"/>
<#list rows as r><text x="${(step * r?index + 10)?c}" y="${(height + 20)?c}">${(r[vo.fx]!)?html}</text></#list>
<#list series as o><#assign points = "">
<#list rows as r><#assign v = r[o.fy]!0, y = height - v * (height - 20) / top,
  x = line?then(step * r?index + step / 2, step * r?index + 10 + bar * o?index)>
<#if line><#assign points = points + " " + x?c + "," + y?c><#else><rect x="${x?c}" y="${y?c}" width="${bar?c}" height="${(height - y)?c}" fill="${o.color!}"/></#if>
<text x="${x?c}" y="${(y - 3)?c}" fill="${o.color!}">${v}</text></#list>
<#if line><polyline points="${points}" fill="none" stroke="${o.color!}" stroke-width="2"/></#if></#list>
</svg></body></html>
