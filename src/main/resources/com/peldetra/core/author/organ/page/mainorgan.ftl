<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "机构 ${data.organ.cname} 的成员"><#assign q = "?organid=" + arg.organid + "&grouptype=" + arg.grouptype>
<p>下级</p><@c.table rows=data.suborgans cols=["organid", "cname", "ctype"]; r></@c.table>
<p>成员</p><@c.table rows=data.haspersons cols=["personid", "cname", "userid"]; r>
<a href="organ!delorganuser.action${q}&personid=${r.personid}">移除</a></@c.table>
<p>人员</p><@c.table rows=data.nopersons cols=["personid", "cname", "userid"]; r>
<a href="organ!addorganuser.action${q}&personid=${r.personid}">加入</a></@c.table></@c.page>
