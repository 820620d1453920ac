<#import "/com/peldetra/app/query/query/page/common.ftl" as q><@q.page "登录"><#if arg.userid?has_content><p>用户名或密码有误</p></#if>
<form method="post" action="invoke!login.action">用户名 <input name="userid" value="${(arg.userid!)?html}"> 密码 <input type="password" name="password">
<input type="submit" value="登录"></form></@q.page>
