<#import "/com/peldetra/app/query/query/page/common.ftl" as q><#import "/com/peldetra/core/webwork/page/common.ftl" as c>
<#assign next = {"顶级链接": "菜单项", "菜单项": "模块"}><@q.page "导航 ${arg.ctype}">
<@c.table rows=data.navitems cols=["id", "ctype", "cname", "url", "ordernum"]; n><#assign id = "id=" + n.id>
<#if next[n.ctype!]??><a href="navitem!treeviewdkey.action?${id}&ctype=${n.ctype?url('UTF-8')}">下级</a>
<a href="navitem!input.action?_searchname=navitem&${id}&ctype=${next[n.ctype]?url('UTF-8')}">新增下级</a></#if>
<a href="navitem!locate.action?_searchname=navitem&${id}">编辑</a> <a href="navitem!delete.action?${id}">删除</a></@c.table></@q.page>
