-- The query engine (com.peldetra.app.query): stored searches and their parts, the modules that open
-- them, and the entities with their relations for master-detail pages. Loaded after schema.sql.
create table t_sys_search (
  searchid varchar(64) not null primary key,
  searchname varchar(100),       -- the name pages give as _searchname; related searches are <name>.browse...
  cname nvarchar(100),
  entityname varchar(100),       -- the entity (table) the search reads, into which insert writes
  mysql nvarchar(4000)           -- SQL with conditions such as "and a.cname like $cname"
);
create table t_sys_searchitem (   -- the conditions: placeholder field, request parameter htmlfield
  searchitemid varchar(64) not null primary key,
  searchid varchar(64), field varchar(100), htmlfield varchar(100), cname nvarchar(100),
  fieldtype varchar(10),         -- 0 text (quoted), 1 number
  defvalue nvarchar(200),        -- the value of a blank parameter, a formula ($date, $time)
  oorder int
);
create table t_sys_searchoption ( -- the columns shown; pkey 1 for the columns that locate a row
  searchoptionid varchar(64) not null primary key,
  searchid varchar(64), field varchar(100), cname nvarchar(100), fieldtype varchar(10), pkey int,
  dstype varchar(20), param1 nvarchar(200), defvalue nvarchar(200), oorder int
);
create table t_sys_searchlink (   -- links on each row: url plus the row's key columns
  searchlinkid varchar(64) not null primary key,
  searchid varchar(64), cname nvarchar(100), url nvarchar(400), oorder int
);
create table t_sys_searchurl (    -- links on the page: url plus the conditions' values
  searchurlid varchar(64) not null primary key,
  searchid varchar(64), cname nvarchar(100), url nvarchar(400), oorder int
);
create table t_sys_module (       -- the main dispatcher: code ccode (a search name), class S or MD
  id varchar(64) not null primary key,
  ccode varchar(100), cname nvarchar(100), cclass varchar(10)
);
create table t_sys_object (id varchar(64) not null primary key, objname varchar(100), cname nvarchar(100));
create table t_sys_objectrelation (id varchar(64) not null primary key, objname1 varchar(100), objname2 varchar(100));
create table t_sys_objectrelationfield (  -- the master's column field1 is the detail's parameter field2
  id varchar(64) not null primary key,
  orid varchar(64), field1 varchar(100), field2 varchar(100)
);

-- The search definitions admin: the searches (master), and each one's items, options, links and urls.
insert into t_sys_search (searchid, searchname, cname, entityname, mysql) values
('search', 'search', N'查询定义', 't_sys_search',
 'select * from t_sys_search a where 1 = 1 and a.searchid = $searchid and a.searchname like $searchname order by a.searchname'),
('search.browse.item', 'search.browse.item', N'查询条件', 't_sys_searchitem',
 'select * from t_sys_searchitem a where 1 = 1 and a.searchitemid = $searchitemid and a.searchid = $searchid order by a.oorder'),
('search.browse.option', 'search.browse.option', N'查询列', 't_sys_searchoption',
 'select * from t_sys_searchoption a where 1 = 1 and a.searchoptionid = $searchoptionid and a.searchid = $searchid order by a.oorder'),
('search.browse.link', 'search.browse.link', N'查询链接', 't_sys_searchlink',
 'select * from t_sys_searchlink a where 1 = 1 and a.searchlinkid = $searchlinkid and a.searchid = $searchid order by a.oorder'),
('search.browse.url', 'search.browse.url', N'查询地址', 't_sys_searchurl',
 'select * from t_sys_searchurl a where 1 = 1 and a.searchurlid = $searchurlid and a.searchid = $searchid order by a.oorder');
insert into t_sys_searchitem (searchitemid, searchid, field, htmlfield, cname, fieldtype, defvalue, oorder) values
('search.i1', 'search', 'searchname', 'searchname', N'名称', '0', '', 1),
('search.browse.item.i1', 'search.browse.item', 'searchid', 'searchid', N'查询', '0', '', 1),
('search.browse.option.i1', 'search.browse.option', 'searchid', 'searchid', N'查询', '0', '', 1),
('search.browse.link.i1', 'search.browse.link', 'searchid', 'searchid', N'查询', '0', '', 1),
('search.browse.url.i1', 'search.browse.url', 'searchid', 'searchid', N'查询', '0', '', 1);
insert into t_sys_searchoption (searchoptionid, searchid, field, cname, fieldtype, pkey, oorder) values
('search.o1', 'search', 'searchid', N'编号', '0', 1, 1),
('search.o2', 'search', 'searchname', N'名称', '0', 0, 2),
('search.o3', 'search', 'cname', N'标题', '0', 0, 3),
('search.o4', 'search', 'entityname', N'实体', '0', 0, 4),
('search.o5', 'search', 'mysql', N'SQL', '0', 0, 5),
('search.browse.item.o1', 'search.browse.item', 'searchitemid', N'编号', '0', 1, 1),
('search.browse.item.o2', 'search.browse.item', 'searchid', N'查询', '0', 0, 2),
('search.browse.item.o3', 'search.browse.item', 'field', N'字段', '0', 0, 3),
('search.browse.item.o4', 'search.browse.item', 'htmlfield', N'参数', '0', 0, 4),
('search.browse.item.o5', 'search.browse.item', 'cname', N'标题', '0', 0, 5),
('search.browse.item.o6', 'search.browse.item', 'fieldtype', N'类型', '0', 0, 6),
('search.browse.item.o7', 'search.browse.item', 'defvalue', N'默认值', '0', 0, 7),
('search.browse.item.o8', 'search.browse.item', 'oorder', N'顺序', '1', 0, 8),
('search.browse.option.o1', 'search.browse.option', 'searchoptionid', N'编号', '0', 1, 1),
('search.browse.option.o2', 'search.browse.option', 'searchid', N'查询', '0', 0, 2),
('search.browse.option.o3', 'search.browse.option', 'field', N'字段', '0', 0, 3),
('search.browse.option.o4', 'search.browse.option', 'cname', N'标题', '0', 0, 4),
('search.browse.option.o5', 'search.browse.option', 'fieldtype', N'类型', '0', 0, 5),
('search.browse.option.o6', 'search.browse.option', 'pkey', N'主键', '1', 0, 6),
('search.browse.option.o7', 'search.browse.option', 'dstype', N'数据源', '0', 0, 7),
('search.browse.option.o8', 'search.browse.option', 'param1', N'参数', '0', 0, 8),
('search.browse.option.o9', 'search.browse.option', 'defvalue', N'默认值', '0', 0, 9),
('search.browse.option.o10', 'search.browse.option', 'oorder', N'顺序', '1', 0, 10),
('search.browse.link.o1', 'search.browse.link', 'searchlinkid', N'编号', '0', 1, 1),
('search.browse.link.o2', 'search.browse.link', 'searchid', N'查询', '0', 0, 2),
('search.browse.link.o3', 'search.browse.link', 'cname', N'标题', '0', 0, 3),
('search.browse.link.o4', 'search.browse.link', 'url', N'地址', '0', 0, 4),
('search.browse.link.o5', 'search.browse.link', 'oorder', N'顺序', '1', 0, 5),
('search.browse.url.o1', 'search.browse.url', 'searchurlid', N'编号', '0', 1, 1),
('search.browse.url.o2', 'search.browse.url', 'searchid', N'查询', '0', 0, 2),
('search.browse.url.o3', 'search.browse.url', 'cname', N'标题', '0', 0, 3),
('search.browse.url.o4', 'search.browse.url', 'url', N'地址', '0', 0, 4),
('search.browse.url.o5', 'search.browse.url', 'oorder', N'顺序', '1', 0, 5);
insert into t_sys_searchlink (searchlinkid, searchid, cname, url, oorder) values
('search.l1', 'search', N'编辑', 'search!locate.action?_searchname=search', 1),
('search.l2', 'search', N'条件', 'searchitem!page.action?_searchname=search.browse.item', 2),
('search.l3', 'search', N'列', 'searchoption!page.action?_searchname=search.browse.option', 3),
('search.l4', 'search', N'链接', 'searchlink!page.action?_searchname=search.browse.link', 4),
('search.l5', 'search', N'地址', 'searchurl!page.action?_searchname=search.browse.url', 5),
('search.l6', 'search', N'整理', 'search!arrange.action?_searchname=search', 6),
('search.l7', 'search', N'删除', 'search!delete.action?_searchname=search', 7),
('search.browse.item.l1', 'search.browse.item', N'编辑', 'searchitem!locate.action?_searchname=search.browse.item', 1),
('search.browse.item.l2', 'search.browse.item', N'删除', 'searchitem!delete.action?_searchname=search.browse.item', 2),
('search.browse.option.l1', 'search.browse.option', N'编辑', 'searchoption!locate.action?_searchname=search.browse.option', 1),
('search.browse.option.l2', 'search.browse.option', N'删除', 'searchoption!delete.action?_searchname=search.browse.option', 2),
('search.browse.link.l1', 'search.browse.link', N'编辑', 'searchlink!locate.action?_searchname=search.browse.link', 1),
('search.browse.link.l2', 'search.browse.link', N'删除', 'searchlink!delete.action?_searchname=search.browse.link', 2),
('search.browse.url.l1', 'search.browse.url', N'编辑', 'searchurl!locate.action?_searchname=search.browse.url', 1),
('search.browse.url.l2', 'search.browse.url', N'删除', 'searchurl!delete.action?_searchname=search.browse.url', 2);
insert into t_sys_searchurl (searchurlid, searchid, cname, url, oorder) values
('search.u1', 'search', N'新增', 'search!input.action?_searchname=search', 1),
('search.browse.item.u1', 'search.browse.item', N'新增', 'searchitem!input.action?_searchname=search.browse.item', 1),
('search.browse.item.u2', 'search.browse.item', N'整理', 'searchitem!arrange.action?_searchname=search.browse.item', 2),
('search.browse.item.u3', 'search.browse.item', N'排序', 'searchitem!sort.action?flag=S', 3),
('search.browse.option.u1', 'search.browse.option', N'新增', 'searchoption!input.action?_searchname=search.browse.option', 1),
('search.browse.option.u2', 'search.browse.option', N'整理', 'searchoption!arrange.action?_searchname=search.browse.option', 2),
('search.browse.option.u3', 'search.browse.option', N'排序', 'searchoption!sort.action?flag=S', 3),
('search.browse.link.u1', 'search.browse.link', N'新增', 'searchlink!input.action?_searchname=search.browse.link', 1),
('search.browse.link.u2', 'search.browse.link', N'整理', 'searchlink!arrange.action?_searchname=search.browse.link', 2),
('search.browse.link.u3', 'search.browse.link', N'排序', 'searchlink!sort.action?flag=S', 3),
('search.browse.url.u1', 'search.browse.url', N'新增', 'searchurl!input.action?_searchname=search.browse.url', 1),
('search.browse.url.u2', 'search.browse.url', N'整理', 'searchurl!arrange.action?_searchname=search.browse.url', 2),
('search.browse.url.u3', 'search.browse.url', N'排序', 'searchurl!sort.action?flag=S', 3);
insert into t_sys_module (id, ccode, cname, cclass) values
('search', 'search', N'查询定义', 'MD'),
('search.browse.item', 'search.browse.item', N'查询条件', 'S'),
('search.browse.option', 'search.browse.option', N'查询列', 'S'),
('search.browse.link', 'search.browse.link', N'查询链接', 'S'),
('search.browse.url', 'search.browse.url', N'查询地址', 'S');
insert into t_sys_object (id, objname, cname) values
('t_sys_search', 't_sys_search', N'查询定义'), ('t_sys_searchitem', 't_sys_searchitem', N'查询条件'),
('t_sys_searchoption', 't_sys_searchoption', N'查询列'), ('t_sys_searchlink', 't_sys_searchlink', N'查询链接'),
('t_sys_searchurl', 't_sys_searchurl', N'查询地址');
insert into t_sys_objectrelation (id, objname1, objname2) values
('search.item', 't_sys_search', 't_sys_searchitem'), ('search.option', 't_sys_search', 't_sys_searchoption'),
('search.link', 't_sys_search', 't_sys_searchlink'), ('search.url', 't_sys_search', 't_sys_searchurl');
insert into t_sys_objectrelationfield (id, orid, field1, field2) values
('search.item.1', 'search.item', 'searchid', 'searchid'), ('search.option.1', 'search.option', 'searchid', 'searchid'),
('search.link.1', 'search.link', 'searchid', 'searchid'), ('search.url.1', 'search.url', 'searchid', 'searchid');

-- The searches of the app author and chart pages (_searchname = the action's name), each a module of class S.
insert into t_sys_search (searchid, searchname, cname, entityname, mysql) values
('person', 'person', N'人员', 't_sys_person',
 'select * from t_sys_person a where 1 = 1 and a.personid = $personid and a.cname like $cname and a.ownerorg = $ownerorg order by a.personid'),
('organ', 'organ', N'机构', 't_sys_organ',
 'select * from t_sys_organ a where 1 = 1 and a.organid = $organid and a.cname like $cname order by a.internal'),
('function', 'function', N'功能', 't_sys_function',
 'select * from t_sys_function a where 1 = 1 and a.functionid = $functionid and a.cname like $cname and a.ctype = $ctype order by a.ordernum'),
('log', 'log', N'日志', 't_sys_log',
 'select * from t_sys_log a where 1 = 1 and a.id = $id and a.personname like $personname order by a.logtime desc'),
('role', 'role', N'角色', 't_sys_role',
 'select * from t_sys_role a where 1 = 1 and a.roleid = $roleid and a.cname like $cname order by a.roleid'),
('roleuser', 'roleuser', N'角色人员', 't_sys_groupuser',
 'select a.personid, a.cname, b.groupid, b.grouptype from t_sys_person a, t_sys_groupuser b where a.personid = b.personid and b.groupid = $groupid and b.grouptype = $grouptype order by a.personid'),
('rolefunction', 'rolefunction', N'角色功能', 't_sys_groupfunction',
 'select a.functionid, a.cname, a.url, b.groupid, b.grouptype from t_sys_function a, t_sys_groupfunction b where a.functionid = b.functionid and b.groupid = $groupid and b.grouptype = $grouptype order by a.ordernum'),
('navitem', 'navitem', N'导航', 't_sys_navitem',
 'select * from t_sys_navitem a where 1 = 1 and a.id = $id and a.cname like $cname order by a.ordernum'),
('chart', 'chart', N'图表', 't_sys_chart',
 'select * from t_sys_chart a where 1 = 1 and a.id = $id and a.chartname like $chartname order by a.chartname'),
('chartoption', 'chartoption', N'图表选项', 't_sys_chartoption',
 'select * from t_sys_chartoption a where 1 = 1 and a.id = $id and a.chartid = $chartid order by a.oorder');
insert into t_sys_searchitem (searchitemid, searchid, field, htmlfield, cname, fieldtype, defvalue, oorder) values
('person.i1', 'person', 'cname', 'cname', N'姓名', '0', '', 1),
('person.i2', 'person', 'ownerorg', 'ownerorg', N'机构', '0', '', 2),
('organ.i1', 'organ', 'cname', 'cname', N'名称', '0', '', 1),
('function.i1', 'function', 'cname', 'cname', N'名称', '0', '', 1),
('function.i2', 'function', 'ctype', 'ctype', N'类型', '0', '', 2),
('log.i1', 'log', 'personname', 'personname', N'人员', '0', '', 1),
('role.i1', 'role', 'cname', 'cname', N'名称', '0', '', 1),
('roleuser.i1', 'roleuser', 'groupid', 'groupid', N'组', '0', '', 1),
('roleuser.i2', 'roleuser', 'grouptype', 'grouptype', N'组类型', '0', '', 2),
('rolefunction.i1', 'rolefunction', 'groupid', 'groupid', N'组', '0', '', 1),
('rolefunction.i2', 'rolefunction', 'grouptype', 'grouptype', N'组类型', '0', '', 2),
('navitem.i1', 'navitem', 'cname', 'cname', N'名称', '0', '', 1),
('chart.i1', 'chart', 'chartname', 'chartname', N'名称', '0', '', 1),
('chartoption.i1', 'chartoption', 'chartid', 'chartid', N'图表', '0', '', 1);
insert into t_sys_searchoption (searchoptionid, searchid, field, cname, fieldtype, pkey, oorder) values
('person.o1', 'person', 'personid', N'编号', '0', 1, 1),
('person.o2', 'person', 'cname', N'姓名', '0', 0, 2),
('person.o3', 'person', 'ownerorgname', N'机构', '0', 0, 3),
('person.o4', 'person', 'ownerdeptname', N'部门', '0', 0, 4),
('person.o5', 'person', 'enableflag', N'状态', '0', 0, 5),
('organ.o1', 'organ', 'organid', N'编号', '0', 1, 1),
('organ.o2', 'organ', 'cname', N'名称', '0', 0, 2),
('organ.o3', 'organ', 'ctype', N'类型', '0', 0, 3),
('organ.o4', 'organ', 'internal', N'内码', '0', 0, 4),
('organ.o5', 'organ', 'parentorganid', N'上级', '0', 0, 5),
('function.o1', 'function', 'functionid', N'编号', '0', 1, 1),
('function.o2', 'function', 'cname', N'名称', '0', 0, 2),
('function.o3', 'function', 'ctype', N'类型', '0', 0, 3),
('function.o4', 'function', 'url', N'地址', '0', 0, 4),
('function.o5', 'function', 'ordernum', N'序号', '0', 0, 5),
('log.o1', 'log', 'id', N'编号', '0', 1, 1),
('log.o2', 'log', 'logtime', N'时间', '0', 0, 2),
('log.o3', 'log', 'personname', N'人员', '0', 0, 3),
('log.o4', 'log', 'functionname', N'功能', '0', 0, 4),
('role.o1', 'role', 'roleid', N'编号', '0', 1, 1),
('role.o2', 'role', 'cname', N'名称', '0', 0, 2),
('role.o3', 'role', 'memo', N'备注', '0', 0, 3),
('role.o4', 'role', 'enableflag', N'状态', '0', 0, 4),
('roleuser.o1', 'roleuser', 'personid', N'编号', '0', 1, 1),
('roleuser.o2', 'roleuser', 'cname', N'姓名', '0', 0, 2),
('rolefunction.o1', 'rolefunction', 'functionid', N'编号', '0', 1, 1),
('rolefunction.o2', 'rolefunction', 'cname', N'名称', '0', 0, 2),
('rolefunction.o3', 'rolefunction', 'url', N'地址', '0', 0, 3),
('navitem.o1', 'navitem', 'id', N'编号', '0', 1, 1),
('navitem.o2', 'navitem', 'ctype', N'类型', '0', 0, 2),
('navitem.o3', 'navitem', 'cname', N'名称', '0', 0, 3),
('navitem.o4', 'navitem', 'url', N'地址', '0', 0, 4),
('navitem.o5', 'navitem', 'ordernum', N'序号', '0', 0, 5),
('chart.o1', 'chart', 'id', N'编号', '0', 1, 1),
('chart.o2', 'chart', 'chartname', N'名称', '0', 0, 2),
('chart.o3', 'chart', 'searchname', N'查询', '0', 0, 3),
('chart.o4', 'chart', 'fxcname', N'横轴', '0', 0, 4),
('chart.o5', 'chart', 'fscname', N'系列', '0', 0, 5),
('chartoption.o1', 'chartoption', 'id', N'编号', '0', 1, 1),
('chartoption.o2', 'chartoption', 'fycname', N'纵轴', '0', 0, 2),
('chartoption.o3', 'chartoption', 'fy', N'字段', '0', 0, 3),
('chartoption.o4', 'chartoption', 'color', N'颜色', '0', 0, 4),
('chartoption.o5', 'chartoption', 'oorder', N'顺序', '0', 0, 5);
insert into t_sys_searchlink (searchlinkid, searchid, cname, url, oorder) values
('person.l1', 'person', N'编辑', 'person!locate.action?_searchname=person', 1), ('person.l2', 'person', N'删除', 'person!delete.action?_searchname=person', 2),
('organ.l1', 'organ', N'编辑', 'organ!locate.action?_searchname=organ', 1), ('organ.l2', 'organ', N'删除', 'organ!delete.action?_searchname=organ', 2),
('function.l1', 'function', N'编辑', 'function!locate.action?_searchname=function', 1), ('function.l2', 'function', N'删除', 'function!delete.action?_searchname=function', 2),
('log.l1', 'log', N'编辑', 'log!locate.action?_searchname=log', 1), ('log.l2', 'log', N'删除', 'log!delete.action?_searchname=log', 2),
('role.l1', 'role', N'编辑', 'role!locate.action?_searchname=role', 1), ('role.l2', 'role', N'删除', 'role!delete.action?_searchname=role', 2),
('navitem.l1', 'navitem', N'编辑', 'navitem!locate.action?_searchname=navitem', 1), ('navitem.l2', 'navitem', N'删除', 'navitem!delete.action?_searchname=navitem', 2),
('chart.l1', 'chart', N'编辑', 'chart!locate.action?_searchname=chart', 1), ('chart.l2', 'chart', N'删除', 'chart!delete.action?_searchname=chart', 2),
('chartoption.l1', 'chartoption', N'编辑', 'chartoption!locate.action?_searchname=chartoption', 1), ('chartoption.l2', 'chartoption', N'删除', 'chartoption!delete.action?_searchname=chartoption', 2);
insert into t_sys_searchurl (searchurlid, searchid, cname, url, oorder) values
('person.u1', 'person', N'新增', 'person!input.action?_searchname=person', 1),
('organ.u1', 'organ', N'新增', 'organ!input.action?_searchname=organ', 1),
('function.u1', 'function', N'新增', 'function!input.action?_searchname=function', 1),
('log.u1', 'log', N'新增', 'log!input.action?_searchname=log', 1),
('role.u1', 'role', N'新增', 'role!input.action?_searchname=role', 1),
('navitem.u1', 'navitem', N'新增', 'navitem!input.action?_searchname=navitem', 1),
('chart.u1', 'chart', N'新增', 'chart!input.action?_searchname=chart', 1),
('chartoption.u1', 'chartoption', N'新增', 'chartoption!input.action?_searchname=chartoption', 1);
insert into t_sys_module (id, ccode, cname, cclass) values
('person', 'person', N'人员', 'S'),
('organ', 'organ', N'机构', 'S'),
('function', 'function', N'功能', 'S'),
('log', 'log', N'日志', 'S'),
('role', 'role', N'角色', 'S'),
('roleuser', 'roleuser', N'角色人员', 'S'),
('rolefunction', 'rolefunction', N'角色功能', 'S'),
('navitem', 'navitem', N'导航', 'S'),
('chart', 'chart', N'图表', 'S'),
('chartoption', 'chartoption', N'图表选项', 'S');

-- app chart (com.peldetra.app.chart): the chart and series forms take every column; the charts' search
-- monthsale, filtered by region (华北 when none is given)
insert into t_sys_searchoption (searchoptionid, searchid, field, cname, fieldtype, pkey, oorder) values
('chart.o6', 'chart', 'ctype', N'类型', '0', 0, 6),
('chart.o7', 'chart', 'fx', N'横轴字段', '0', 0, 7),
('chart.o8', 'chart', 'fs', N'系列字段', '0', 0, 8),
('chartoption.o6', 'chartoption', 'chartid', N'图表', '0', 0, 6),
('monthsale.o1', 'monthsale', 'id', N'编号', '0', 1, 1),
('monthsale.o2', 'monthsale', 'region', N'地区', '0', 0, 2),
('monthsale.o3', 'monthsale', 'cmonth', N'月份', '0', 0, 3),
('monthsale.o4', 'monthsale', 'income', N'收入', '1', 0, 4),
('monthsale.o5', 'monthsale', 'expense', N'支出', '1', 0, 5);
insert into t_sys_search (searchid, searchname, cname, entityname, mysql) values
('monthsale', 'monthsale', N'月度收支', 't_app_monthsale',
 'select * from t_app_monthsale a where 1 = 1 and a.id = $id and a.region = $region order by a.cmonth');
insert into t_sys_searchitem (searchitemid, searchid, field, htmlfield, cname, fieldtype, defvalue, oorder) values
('monthsale.i1', 'monthsale', 'region', 'region', N'地区', '0', N'华北', 1);

-- The app author admin's own links: audit and password reset, a role's users and functions (through
-- forward, which hands the row's roleid on), and removing a person or function of a group, whose keys
-- are then the group too.
insert into t_sys_searchoption (searchoptionid, searchid, field, cname, fieldtype, pkey, oorder) values
('roleuser.o3', 'roleuser', 'groupid', N'组', '0', 1, 3),
('roleuser.o4', 'roleuser', 'grouptype', N'组类型', '0', 1, 4),
('rolefunction.o4', 'rolefunction', 'groupid', N'组', '0', 1, 4),
('rolefunction.o5', 'rolefunction', 'grouptype', N'组类型', '0', 1, 5);
insert into t_sys_searchlink (searchlinkid, searchid, cname, url, oorder) values
('person.l3', 'person', N'审批', 'person!isaudit.action?_searchname=person&flag=true', 3),
('person.l4', 'person', N'取消审批', 'person!isaudit.action?_searchname=person&flag=false', 4),
('person.l5', 'person', N'重置密码', 'person!reset.action?_searchname=person', 5),
('role.l3', 'role', N'审批', 'role!isaudit.action?_searchname=role&flag=true', 3),
('role.l4', 'role', N'取消审批', 'role!isaudit.action?_searchname=role&flag=false', 4),
('role.l5', 'role', N'人员', 'roleuser!forward.action?_forward=role&_argnames=roleid', 5),
('role.l6', 'role', N'功能', 'rolefunction!forward.action?_forward=role&_argnames=roleid', 6),
('roleuser.l1', 'roleuser', N'移除', 'roleuser!remove.action?_searchname=roleuser', 1),
('rolefunction.l1', 'rolefunction', N'移除', 'rolefunction!remove.action?_searchname=rolefunction', 1);
insert into t_sys_searchurl (searchurlid, searchid, cname, url, oorder) values
('roleuser.u1', 'roleuser', N'添加', 'roleuser!locate.action?_searchname=roleuser', 1),
('rolefunction.u1', 'rolefunction', N'功能树', 'rolefunction!treeview.action?_searchname=rolefunction', 1),
('organ.u2', 'organ', N'机构树', 'organ!treeview.action?_searchname=organ', 2),
('function.u2', 'function', N'功能树', 'function!treeview.action?_searchname=function', 2),
('navitem.u2', 'navitem', N'导航树', 'navitem!treeview.action?_searchname=navitem', 2);
