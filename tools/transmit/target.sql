drop table if exists t_app_product;
create table t_app_product (cno varchar(20) primary key, cname varchar(50), pname varchar(50), ptype varchar(20), price decimal(10,2), createtime datetime);
