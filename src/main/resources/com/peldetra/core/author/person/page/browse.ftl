<#import "/com/peldetra/core/webwork/page/common.ftl" as c><@c.page "人员">
<@c.filter action="person!browse.action" fields=["personid", "cname", "userid", "enableflag", "ownerorgname"] m=data.pagemeta/>
<p><a href="person!input.action">新增</a></p>
<@c.table rows=data.persons cols=["personid", "cname", "userid", "enableflag", "ownerorgname", "ownerdeptname", "phone"]; r>
<#assign q = "?personid=" + r.personid><a href="person!locate.action${q}">打开</a> <a href="person!audit.action${q}">生效</a>
<a href="person!unaudit.action${q}">起草</a> <a href="person!resetpassword.action${q}">重置密码</a>
<a href="person!delete.action${q}">删除</a></@c.table></@c.page>
