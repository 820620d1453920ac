<#import "/com/peldetra/app/author/author/page/common.ftl" as a><@a.edit act="person" fields=["cname", "userid", "ownerorg", "ownerorgname",
 "ownerdept", "ownerdeptname", "enableflag", "ordernum", "workplace", "email", "phone", "birthdate", "sex"] hidden=["personid", "password"]/>
