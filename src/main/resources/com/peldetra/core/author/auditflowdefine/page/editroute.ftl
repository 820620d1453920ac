<#import "/com/peldetra/core/webwork/page/common.ftl" as c><#assign o = data.auditflowdefineroute><@c.page "路由"><#assign f = ["beginnodeid", "beginnodecno", "beginnodecname", "endnodeid",
  "endnodecno", "endnodecname"]><#if o.flowid??><@c.form action="auditflowdefine!updateroute.action" fields=f obj=o
  hidden=["id", "flowid", "flowcno", "flowcname"]/>
<#else><@c.form action="auditflowdefine!insertroute.action" fields=f obj={"flowid": o.id, "flowcno": o.flowcno, "flowcname": o.cname}
  hidden=["flowid", "flowcno", "flowcname"]/></#if></@c.page>
