<#import "/com/peldetra/app/author/author/page/common.ftl" as a><@a.edit act="organ" fields=["ctype", "cname", "shortname", "allname", "address",
 "email", "phone", "website", "memo", "enableflag", "ordernum"] hidden=["organid", "internal", "parentorganid", "clevel"]/>
