-- The web application's database (H2 in SQL Server mode), made at start by applicationContext.xml.
-- Each module appends its own section; tables that both generations use are made once, here, with
-- the columns of both.

-- shared: persons, organs, functions, their groups, the log and the paged query definitions
create table t_sys_person (personid varchar primary key, cname varchar, ownerorgname varchar, ownerorg varchar,
  ownerdeptname varchar, ownerdept varchar, password varchar, userid varchar, enableflag varchar, ordernum varchar,
  workplace varchar, email varchar, phone varchar, birthdate varchar, sex varchar, cno varchar,
  createtime datetime default getdate());
create table t_sys_organ (organid varchar primary key, internal varchar, ctype varchar, shortname varchar,
  cname varchar, parentorganid varchar, address varchar, email varchar, phone varchar, memo varchar,
  website varchar, enableflag varchar, ordernum varchar, ownerorgname varchar, ownerorg varchar,
  ownerdeptname varchar, ownerdept varchar, clevel int, allname varchar, deptid varchar);
create table t_sys_function (functionid varchar primary key, cname varchar, url varchar, ctype varchar,
  ordernum varchar, memo varchar, ownerorgname varchar, ownerorg varchar, ownerdeptname varchar, ownerdept varchar);
create table t_sys_groupuser (groupid varchar, grouptype varchar, personid varchar, ownerorgname varchar,
  ownerorg varchar, ownerdeptname varchar, ownerdept varchar);
create table t_sys_groupfunction (groupid varchar, grouptype varchar, functionid varchar, personid varchar,
  ownerorgname varchar, ownerorg varchar, ownerdeptname varchar, ownerdept varchar, primary key (groupid, grouptype, functionid));
create table t_sys_log (id varchar primary key, logtime varchar, personid varchar, personname varchar,
  organid varchar, orgname varchar, organname varchar, deptid varchar, deptname varchar, functionid varchar,
  functionname varchar, ctype varchar);
create table t_sys_query (id varchar primary key, csql varchar, cfilterfield varchar, cfilterfieldtype varchar,
  cfilterfieldhtml varchar, tableid varchar);

-- core (com.peldetra.core.author)
create table t_sys_xrole (roleid varchar primary key, cname varchar, memo varchar, ownerorgname varchar,
  ownerorg varchar, ownerdeptname varchar, ownerdept varchar);
create table t_sys_data (dataid varchar primary key, cname varchar, ctype varchar, context varchar, tableid varchar,
  queryid varchar);
create table t_sys_auditflow_define_flow (id varchar primary key, cname varchar, flowcno varchar, tableid varchar,
  statusfield varchar, creater varchar, creatercname varchar, ownerdept varchar, ownerdeptcname varchar,
  ownerorg varchar, ownerorgcname varchar, createtime varchar);
create table t_sys_auditflow_define_node (id varchar primary key, flowcno varchar, nodecno varchar,
  nodecname varchar, flowid varchar);
create table t_sys_auditflow_define_node_owner (id varchar primary key, flowcno varchar, nodecno varchar,
  flowcname varchar, nodecname varchar, flowid varchar, nodeid varchar, owner varchar, ownercname varchar,
  ownerctype varchar);
create table t_sys_auditflow_define_route (id varchar primary key, flowcno varchar, beginnodecno varchar,
  flowcname varchar, beginnodecname varchar, flowid varchar, beginnodeid varchar, endnodeid varchar,
  endnodecno varchar, endnodecname varchar);

-- app chart (com.peldetra.app.chart): charts over a search, x field fx, one series per option (field fy)
create table t_sys_chart (id varchar primary key, chartname varchar, searchname varchar, fx varchar,
  fxcname varchar, fs varchar, fscname varchar, ctype varchar);
create table t_sys_chartoption (id varchar primary key, fy varchar, fycname varchar, chartid varchar, oorder int,
  color varchar);
-- the seeded charts' figures
create table t_app_monthsale (id varchar primary key, region varchar, cmonth varchar, income int, expense int);

-- app (com.peldetra.app.author): roles, navigation items and the dictionary (its licence date entry,
-- sys.authordatevalue, is not made)
create table t_sys_role (roleid varchar primary key, cname varchar, memo varchar, enableflag varchar,
  ownerorgname varchar, ownerorg varchar, ownerdeptname varchar, ownerdept varchar, password varchar);
create table t_sys_navitem (id varchar primary key, ctype varchar, ccate varchar, cname varchar, cno varchar,
  url varchar, comment varchar, opentarget varchar, ordernum int);
create table t_sys_dictionary (dkey varchar primary key, dvalue varchar);
