-- Stand-in for the securities back-office database (an Informix server, not to be had here):
-- an H2 script with the tables and columns that JReport, the TSO reports and rlib.ReportFunction
-- read. It may run on every new connection (INIT=RUNSCRIPT), so it only creates what is missing.
create table if not exists ttso001 (orderno varchar(10) primary key, account varchar(20), name varchar(60));
merge into ttso001 key (orderno) values ('1', 'ann', 'anna'), ('2', 'bor', 'boris'), ('3', 'crl', 'carla'), ('4', 'dor', 'Dora');
create table if not exists tcc (systemdate date, compename varchar(60), brokflag varchar(1), hosttype varchar(1),
  comptname varchar(60), compid varchar(10) primary key, compaddr1 varchar(60), compaddr2 varchar(60), compaddr3 varchar(60),
  compzipcode varchar(10), telno1 varchar(20), telno2 varchar(20), faxno1 varchar(20), faxno2 varchar(20),
  comptaxid varchar(20), compaccno1 varchar(20), compaccno2 varchar(20), mktpriceflag varchar(1));
merge into tcc (systemdate, compename, compid) key (compid) values (date '2024-01-31', 'JREPORT SECURITIES', '001');
create table if not exists tcc2 (category varchar(20), colname varchar(20), colval varchar(60), effdate date);
create table if not exists tcc3 (category varchar(20), colname varchar(20), colval varchar(60), effdate date);
create table if not exists jcc2 (category varchar(20), colname varchar(20), colval varchar(60), effdate date);
create or replace view systables as select lower(t.table_name) tabname,
  (select count(*) from information_schema.columns c where c.table_schema = t.table_schema and c.table_name = t.table_name) ncols
  from information_schema.tables t where t.table_schema = 'PUBLIC';
create table if not exists tlc (loctype varchar(1), loccode varchar(10), locename varchar(60), loctname varchar(60),
  branchflag varchar(1), logbranchflag varchar(1));
create table if not exists tct (custcode varchar(10), custtype varchar(1), etitle varchar(20), ename varchar(60),
  esurname varchar(60), ttitle varchar(20), tname varchar(60), tsurname varchar(60), titlecode varchar(3),
  frontcusttype varchar(2), mktid varchar(10), nationcode varchar(3), personcode varchar(3),
  bankacctype varchar(2), bankaccno varchar(20), bankcode varchar(3), bankbranchcode varchar(4),
  firstaddr1 varchar(60), firstaddr2 varchar(60), firstaddr3 varchar(60), firstzipcode varchar(10),
  firsttelno1 varchar(20), firsttelno2 varchar(20), firstfaxno1 varchar(20), firstfaxno2 varchar(20),
  secondaddr1 varchar(60), secondaddr2 varchar(60), secondaddr3 varchar(60), secondzipcode varchar(10),
  secondtelno1 varchar(20), secondtelno2 varchar(20), secondfaxno1 varchar(20), secondfaxno2 varchar(20),
  thirdaddr1 varchar(60), thirdaddr2 varchar(60), thirdaddr3 varchar(60), thirdzipcode varchar(10),
  thirdtelno1 varchar(20), thirdtelno2 varchar(20), thirdfaxno1 varchar(20), thirdfaxno2 varchar(20));
create table if not exists tust (userid varchar(10), xchgmkt varchar(2), traderid varchar(10));
create table if not exists thd (holidaydate date);
create table if not exists txmkt (xchgmkt varchar(2), symbol varchar(4), xchgmktename varchar(60), xchgmkttname varchar(60), xchgmktsname varchar(20));
create table if not exists tst (sharecode varchar(20), shareid varchar(10), board varchar(1));
create table if not exists tmst (shareid varchar(10), xchgmkt varchar(2), shareename varchar(60), sharetname varchar(60));
create table if not exists tpy (paytype varchar(2), subtype varchar(1), description varchar(60));
create table if not exists tus (userid varchar(10), userename varchar(60), usertname varchar(60));
create table if not exists tvr (effdate date, vatrate decimal(5,2));
create table if not exists tctd (custcode varchar(10), doctype varchar(2), docmsgroute varchar(2), docaddr varchar(1));
create table if not exists trout (docmsgroute varchar(2), ename varchar(60), tname varchar(60));
create table if not exists tnat (nationcode varchar(3), nationename varchar(60), nationtname varchar(60));
create table if not exists tpt (personcode varchar(3), personename varchar(60), persontname varchar(60));
create table if not exists toc (occpcode varchar(3), occpename varchar(60), occptname varchar(60));
create table if not exists tcty (ctycode varchar(3), ctyename varchar(60), ctytname varchar(60));
create table if not exists tpp (purposecode varchar(3), purposeename varchar(60), purposetname varchar(60));
create table if not exists tzc (zipcode varchar(10), zipename varchar(60), ziptname varchar(60));
create table if not exists tcu (tableclass varchar(10), reftype varchar(10), purpose varchar(10), desc varchar(60));
create table if not exists tbk (bankcode varchar(3), bankbranchcode varchar(4), bankename varchar(60), banktname varchar(60),
  bankshortname varchar(20), bankbranchename varchar(60), bankbranchtname varchar(60), branchshortname varchar(20),
  bankcheqcode varchar(10), compaccno varchar(20));
create table if not exists ttm (teamid varchar(10), teamename varchar(60), teamtname varchar(60));
create table if not exists tty (transtype1 varchar(1), transtype2 varchar(1), description varchar(60));
create table if not exists tsts (sectorcode varchar(10), sectorename varchar(60), sectortname varchar(60));
create table if not exists tsp (sharecode varchar(20), closedate date, closeprice decimal(12,4), bidprice decimal(12,4), offerprice decimal(12,4));
create table if not exists ttr (taxtype varchar(2), effdate date, custcode varchar(10), nationcode varchar(3), personcode varchar(3), taxrate decimal(7,4));
create table if not exists tsdm (brokerno varchar(10), ename varchar(60), tname varchar(60), shortname varchar(20));
create table if not exists tqc (cheqcond varchar(2), cheqename varchar(60), cheqtname varchar(60));
create table if not exists tpsv (sharecode varchar(20), custacct varchar(2), custcode varchar(10), effdate date, enddate date, valuefactor decimal(7,2));
create table if not exists tir (inttype varchar(1), custacct varchar(2), custcode varchar(10), effdate date, enddate date, intrate1 decimal(7,4));
create table if not exists tir3 (inttype varchar(1), custacct varchar(2), custcode varchar(10), effdate date, enddate date, intrate1 decimal(7,4));
create table if not exists tmct (repname varchar(20), repfield integer, sign varchar(1), custtype varchar(20), nationcode varchar(20),
  personcode varchar(20), occpcode varchar(60), custcode varchar(60), subtype varchar(20));
create table if not exists tml (effdate date, xchgmkt varchar(2), custacct varchar(2), std_initialrate integer, std_callrate integer,
  std_forcesellrate integer, comp_initialrate integer, comp_callrate integer, comp_forcesellrate integer);
create table if not exists tcmr (custacct varchar(2), custcode varchar(10), effdate date, enddate date,
  adjustinitialrate decimal(7,2), adjustcallrate decimal(7,2), adjforcesellrate decimal(7,2));
create table if not exists tnvtf (sharecode varchar(20), longshare varchar(60), localshare varchar(20), trusteeid varchar(2));
