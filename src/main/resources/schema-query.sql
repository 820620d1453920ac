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
