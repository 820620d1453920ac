-- Seed rows, loaded once after schema.sql; each module appends its own section.

-- shared
insert into t_sys_organ (organid, internal, ctype, cname, shortname, clevel, enableflag)
  values ('G001', 'G001', 'ORG', '总部', '总部', 1, '生效');
-- ADMIN's password is MD5 of 888888
insert into t_sys_person (personid, cname, userid, password, enableflag, ownerorg, ownerorgname)
  values ('ADMIN', '管理员', 'admin', '21218cca77804d2ba1922c33e0151105', '生效', 'G001', '总部');
-- function ids follow the ordernum hierarchy: Application, Subsystem, Module, Function
insert into t_sys_function (functionid, cname, url, ctype, ordernum) values
  ('A001', '管理平台', '', 'APPLICATION', 'A001'),
  ('A001S001', '系统管理', '/core', 'SUBSYSTEM', 'A001S001'),
  ('A001S001M001', '角色管理', '/core/role', 'MODULE', 'A001S001M001'),
  ('A001S001M001F001', '浏览角色', '/core/role/browse', 'FUNCTION', 'A001S001M001F001'),
  ('A001S001M001F002', '修改角色', '/core/role/update', 'FUNCTION', 'A001S001M001F002'),
  ('A001S001M002', '人员管理', '/core/person', 'MODULE', 'A001S001M002'),
  ('A001S001M002F001', '浏览人员', '/core/person/browse', 'FUNCTION', 'A001S001M002F001');
-- paged lists: csql conditions "and column op $field" are dropped when the field's value is blank;
-- cfilterfield lists the fields in the order of the manager's field names, cfilterfieldtype 0 text, 1 number
insert into t_sys_query (id, tableid, csql, cfilterfield, cfilterfieldtype) values
  ('role', 't_sys_xrole', 'select * from t_sys_xrole a where 1 = 1 and a.ownerorgname like $a.ownerorgname'
    || ' and a.ownerorg = $a.ownerorg and a.ownerdeptname like $a.ownerdeptname and a.ownerdept = $a.ownerdept'
    || ' and a.memo like $a.memo and a.cname like $a.cname and a.roleid = $a.roleid order by a.roleid',
    'a.ownerorgname,a.ownerorg,a.ownerdeptname,a.ownerdept,a.memo,a.cname,a.roleid', '0,0,0,0,0,0,0'),
  ('person', 't_sys_person', 'select * from t_sys_person a where 1 = 1 and a.cname like $a.cname'
    || ' and a.personid = $a.personid and a.ownerorgname like $a.ownerorgname and a.ownerorg = $a.ownerorg'
    || ' and a.ownerdeptname like $a.ownerdeptname and a.ownerdept = $a.ownerdept and a.password = $a.password'
    || ' and a.userid = $a.userid and a.enableflag = $a.enableflag and a.ordernum = $a.ordernum'
    || ' and a.workplace like $a.workplace and a.email like $a.email and a.phone like $a.phone'
    || ' and a.birthdate = $a.birthdate and a.sex = $a.sex order by a.personid',
    'a.cname,a.personid,a.ownerorgname,a.ownerorg,a.ownerdeptname,a.ownerdept,a.password,a.userid,a.enableflag,'
    || 'a.ordernum,a.workplace,a.email,a.phone,a.birthdate,a.sex', '0,0,0,0,0,0,0,0,0,0,0,0,0,0,0'),
  ('function', 't_sys_function', 'select * from t_sys_function a where 1 = 1 and a.ownerorgname like $a.ownerorgname'
    || ' and a.ownerorg = $a.ownerorg and a.ownerdeptname like $a.ownerdeptname and a.ownerdept = $a.ownerdept'
    || ' and a.memo like $a.memo and a.cname like $a.cname and a.ctype = $a.ctype and a.url like $a.url'
    || ' and a.functionid = $a.functionid and a.ordernum like $a.ordernum order by a.ordernum',
    'a.ownerorgname,a.ownerorg,a.ownerdeptname,a.ownerdept,a.memo,a.cname,a.ctype,a.url,a.functionid,a.ordernum',
    '0,0,0,0,0,0,0,0,0,0'),
  ('log', 't_sys_log', 'select * from t_sys_log a where 1 = 1 and a.id = $a.id and a.logtime >= $logtimebegin'
    || ' and a.logtime <= $logtimeend and a.personid = $a.personid and a.personname like $a.personname'
    || ' and a.organid = $a.organid and a.orgname like $a.orgname and a.deptid = $a.deptid'
    || ' and a.deptname like $a.deptname and a.functionid = $a.functionid and a.functionname like $a.functionname'
    || ' and a.ctype = $a.ctype order by a.logtime desc',
    'a.id,logtimebegin,logtimeend,a.personid,a.personname,a.organid,a.orgname,a.deptid,a.deptname,a.functionid,'
    || 'a.functionname,a.ctype', '0,0,0,0,0,0,0,0,0,0,0,0');

-- core (com.peldetra.core.author)
insert into t_sys_xrole (roleid, cname, memo) values ('JS0001', '系统管理员', '全部功能');
insert into t_sys_log (id, logtime, personid, personname, organid, orgname, functionid, functionname, ctype)
  values ('1', '2024-01-02 08:30:00', 'ADMIN', '管理员', 'G001', '总部', 'A001S001M001F001', '浏览角色', 'FUNCTION');

-- app chart (com.peldetra.app.chart): a line and a column chart over the search monthsale
insert into t_sys_chart (id, chartname, searchname, fx, fxcname, fs, fscname, ctype) values
  ('C1', 'saleline', 'monthsale', 'cmonth', '月份', 'region', '地区', 'line'),
  ('C2', 'salecolumn', 'monthsale', 'cmonth', '月份', 'region', '地区', 'column');
insert into t_sys_chartoption (id, fy, fycname, chartid, oorder, color) values
  ('C1.1', 'income', '收入', 'C1', 1, '#c00000'), ('C1.2', 'expense', '支出', 'C1', 2, '#0000c0'),
  ('C2.1', 'income', '收入', 'C2', 1, '#008000'), ('C2.2', 'expense', '支出', 'C2', 2, '#e08000');
insert into t_app_monthsale (id, region, cmonth, income, expense) values
  ('N1', '华北', '2024-01', 120, 90), ('N2', '华北', '2024-02', 135, 95), ('N3', '华北', '2024-03', 150, 110),
  ('N4', '华北', '2024-04', 140, 120), ('N5', '华北', '2024-05', 165, 115), ('N6', '华北', '2024-06', 180, 130),
  ('S1', '华南', '2024-01', 80, 70), ('S2', '华南', '2024-02', 95, 75), ('S3', '华南', '2024-03', 90, 85),
  ('S4', '华南', '2024-04', 110, 80), ('S5', '华南', '2024-05', 125, 90), ('S6', '华南', '2024-06', 130, 100);

-- app (com.peldetra.app.author): a role and a top link of the navigation
insert into t_sys_role (roleid, cname, memo, enableflag) values ('R001', '系统管理员', '全部功能', '起草');
insert into t_sys_navitem (id, ctype, cname, url, ordernum) values ('001', '顶级链接', '系统管理', '/main!mainframe.action', 1);
