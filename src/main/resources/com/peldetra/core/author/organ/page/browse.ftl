<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "机构">
<@c.table rows=data.organs cols=["organid", "cname", "ctype", "clevel"]; r><#assign q = "?organid=" + r.organid>
<a href="organ!locate.action${q}">打开</a> <a href="organ!mainorgan.action${q}&grouptype=${r.ctype}">成员</a>
<a href="organ!input.action?parentorganid=${r.organid}">新增下级</a> <a href="organ!delete.action${q}">删除</a>
</@c.table></@c.page>
