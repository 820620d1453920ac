<#import "common.ftl" as q><@q.page data.vo.cname!><#include "pageajax.ftl"></@q.page>
