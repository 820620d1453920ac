create table if not exists t_sys_searchlink (searchlinkid varchar(40) primary key, searchid varchar(40), cname varchar(100), url varchar(200), oorder int);
