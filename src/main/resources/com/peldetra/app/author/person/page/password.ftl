<#import "/com/peldetra/app/query/query/page/common.ftl" as q><@q.page "修改密码"><p>${arg.info!} <a href="invoke!login.action">登录</a></p>
<form method="post" action="invoke!updatepassword.action">原密码 <input type="password" name="ouser_psw">
新密码 <input type="password" name="nuser_psw"> <input type="submit" value="修改"></form></@q.page>
