<#import "/com/peldetra/app/author/author/page/common.ftl" as a><#import "/com/peldetra/app/query/query/page/common.ftl" as q>
<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@q.page "机构 ${arg.organid}"><#assign id = "organid=" + arg.organid>
<p><a href="organ!input.action?_searchname=organ&${id}&ctype=DEPT">新增部门</a> <a href="organ!input.action?_searchname=organ&${id}&ctype=ORG">新增机构</a>
<a href="roleuser!page.action?_searchname=roleuser&groupid=${arg.organid}">成员</a></p><@a.persons act="organ" hidden={"organid": arg.organid}/>
<@c.table rows=data.organs cols=["organid", "cname", "ctype", "clevel"]; o><#assign id = "organid=" + o.organid>
<a href="organ!treeviewdkey.action?${id}">下级</a> <a href="organ!locate.action?_searchname=organ&${id}">编辑</a>
<a href="organ!delete.action?${id}&parentorganid=${o.parentorganid!}">删除</a></@c.table></@q.page>
