<#import "/com/peldetra/app/author/author/page/common.ftl" as a><@a.edit act="navitem" fields=["ctype", "ccate", "cname", "cno", "url", "comment",
 "opentarget", "ordernum"] hidden=["id"]/>
