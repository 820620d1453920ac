<#import "/com/peldetra/app/author/author/page/common.ftl" as a><#import "/com/peldetra/app/query/query/page/common.ftl" as q>
<@q.page "${arg.grouptype} ${arg.groupid} 的人员"><@a.persons act="roleuser" hidden={"groupid": arg.groupid, "grouptype": arg.grouptype}/></@q.page>
