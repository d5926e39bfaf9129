-- Tables with just the columns that the upgrade plugins read and write. Loaded into the database of
-- each route (cr and sys).
create table t_pmas_pro_approval (fid bigint primary key, fcreatetime timestamp, fparentproid bigint default 0);
create table t_pmas_pro_approval_a (fid bigint primary key, fprojectapplydate timestamp, fprojectlevel int);
create table t_pmas_fundsource (fid bigint primary key, fyear timestamp, fcreatetime timestamp);
create table t_pmas_budget (fid bigint primary key, fyear timestamp, fcreatetime timestamp);
create table t_bd_project (fid bigint primary key, flevel int);
