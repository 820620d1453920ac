<#import "common.ftl" as c><@c.page "出错了"><p>${stack.findValue("#_exception_string")!}</p></@c.page>
