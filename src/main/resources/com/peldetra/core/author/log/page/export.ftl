<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "日志导出"><form action="log!ensureexport.action"><#list ["logtimebegin", "logtimeend", "deptid", "deptname",
  "personid", "personname"] as f>${f} <input name="${f}" value="${Parameters[f]!}" size="10"> </#list><input type="submit" value="导出"></form>
<#if data.exports??><@c.table rows=data.exports cols=["logtime", "personid", "personname", "deptname", "functionname"]; r></@c.table></#if>
</@c.page>
