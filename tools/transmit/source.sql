drop table if exists t_app_product;
create table t_app_product (cno varchar(20) primary key, cname varchar(50), pname varchar(50), ptype varchar(20), price decimal(10,2), createtime datetime);
insert into t_app_product values ('P001', '水泥', 'P.O 42.5', '散装', 320.50, '2009-05-10 08:30:00');
insert into t_app_product values ('P002', '水泥', 'P.C 32.5', '袋装', 280, '2009-05-11 09:00:00');
insert into t_app_product values ('P003', '熟料', null, '散装', null, null);
insert into t_app_product values ('P004', 'O''Neil 矿粉', 'S95', '散装', 150.75, '2009-06-01 00:00:00');
insert into t_app_product values ('P005', '石膏', '二水', '袋装', 95, '2009-06-02 14:15:00');
