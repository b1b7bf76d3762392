/*
 * Provides static lookup, date and formatting helpers for reports. Most helpers run one
 * parameterized KnSQL query on the caller's Connection, read only the first row, and return a
 * fixed default when no row matches or when an exception has been logged through Trace.
 * Constructing an instance with a Connection loads the tcc row into public static fields, creates
 * the temp table libbranch, and then runs kn_init_constant, which needs the KN_DATE just loaded.
 * ks_custaddr, ks_custdesc and ks_userdesc read those shared statics, so the constructor should
 * run before them. Rate helpers chain fallback queries from customer-specific keys down to generic
 * '00000000' rows.
 */
package rlib;

import com.fs.bean.misc.KnSQL;
import com.fs.bean.misc.Trace;
import com.fs.bean.util.BeanFormat;
import com.fs.bean.util.BeanUtility;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

/**
 * Every helper is static, so an instance holds no state of its own. Creating one with a Connection
 * only serves to reload the shared fields below.
 */
public class ReportFunction{
	/**
	 * One formatter and one utility object are shared by every call. They do the day, month and
	 * year extraction, the date arithmetic and the number formatting used by the date and
	 * numbering helpers.
	 */
	private static BeanFormat bformat = new BeanFormat();
	private static BeanUtility butil = new BeanUtility();
	/**
	 * The company fields start as empty strings and are overwritten by the constructor from the
	 * first tcc row. A null column is stored as null, not as an empty string.
	 */
	public static String KN_COMPANY_NAME = "";
	public static String brokflag = "";
	public static String hosttype = "";
	/**
	 * Stays null until a constructor with a Connection runs. kn_init_constant passes it as the
	 * effective date to every configuration lookup, so a null here changes which configuration
	 * rows qualify.
	 */
	public static Date		KN_DATE; 
	public static String comptname   = "";
	public static String compid="";
	/**
	 * compaddr1 to compaddr3, compzipcode, telno1, telno2, faxno1 and faxno2 are copied in that
	 * order by ks_custaddr when a customer's document address code is '0'.
	 */
	public static String compaddr1   = "";
	public static String compaddr2   = "";
	public static String compaddr3   = "";
	public static String compzipcode = "";
	public static String telno1      = "";
	public static String telno2      = "";
	public static String faxno1      = "";
	public static String faxno2      = "";
	public static String comptaxid   = "";
	public static String KN_ADDR_FLAG;
	public static String compaccno1        = "";
	public static String compaccno2        = "";
	public static String mktpriceflag="";
	public static String KN_CASH= "1";
	public static String KN_CRBALANCE ="6";
	public static String KN_INTERNET        = "I";
		public static String KN_TFEX             = "F";//futures
		public static String KN_TFEX_G             = "G";//futures
		/**
		 * KN_FUTURES_ACCTYPE is the comma list that kd_cust_rate tests with kb_inset. Accounts of
		 * type F or G are sent to tir3 with interest type 'D' instead of tir.
		 */
		public static String KN_FUTURES_ACCTYPE  = "F,G";
		public static String KN_FUTURES_XCHGMKT  = "7";
	/**
	 * The concatenation runs at class load and gives '1,A,B,C,D,E,H,I,G'. It depends on KN_TFEX_G
	 * being declared above, because static fields initialise in text order.
	 */
	public static String KN_CASH_ACCTYPE  = "1,A,B,C,D,E,H,I"+","+KN_TFEX_G;
	/**
	 * kn_init_constant fills these report range limits from tcc3. Each one becomes null when tcc3
	 * has no matching row, because kn_sysvalue2 returns null and no default is applied.
	 */
	public static String KN_MINACCOUNT="";
	public static String KN_MAXACCOUNT="";
	public static String KN_MINMKTID="";
	public static String KN_MAXMKTID="";
	public static String KN_MINTEAMID="";
	public static String KN_MAXTEAMID="";
	public static String KN_MINSETTLEID="";
	public static String KN_MAXSETTLEID="";
	public static String KN_MINSHARECODE="";
	public static String KN_MAXSHARECODE="";
	public static String KN_MINBRANCH="";
	public static String KN_MAXBRANCH="";
	/**
	 * kn_init_constant reads these switches from tcc2, or from jcc2 as a fallback, and resets each
	 * to '0' when it is blank. ks_custdesc drops the title for titlecode '001' only while
	 * G_COMPTITLE is '0'. ks_userdesc picks the first word when G_MKTTITLE is '0' and the second
	 * word otherwise.
	 */
	public static String G_COMPTITLE="0";
	public static String G_MKTTITLE="0";
	public static String KN_USEFMACCTYPE="";
	
	
	/**
	 * This constructor touches no shared field, so the statics keep whatever an earlier
	 * constructor or kn_init_constant left in them.
	 */
	public ReportFunction(){}

	/**
	 * Loads configuration in a fixed order: the company row first, then the libbranch temp table,
	 * then kn_init_constant, which depends on the KN_DATE set by the first step. Each step catches
	 * and logs its own exception, so a failure in one step does not stop the next.
	 */
	public ReportFunction(Connection conn){
		KnSQL knsql1 = new KnSQL();
		ResultSet rs = null;
		try{
			// Only the first tcc row is read. If the query returns nothing, the static fields keep
			// their previous values, including a null KN_DATE.
			knsql1.append("select systemdate,compename,brokflag,hosttype,comptname,compid, ");
			knsql1.append("       compaddr1,compaddr2,compaddr3,compzipcode, ");
			knsql1.append("       telno1,telno2,faxno1,faxno2,comptaxid,compaccno1,compaccno2, ");
			knsql1.append("       mktpriceflag ");
			knsql1.append("  from tcc ");
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				KN_DATE = rs.getDate(1);	
				KN_COMPANY_NAME = rs.getString(2);
				brokflag = rs.getString(3);
				hosttype = rs.getString(4);
				comptname    = rs.getString(5);
				compid = rs.getString(6);
				compaddr1    = rs.getString(7);
				compaddr2    = rs.getString(8);
				compaddr3    = rs.getString(9);
				compzipcode  = rs.getString(10);
				telno1       = rs.getString(11);
				telno2       = rs.getString(12);
				faxno1       = rs.getString(13);
				faxno2       = rs.getString(14);
				comptaxid    = rs.getString(15);
				compaccno1  = rs.getString(16);
				compaccno2  = rs.getString(17);		
			}
		}catch(Exception e){
			Trace.info("Error : [ReportFunction]: " + e);
			e.printStackTrace();
		}finally{
			// Closing in finally releases the cursor whether or not the read succeeded. The same
			// pattern closes rs in every lookup below, and a failure to close is only logged.
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : [ReportFunction]:" + ex);ex.printStackTrace();}
		}
		try{
			// clear() empties the statement text so the same KnSQL object can carry the temp-table
			// statement.
			knsql1.clear();
			// libbranch receives the two-character loccode[5,6] slice of every loctype '4'
			// location. ks_branchdesc compares against the same slice, and kn_getHO returns the
			// matching substring(4,6).
			knsql1.append(" select loccode[5,6] branch ");
			knsql1.append(" from tlc ");
			knsql1.append(" where loctype = '4' ");
			knsql1.append(" into temp libbranch with no log ");
			knsql1.executeUpdate(conn);
		}catch(Exception e){
			Trace.info("Error : [ReportFunction]: " + e);
			e.printStackTrace();
		}	
		// Runs last because every limit and switch lookup is dated with KN_DATE.
		kn_init_constant(conn);
	}
	/**
	 * Reloads the report limits and switches as of KN_DATE. It can be called again after KN_DATE
	 * changes. The limits go through kn_sysvalue2, which reads tcc3 only. The three switches go
	 * through kn_sysvalue, which reads tcc2 and then jcc2, and they get a '0' default.
	 */
	public static void kn_init_constant(Connection conn)
	{
		KN_MINACCOUNT = kn_sysvalue2(conn,"REPORT","MINACCOUNT",KN_DATE);
		KN_MAXACCOUNT = kn_sysvalue2(conn,"REPORT","MAXACCOUNT",KN_DATE);
		KN_MINMKTID = kn_sysvalue2(conn,"REPORT","MINMKTID",KN_DATE);
		KN_MAXMKTID = kn_sysvalue2(conn,"REPORT","MAXMKTID",KN_DATE);
		KN_MINTEAMID = kn_sysvalue2(conn,"REPORT","MINTEAMID",KN_DATE);
		KN_MAXTEAMID = kn_sysvalue2(conn,"REPORT","MAXTEAMID",KN_DATE);
		KN_MINSETTLEID = kn_sysvalue2(conn,"REPORT","MINSETTLEID",KN_DATE);
		KN_MAXSETTLEID = kn_sysvalue2(conn,"REPORT","MAXSETTLEID",KN_DATE);
		KN_MINSHARECODE = kn_sysvalue2(conn,"REPORT","MINSHARECODE",KN_DATE);
		KN_MAXSHARECODE = kn_sysvalue2(conn,"REPORT","MAXSHARECODE",KN_DATE);
		KN_MINBRANCH = kn_sysvalue2(conn,"REPORT","MINBRANCH",KN_DATE);
		KN_MAXBRANCH = kn_sysvalue2(conn,"REPORT","MAXBRANCH",KN_DATE);
		
		// A null or blank setting becomes '0', so the equals checks in ks_custdesc and ks_userdesc
		// never meet null.
		G_COMPTITLE = kn_sysvalue(conn,"REFERENCE","COMPTITLE",KN_DATE);
		if (G_COMPTITLE == null || G_COMPTITLE.trim().length() == 0){
			G_COMPTITLE="0";
		}	
		G_MKTTITLE = kn_sysvalue(conn,"REFERENCE","MKTTITLE",KN_DATE);
		if (G_MKTTITLE == null || G_MKTTITLE.trim().length() == 0){
			G_MKTTITLE="0";
		}			
		KN_USEFMACCTYPE  = kn_sysvalue(conn,"REFERENCE","USEFMACCTYPE",KN_DATE);
		if (KN_USEFMACCTYPE == null || KN_USEFMACCTYPE.trim().length() == 0){
			KN_USEFMACCTYPE="0";
		}
	}
	/**
	 * Looks up colval for a category and column name in tcc2 as of _pdate. Only when that gives
	 * null does it repeat the same query against jcc2, and only if kb_tabexist finds that table.
	 * Rows dated after _pdate are excluded, rows with a null effdate qualify, and the first row of
	 * the descending effdate sort is taken. Returns null when neither table yields a value or when
	 * an error occurs.
	 */
	public static String kn_sysvalue(Connection conn,String _category,String _colname,Date _pdate)
	{
		String fval = null;
		ResultSet rs = null;
		// Keys are upper-cased, so callers may pass either case. Values stored in tcc2 and jcc2
		// therefore need upper-case category and colname to be found.
		_category = _category.toUpperCase();
		_colname = _colname.toUpperCase();
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select colval,effdate ");
			knsql1.append("  from tcc2 ");
			knsql1.append(" where category   = ?category ");
			knsql1.append("   and colname    = ?colname ");
			// When _pdate is null, the date comparison is unknown under SQL rules, so only rows
			// with a null effdate can match.
			knsql1.append("   and (effdate  <= ?pdate or effdate is null) ");
			knsql1.append(" order by effdate desc ");
			knsql1.setParameter("category",_category);
			knsql1.setParameter("colname",_colname);
			knsql1.setParameter("pdate",_pdate);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				fval =  rs.getString(1);
			}
			rs.close();
			// A null fval covers two cases: no row at all, and a row whose colval is null. Both
			// lead to the jcc2 attempt.
			if (fval == null){  
				// The table check runs on every miss, costing one extra catalog query each time.
				if (kb_tabexist(conn,"jcc2")==true)  { 
					knsql1.clear();
					knsql1.append("select colval,effdate ");
					knsql1.append("  from jcc2 ");
					knsql1.append(" where category   = ?category ");
					knsql1.append("   and colname    = ?colname ");
					knsql1.append("   and (effdate  <= ?pdate or effdate is null) ");
					knsql1.append(" order by effdate desc ");
					knsql1.setParameter("category",_category);
					knsql1.setParameter("colname",_colname);
					knsql1.setParameter("pdate",_pdate);
					rs = knsql1.executeQuery(conn);
					if (rs != null && rs.next()){
						fval =  rs.getString(1);
					}
				}	
			}	
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_sysvalue:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_sysvalue:" + ex);ex.printStackTrace();}
		}
		return fval;
	}
	
	/**
	 * Performs the same dated lookup as kn_sysvalue, but against tcc3 only and with no jcc2
	 * fallback. It returns null when nothing matches, and kn_init_constant stores that null as is.
	 */
	public static String kn_sysvalue2(Connection conn,String _category,String _colname,Date _pdate)
	{
		String fval = null;
		ResultSet rs = null;
		_category = _category.toUpperCase();
		_colname = _colname.toUpperCase();
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select colval,effdate ");
			knsql1.append("  from tcc3 ");
			knsql1.append(" where category   = ?category ");
			knsql1.append("   and colname    = ?colname ");
			knsql1.append("   and (effdate  <= ?pdate or effdate is null) ");
			knsql1.append(" order by effdate desc ");
			knsql1.setParameter("category",_category);
			knsql1.setParameter("colname",_colname);
			knsql1.setParameter("pdate",_pdate);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				fval =  rs.getString(1);
			}	
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_sysvalue2:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_sysvalue2:" + ex);ex.printStackTrace();}
		}
		return fval;
	}
	/**
	 * Returns true when the systables catalog has a row whose tabname equals _tabname as given,
	 * with no change of case. Any error yields false.
	 */
	public static boolean kb_tabexist(Connection conn,String _tabname)
	{
		boolean result       = false;
		ResultSet rs = null;
			KnSQL knsql1 = new KnSQL();
		try {
			knsql1.append("select ncols from systables ");
			knsql1.append(" where tabname = ?tabname ");
			knsql1.setParameter("tabname",_tabname);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				result =  true;
			}
		}
		catch(Exception e)
		{
			Trace.info("Error : rFunction.kb_tabexist:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.kb_tabexist:" + ex);ex.printStackTrace();}
		}
		return result;
	}
	/**
	 * Finds the loctype '4' location whose loccode[5,6] slice equals _branch. It returns column 1
	 * (locename) for _flag 0 and column 2 (loctname) for any other flag. 'No Define' comes back
	 * when no row matches, and a null column is returned as null.
	 */
	public static String ks_branchdesc(Connection conn,String _branch,int _flag)
	{
		String desc  = "No Define";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append(" select locename,loctname ");
			knsql1.append("   from tlc ");
			knsql1.append("  where loctype = '4' ");
			knsql1.append("    and loccode[5,6] = ?branch ");
			knsql1.setParameter("branch",_branch);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if (_flag == 0){
					desc = rs.getString(1);
				}
				else{desc = rs.getString(2);}
			}	
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_branchdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_branchdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
// flag 0: ename,esurname   1,3: tname,tsurname
	public static String ks_custdesc(Connection conn,String _custcode,int flag)
	{
		// Builds a customer display name from tct by joining title, name and surname with single
		// spaces. Flag 0 uses the e-prefixed columns and flags 1 and 3 use the t-prefixed ones;
		// any other flag, a missing row or an error returns an empty string. Example: title T,
		// name N and surname S give 'T N S', or 'N S' when titlecode is '001' and G_COMPTITLE is
		// '0'.
		String custdesc    = "";
		String custtype    = "";
		String etitle     = "";
		
		String esurname    = "";
		String ename       = "";
		String ttitle    = "";
		
		String tsurname    = "";
		String tname       = "";
		String titlecode   = "";
		ResultSet rs = null;
		// A null or blank code returns at once, and no query is run.
		if (_custcode == null || _custcode.trim().equals("")){
			return "";
		}
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select custtype,etitle,ename,esurname,");
			knsql1.append("       ttitle,tname,tsurname,titlecode ");
			knsql1.append("  from tct ");
			knsql1.append(" where custcode = ?custcode ");
			knsql1.setParameter("custcode",_custcode);
			rs = knsql1.executeQuery(conn);
			// The name parts pass through nulltoblank so concatenation never prints 'null'.
			// custtype is read without that conversion.
			if (rs != null && rs.next()){
				custtype = rs.getString("custtype");
				etitle  = nulltoblank(rs.getString("etitle"));
				
				ename    = nulltoblank(rs.getString("ename"));
				esurname = nulltoblank(rs.getString("esurname"));
				
				ttitle    = nulltoblank(rs.getString("ttitle"));
				tname    = nulltoblank(rs.getString("tname"));
				tsurname = nulltoblank(rs.getString("tsurname"));
				titlecode= nulltoblank(rs.getString("titlecode"));
				switch(flag){
					case 0:
						if((titlecode!= null && titlecode.equals("001")) && G_COMPTITLE.equals("0"))
						{
							custdesc = ename.trim()+ " "+esurname.trim();
						}
						else
						{
							custdesc = etitle.trim()+" "+ename.trim()+" "+esurname.trim();
						}
						break;
					case 1:
						if((titlecode!= null && titlecode.equals("001")) && G_COMPTITLE.equals("0"))
						{
							custdesc = tname.trim()+ " "+ tsurname.trim();
						}
						else
						{
							custdesc = ttitle.trim()+" "+tname.trim()+" "+tsurname.trim();
						}
						break;
					// Flag 3 differs from flag 1 only when custtype is not '2' and the title is
					// dropped. In that case tname and tsurname are joined untrimmed, so padding at
					// the end of tname stays between the two words.
					case 3:
						if(custtype.equals("2"))
						{
							if((titlecode!= null && titlecode.equals("001") ) && G_COMPTITLE.equals("0"))
							{
								custdesc =  tname.trim()+ " "+tsurname.trim();
							}
							else
							{	
								custdesc = ttitle.trim()+" "+tname.trim()+" "+tsurname.trim();
							}
						}
						else
						{
							if((titlecode!= null && titlecode.equals("001") ) && G_COMPTITLE.equals("0"))
							{
								custdesc =  tname + " "+ tsurname ;
							}
							else
							{	
								custdesc = ttitle.trim()+" "+tname.trim()+" "+tsurname.trim();
							}
						}
						break;
				}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_custdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_custdesc:" + ex);ex.printStackTrace();}
		}
		// The final trim removes the leading space left by an empty title. Example: an empty title
		// with N and S gives ' N S' before the trim and 'N S' after it.
		return custdesc.trim();
	}
	/**
	 * Returns the first traderid in tust that matches both userid and xchgmkt. It returns an empty
	 * string when no row matches and null when the column is null.
	 */
	public static String ks_traderid(Connection conn,String _userid,String _mkt,int i)
	{
		String desc = "";
		ResultSet rs = null;
			KnSQL knsql1 = new KnSQL();
		try{
			knsql1.append("select traderid ");
			knsql1.append("  from tust ");
			knsql1.append(" where userid  = ?userid ");
			knsql1.append("   and xchgmkt = ?xchgmkt ");
			knsql1.setParameter("userid",_userid);
			knsql1.setParameter("xchgmkt",_mkt);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				desc = rs.getString(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_traderid:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_traderid:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Treats Saturday and Sunday as holidays without a query. Any other day is a holiday only when
	 * thd has at least one row with that holidaydate. A query error leaves the answer false, so
	 * that day counts as a business day.
	 */
	public static boolean kb_is_holiday(Connection conn,Date indate)
	{
		boolean flag = false;
		// The weekday comes from a Calendar built by BeanUtility and is compared with the
		// Calendar.SATURDAY and Calendar.SUNDAY constants.
		Calendar calendar = butil.getCalendar(indate);
		int d = calendar.get(Calendar.DAY_OF_WEEK);
		if(d == Calendar.SUNDAY || d == Calendar.SATURDAY){
			flag = true;
		}
		else{
			ResultSet rs = null;
			try{
				KnSQL knsql1 = new KnSQL();
				knsql1.append("select count(*) from thd ");
				knsql1.append(" where holidaydate = ?holidaydate ");
				knsql1.setParameter("holidaydate",indate);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next()){
					if (rs.getInt(1) > 0){  // holiday
						flag = true;
					}
				}
			}catch(Exception e){
				Trace.info("Error : rFunction.ks_IsHoliday:" + e);
				e.printStackTrace();
			}finally{
				try{
					if (rs != null){rs.close();}
				}catch(Exception ex){Trace.info("Error : rFunction.ks_IsHoliday:" + ex);ex.printStackTrace();}
			}
		}
		return flag;
	}
	/**
	 * Moves CurDate by Skip business days, where a business day is any day that kb_is_holiday
	 * rejects. A positive Skip moves forward and a negative one moves back, and holidays passed
	 * over are not counted. Skip 0 rolls a non-business date back to the previous business day and
	 * leaves a business day unchanged. A null CurDate is returned as null.
	 */
	public static Date kd_bankdate(Connection conn,Date CurDate, int Skip)
	{
	   Date KeepDate = null;
	   Date DesDate = null;
	   if(CurDate == null) {
	      return CurDate;
	   }
	   // Zero is resolved by one step forward and one step back. Assuming no thd holidays, a
	   // Monday goes to Tuesday and back to Monday, while a Saturday goes to Monday and back to
	   // Friday.
	   if(Skip == 0) {
	      KeepDate = kd_bankdate(conn,CurDate, 1); // forward
	      DesDate = kd_bankdate(conn,KeepDate,-1); // backward
	   }
	   else
	   {
	      DesDate = CurDate;
	      // _real_skipday counts the business days still to pass and moves one step toward zero on
	      // each business day reached. Example with no thd holidays: Friday with Skip 2 steps to
	      // Saturday and Sunday without counting, Monday leaves 1, Tuesday leaves 0, and Tuesday
	      // is returned.
	      int Step=0, _real_skipday=Skip;
	      if(Skip > 0){Step = 1;}
	      else{Step = -1;}
	      while(_real_skipday != 0)
	      {
	         // The plusDate result is rewrapped as java.sql.Date so it can go to kb_is_holiday and
	         // be returned. Each weekday step costs one thd query.
	         DesDate = new Date(butil.plusDate(DesDate,Step).getTime());
	         if(kb_is_holiday(conn,DesDate) == false) {
	            _real_skipday = _real_skipday + (Step * (-1));
	         }
	      }
	   }
	   return DesDate;
	}
	/**
	 * Returns the txmkt symbol for the market. It returns two spaces when the market is null,
	 * blank or not found.
	 */
	public static String ks_xchgsymbol(Connection conn,String mkt,int flag){//flag No use
		String desc = "  ";
		ResultSet rs = null;
		if (mkt == null || mkt.trim().equals("")){
			return "  ";
		}
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select symbol from txmkt ");
			knsql1.append(" where xchgmkt = ?xchgmkt ");
			knsql1.setParameter("xchgmkt",mkt);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				desc = rs.getString(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_xchgsymbol:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_xchgsymbol:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Formats a date as day, month wording and four-digit year separated by spaces, or returns an
	 * empty string for null. The flag picks the year offset m and the wording style n passed to
	 * getMonthWording. Flags outside 0 to 3 keep both at 0 and behave like flag 0.
	 */
	public static String ks_datedesc(java.util.Date indate,int flag)
	{
		String datedesc = "";
		// m: offset added to the year, n: month wording style
		int m = 0 ;
		int n = 0 ;
		// Flags 1 and 2 add 543 to the year, and flags 1 and 3 use wording style 1. Example: flag
		// 2 on the fifth of a month prints '5', the style-0 month wording, and the year plus 543,
		// padded to four digits.
		switch(flag)
		{
			case 0:
				m = 0;n=0;break;
			case 1:
				m = 543;n=1;break;
			case 2:
				m = 543;n=0;break;
			case 3:
				m = 0;n=1;break;
		}
		if(indate!= null)
		{
			// The day and the year are read back from a yyyyMMdd string. The '##' pattern prints
			// the day without a leading zero, and '0000' pads the year to at least four digits.
			datedesc = bformat.formatDecimal(butil.getDateFromYMD(bformat.formatDate(indate,"yyyyMMdd")),"##") + " " +
					butil.getMonthWording(indate,n) + " " + 
					bformat.formatDecimal(butil.getYearFromYMD(bformat.formatDate(indate,"yyyyMMdd"))+m,"0000");
		}
		return datedesc;
	}
	/**
	 * Passes flag straight to getMonthWording as the wording style. This is the same style n that
	 * ks_datedesc chooses through its own flag.
	 */
	public static String ks_monthdesc(java.util.Date p_date,int flag)
	{
		return butil.getMonthWording(p_date,flag);
	}
	/**
	 * Returns the length of str minus the number of characters whose code is 209, 212 to 218, or
	 * 231 to 237. Example: a four-character string holding one character of code 209 gives 3. str
	 * must not be null.
	 */
	public static int kd_length(String str)
	{
		final int len         = str.length();
 		int k = 0;
 		for(int i = 0; i < len; i++)
 		{
 			int c = str.charAt(i);
 			// The range bounds are exclusive, so characters of code 211, 219, 230 and 238 are
 			// still counted.
 			if ((c == 209) || ((c > 211) && (c < 219)) || ((c > 230) && (c < 238)))
 				k = k + 1;
 		}
    	return len - k;
	}
	/**
	 * Joins tst to tmst on shareid to find the exchange market of a share code. It returns two
	 * spaces for a null or blank code and for a share that is not found.
	 */
	public static String ks_xchgmkt(Connection conn,String _sharecode,int flag)
	{
		String desc        = "  ";
		ResultSet rs = null;
		if (_sharecode == null || _sharecode.trim().equals("")){
			return "  ";
		}
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select tmst.xchgmkt ");
			knsql1.append("  from tst,tmst ");
			knsql1.append(" where tst.sharecode = ?sharecode ");
			knsql1.append("   and tst.shareid   = tmst.shareid ");
			knsql1.setParameter("sharecode",_sharecode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				desc = rs.getString(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_xchgmkt:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_xchgmkt:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Returns column 1, 2 or 3 of txmkt (xchgmktename, xchgmkttname or xchgmktsname) for flag 0, 1
	 * or 2. Any other flag, a missing row, or a null or blank name yields 'No Define'.
	 */
	public static String ks_xchgdesc(Connection conn,String mkt,int flag){
		String desc = "No Define";
		ResultSet rs = null;
		if (mkt == null || mkt.trim().equals("")){
			return desc;
		}
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select xchgmktename,xchgmkttname,xchgmktsname ");
			knsql1.append("  from txmkt ");
			knsql1.append(" where xchgmkt = ?xchgmkt ");
			knsql1.setParameter("xchgmkt",mkt);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next())
			{
				if(flag==0){desc = rs.getString(1);}
				else if(flag == 1) {desc = rs.getString(2);}
				else if(flag == 2) {desc = rs.getString(3);}
			}
			// This check also turns a null column into the default, unlike most lookups here,
			// which can return null.
			if (desc == null || desc.trim().equals("")) {desc = "No Define";}	
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_xchgdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_xchgdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Maps reftype 'DN' to subtype '1' and any other reftype to '0'. It then returns the tpy
	 * description for paytype and that subtype, or a single space when none is found.
	 */
	public static String ks_paytypedesc(Connection conn,String paytype,String reftype,int flag)
	{
		String desc = " ";
		String subtype = null;
		ResultSet rs = null;
		try{
			if(reftype.equals("DN")){subtype = "1";}
			else {subtype = "0";}
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select description ");
			knsql1.append("  from tpy ");
			knsql1.append(" where paytype = ?paytype ");
			knsql1.append("   and subtype = ?subtype ");
			knsql1.setParameter("paytype",paytype);
			knsql1.setParameter("subtype",subtype);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				desc = rs.getString(1);
			}	
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_paytypedesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_paytypedesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	// flag even: userename, odd: usertname; 2,3 keep one word of the name, above 3 keep the rest after it
	public static String ks_userdesc(Connection conn,String userid,int flag)
	{
		// Reads the tus row and keeps column 1 (userename) for even flags and column 2 (usertname)
		// for odd flags. For flags above 1 it cuts out words by scanning 1-based positions i up to
		// l, which is the trimmed length plus one. Example: flag 2 on 'AA BB' with G_MKTTITLE '0'
		// stops the scan at the space in position 3, and substring(0,3) gives 'AA ' with its
		// trailing space.
		String desc   = "";
		String name   = "";
		int l         = 0;
		int i         = 0;
		int c1 = 0;
		int c2 = 0;
		ResultSet rs = null;
		if (userid == null || userid.trim().equals("")){
			return "";
		}
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select userename,usertname ");
			knsql1.append("  from tus ");
			knsql1.append(" where userid = ?userid ");
			knsql1.setParameter("userid",userid);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if (flag % 2 == 0)
				{
					desc = rs.getString(1);
				}
				else
				{
					desc = rs.getString(2);
				}
			}
			// Trimming first means the word scan starts on a non-space character. If no row was
			// found, desc is still the empty string and the scan is skipped.
			desc = desc.trim();
			if (flag > 1 && desc != null && !desc.trim().equals("")){
				l = desc.trim().length()+1;
				i = 1;
				if (G_MKTTITLE.equals("0"))
				{
					while((desc.substring(i-1,i).equals(" ") && (i < l))){i++;}
					c1 = i;
					while((!desc.substring(i-1,i).equals(" ")) && (i < l)){i++;}
					c2 = i;
				}
				else
				{
					// Skips the first token and the spaces after it before marking c1. For 'AA BB
					// CC', c1 lands on position 4 and c2 on the space at position 6, giving 'BB '.
					while((!desc.substring(i-1,i).equals(" ")) && (i < l)){i++;}	
					while((desc.substring(i-1,i).equals(" ")) && (i < l)){i++;}
					c1 = i;
					while((!desc.substring(i-1,i).equals(" ")) && (i < l)){i++;}	
					c2 = i;
				}
				name = desc.substring(c1-1,c2);
				if (flag == 2 || flag==3){desc =  name;}
				else
				{
					// Example of flags above 3: 'AA BB CC' with G_MKTTITLE '0' and flag 4 skips
					// the space at position 3, sets c1 to 4, and keeps substring(3,8), which is
					// 'BB CC'.
					while ((i < l) && desc.substring(i-1,i).equals(" ")){i++;}
					c1 = i; 
					name = desc.substring(c1-1,l-1);
					desc =  name;	
				}	
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_userdesc" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_userdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Returns the vatrate of the tvr row with the latest effdate not after the given date string.
	 * It returns 7 when no row qualifies or the query fails, and null when the chosen row holds a
	 * null vatrate.
	 */
	public static BigDecimal kd_vatrate(Connection conn,String effdate,int flag)
	{
		BigDecimal vatrate = new BigDecimal(7);
		ResultSet rs = null;	
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select vatrate ");
			knsql1.append("  from tvr ");
			knsql1.append(" where effdate <= ?effdate");
			knsql1.append(" order by effdate desc ");
			knsql1.setParameter("effdate",effdate);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				vatrate = rs.getBigDecimal(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.kd_vatrate:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.kd_vatrate:" + ex);ex.printStackTrace();}
		}
		return vatrate;
	}
	/**
	 * Follows the customer's document routing: tctd gives the docmsgroute for custcode and
	 * doctype, and trout supplies its names. Flag 1 returns column 2 (tname) and every other flag
	 * returns column 1 (ename). A single space is returned when no route row exists.
	 */
	public static String ks_msgroute(Connection conn,String custcode,String doctype,int flag)
	{
		String desc = " ";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select b.ename,b.tname from tctd a,trout b ");
			knsql1.append(" where a.custcode    = ?custcode ");
			knsql1.append("   and a.doctype     = ?doctype ");
			knsql1.append("   and b.docmsgroute = a.docmsgroute ");
			knsql1.setParameter("custcode",custcode);
			knsql1.setParameter("doctype",doctype);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if (flag == 0){
					desc = rs.getString(1);
				}	
				else if (flag == 1){
					desc = rs.getString(2);
				}
				else {desc = rs.getString(1);}	
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_msgroute:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_msgroute:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Returns a month-end date. Flag 0 gives pdate itself when pdate is the last day of its month,
	 * and otherwise the last day of the previous month. Any other flag gives the last day of
	 * pdate's month. Both branches build the first of a month from yyyy + MM + '01' and then step
	 * back one day.
	 */
	public static Date kd_monthly(Date pdate,int flag){
		String _rmonth = null;
		String _ryear    = null;
		Date result      = null;
		String _pmonth   = bformat.formatDecimal(butil.getMonthFromYMD(bformat.formatDate(pdate,"yyyyMMdd")),"00");
		String _pyear    = bformat.formatDecimal(butil.getYearFromYMD(bformat.formatDate(pdate,"yyyyMMdd")),"0000");
		// Flag 0 looks at the next day. If it is still in the same month, pdate is not a month end
		// and the first of pdate's month minus one day is returned. If the month changed, the
		// first of the new month minus one day is pdate itself.
		if (flag == 0){
			result = new Date(butil.plusDate(pdate,1).getTime());
			_rmonth = bformat.formatDecimal(butil.getMonthFromYMD(bformat.formatDate(result,"yyyyMMdd")),"00");
			_ryear    = bformat.formatDecimal(butil.getYearFromYMD(bformat.formatDate(result,"yyyyMMdd")),"0000");
			if (Integer.parseInt(_rmonth) == Integer.parseInt(_pmonth)){
				result = butil.parseSQLDate(butil.getDMY(_pyear+_pmonth+"01"));	
			}else{
				result = butil.parseSQLDate(butil.getDMY(_ryear+_rmonth+"01"));	
			}
		}else{
			result = pdate;
			_rmonth = bformat.formatDecimal(butil.getMonthFromYMD(bformat.formatDate(result,"yyyyMMdd")),"00");
			_ryear    = bformat.formatDecimal(butil.getYearFromYMD(bformat.formatDate(result,"yyyyMMdd")),"0000");
			// Adds 15 days until the month number differs from the original one. Fifteen is
			// shorter than any month, so the loop lands in the following month and never beyond
			// it. _pyear is refreshed as well, so a December date rolls into January of the next
			// year. Example: day 20 of a 30-day month jumps to day 5 of the next month, whose
			// first day minus one is day 30.
			while (Integer.parseInt(_rmonth) == Integer.parseInt(_pmonth)){
				pdate = new Date(butil.plusDate(pdate,15).getTime());
				_pmonth = bformat.formatDecimal(butil.getMonthFromYMD(bformat.formatDate(pdate,"yyyyMMdd")),"00");
				_pyear = bformat.formatDecimal(butil.getYearFromYMD(bformat.formatDate(pdate,"yyyyMMdd")),"0000");
			}	
			result = butil.parseSQLDate(butil.getDMY(_pyear+_pmonth+"01"));	
		}
		// This shared final step returns the day before the first-of-month date built above.
		result = new Date(butil.plusDate(result,-1).getTime());
		return result;
	}
	/**
	 * Returns column 1 (nationename) for flag 0 and column 2 (nationtname) for flag 1. Other
	 * flags, a missing code or an error give an empty string.
	 */
	public static String ks_nationdesc(Connection conn,String nationcode,int flag){
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select nationename,nationtname ");
			knsql1.append("  from tnat ");
			knsql1.append(" where nationcode = ?nationcode ");
			knsql1.setParameter("nationcode",nationcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);}
			}	
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_nationdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_nationdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Returns personename for flag 0 and persontname for flag 1 from tpt. Any other flag returns
	 * an empty string, even when the code exists.
	 */
	public static String ks_persondesc(Connection conn,String personcode,int flag){
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select personename,persontname ");
			knsql1.append("  from tpt ");
			knsql1.append(" where personcode = ?personcode ");
			knsql1.setParameter("personcode",personcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);}
			}	
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_persondesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_persondesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Returns occpename for flag 0 and occptname for flag 1 from toc. Other flags and missing
	 * codes give an empty string.
	 */
	public static String ks_occpdesc(Connection conn,String occpcode,int flag){
		String desc  = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select occpename,occptname ");
			knsql1.append("  from toc ");
			knsql1.append(" where occpcode = ?occpcode ");
			knsql1.setParameter("occpcode",occpcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);	}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_occpdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_occpdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Returns ctyename for flag 0 and ctytname for flag 1 from tcty. Other flags and missing codes
	 * give an empty string.
	 */
	public static String ks_citydesc(Connection conn,String ctycode,int flag){
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select ctyename,ctytname ");
			knsql1.append("  from tcty ");
			knsql1.append(" where ctycode = ?ctycode ");
			knsql1.setParameter("ctycode",ctycode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);}
			}	
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_citydesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_citydesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Reads frontcusttype from the tct row for custcode, whatever flag is. A missing customer
	 * yields an empty string and a null column yields null.
	 */
	public static String ks_frontcusttype(Connection conn,String custcode,int flag){
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select frontcusttype ");
			knsql1.append("  from tct ");
			knsql1.append(" where custcode = ?custcode ");
			knsql1.setParameter("custcode",custcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				desc = rs.getString(1);	
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_frontcusttype:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_frontcusttype:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Returns purposeename for flag 0 and purposetname for flag 1 from tpp. Other flags and
	 * missing codes give an empty string.
	 */
	public static String ks_purposedesc(Connection conn,String purposecode,int flag){
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select purposeename,purposetname ");
			knsql1.append("  from tpp ");
			knsql1.append(" where purposecode = ?purposecode ");
			knsql1.setParameter("purposecode",purposecode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_purposedesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_purposedesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Unlike ks_branchdesc, this matches the full loccode under any loctype given. It returns an
	 * empty string instead of 'No Define' on a miss or for flags other than 0 and 1.
	 */
	public static String ks_locdesc(Connection conn,String loctype,String loccode,int flag){
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select locename,loctname ");
			knsql1.append("  from tlc ");
			knsql1.append(" where loctype = ?loctype ");
			knsql1.append("   and loccode = ?loccode ");
			knsql1.setParameter("loctype",loctype);
			knsql1.setParameter("loccode",loccode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_locdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_locdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Returns the customer's mktid from tct, whatever flag is. A missing customer gives an empty
	 * string.
	 */
	public static String ks_mktid(Connection conn,String custcode,int flag){
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select mktid ");
			knsql1.append("  from tct ");
			knsql1.append(" where custcode = ?custcode ");
			knsql1.setParameter("custcode",custcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				desc = rs.getString(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_mktid:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_mktid:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Flag 1 returns ziptname, while flag 0 and every other flag return zipename. A missing zip
	 * code gives an empty string.
	 */
	public static String ks_zipdesc(Connection conn,String zipcode,int flag){
		String desc = "";
		ResultSet rs = null;
	
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select zipename,ziptname ");
			knsql1.append("  from tzc ");
			knsql1.append(" where zipcode = ?zipcode ");
			knsql1.setParameter("zipcode",zipcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);}
				else {desc = rs.getString(1);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_zipdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_mktid:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Reads the desc column of tcu for the three-part key of tableclass, reftype and purpose. It
	 * returns an empty string when the key is absent.
	 */
	public static String ks_refdesc(Connection conn,String tableclass,String reftype,String purpose,int flag){
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select desc ");
			knsql1.append("  from tcu ");
			knsql1.append(" where tableclass = ?tableclass ");
			knsql1.append("   and reftype    = ?reftype ");
			knsql1.append("   and purpose    = ?purpose ");
			knsql1.setParameter("tableclass",tableclass);
			knsql1.setParameter("reftype",reftype);
			knsql1.setParameter("purpose",purpose);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				desc = rs.getString(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_refdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_refdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * For the bank and branch pair in tbk, flag 0 gives bankename, flag 1 gives banktname, and any
	 * other value gives bankshortname. An unknown pair gives an empty string.
	 */
	public static String ks_bankdesc(Connection conn,String bankcode,String bankbranchcode,int flag)
	{	
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select bankename,banktname,bankshortname ");
			knsql1.append("  from tbk ");
			knsql1.append(" where bankcode = ?bankcode ");
			knsql1.append("   and bankbranchcode = ?bankbranchcode ");
			knsql1.setParameter("bankcode",bankcode);
			knsql1.setParameter("bankbranchcode",bankbranchcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if (flag == 0){desc = rs.getString(1);}
				else if (flag == 1){desc = rs.getString(2);}
				else {desc = rs.getString(3);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_bankdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_bankdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	public static String ks_bankbranchdesc(Connection conn,String bankcode,String bankbranchcode,int flag)
	/* flag:0  ชื่อสาขาภาษาอังกฤษ      1   ชือสาขาภาษไทย
	*/ 
	{
		// Any flag other than 0 or 1 returns branchshortname, the third column. An unknown bank
		// and branch pair returns an empty string.
		String desc  = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select bankbranchename,bankbranchtname,branchshortname ");
			knsql1.append("  from tbk ");
			knsql1.append(" where bankcode = ?bankcode ");
			knsql1.append("   and bankbranchcode = ?bankbranchcode ");
			knsql1.setParameter("bankcode",bankcode);
			knsql1.setParameter("bankbranchcode",bankbranchcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null  && rs.next()){
				if (flag == 0){desc = rs.getString(1);}
				else if (flag == 1){desc = rs.getString(2);}
				else {desc = rs.getString(3);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_bankbranchdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_bankbranchdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Looks up the team in ttm by teamid. Misses, errors and flags other than 0 or 1 return an
	 * empty string.
	 */
	public static String ks_teamdesc(Connection conn,String teamid,int flag)
	/* flag = 0   : teamename   1   teamtname 
	*/
	{
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select teamename,teamtname ");
			knsql1.append("  from ttm ");
			knsql1.append(" where teamid = ?teamid ");
			knsql1.setParameter("teamid",teamid);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag ==0){desc = rs.getString(1);}
				else if(flag ==1){desc = rs.getString(2);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_teamdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_teamdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * Splits transtype into its first and second characters and looks both up in tty, returning
	 * the description or 'No Define'. The split runs before the try block, so a null or
	 * one-character transtype throws to the caller instead of being logged.
	 */
	public static String ks_transtypedesc(Connection conn,String transtype,int flag)
	{
		String desc = "No Define";
		ResultSet rs = null;
		String transtype1 = transtype.substring(0,1);
		String transtype2 = transtype.substring(1,2);
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select description ");
			knsql1.append("  from tty ");
			knsql1.append(" where transtype1 = ?transtype1 ");
			knsql1.append("   and transtype2 = ?transtype2 ");
			knsql1.setParameter("transtype1",transtype1);
			knsql1.setParameter("transtype2",transtype2);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				desc = rs.getString(1);	
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_transtypedesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_transtypedesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	public static String ks_sectordesc(Connection conn,String sectorcode,int flag)
	/* flag = 0   : sectorename   1   sectortname
	*/
	{
		// Misses, errors and flags other than 0 or 1 give an empty string.
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select sectorename,sectortname ");
			knsql1.append("  from tsts ");
			knsql1.append(" where sectorcode = ?sectorcode ");
			knsql1.setParameter("sectorcode",sectorcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag ==0){desc = rs.getString(1);}
				else if(flag ==1){desc = rs.getString(2);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_sectordesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_transtypedesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	
	/**
	 * Returns only firsttelno1 from tct. It ignores flag and also ignores the customer's document
	 * address choice that ks_custaddr applies.
	 */
	public static String ks_custtel(Connection conn,String custcode,int flag){
		String telno = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select firsttelno1 ");
			knsql1.append("  from tct ");
			knsql1.append(" where custcode = ?custcode ");
			knsql1.setParameter("custcode",custcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				telno = rs.getString(1);	
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_custtel:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_custtel:" + ex);ex.printStackTrace();}
		}
		return telno;
	}
	
	public static Vector ks_custaddr(Connection conn,String _custcode,String _doctype,int flag){
		Vector v = new Vector();
		String docaddr = null;
		String d_addr1 = "";
		String d_addr2 = "";
		String d_addr3 = "";
		String d_addr4 = "";
		String d_addr5 = "";
		String d_addr6 = "";
		String d_addr7 = "";
		String d_addr8 = "";
		KnSQL knsql1 = new KnSQL();
		ResultSet rs = null;
		try{
			knsql1.append("select docaddr ");
			knsql1.append("  from tctd ");
			knsql1.append(" where custcode = ?custcode ");
			knsql1.append("   and doctype  = ?doctype ");
			knsql1.setParameter("custcode",_custcode);
			knsql1.setParameter("doctype",_doctype);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				docaddr =rs.getString(1);
			}	
			else
			{
				// A customer with no tctd row for this doctype falls back to the first address
				// set.
				docaddr= "1";
			}
			rs.close();
			// The company address depends on the constructor having run. Otherwise these are the
			// empty-string initial values.
			if (docaddr.equals("0")){
				d_addr1 = compaddr1;
				d_addr2 = compaddr2;
				d_addr3 = compaddr3;
				d_addr4 = compzipcode;
				d_addr5 = telno1;
				d_addr6 = telno2;
				d_addr7 = faxno1;
				d_addr8 = faxno2;
			}
			else{
				knsql1.clear();
				knsql1.append("select firstaddr1,firstaddr2,firstaddr3, ");
				knsql1.append("       firstzipcode,firsttelno1,firsttelno2,firstfaxno1,firstfaxno2, ");
				knsql1.append("       secondaddr1,secondaddr2,secondaddr3,secondzipcode, ");
				knsql1.append("       secondtelno1,secondtelno2,secondfaxno1,secondfaxno2, ");
				knsql1.append("       thirdaddr1,thirdaddr2,thirdaddr3,thirdzipcode, ");
				knsql1.append("       thirdtelno1,thirdtelno2,thirdfaxno1,thirdfaxno2 ");
				knsql1.append("  from tct ");
				knsql1.append(" where custcode = ?custcode ");
				knsql1.setParameter("custcode",_custcode);
				rs = knsql1.executeQuery(conn);
				// If the tct row is missing, all eight values stay empty strings.
				if (rs != null && rs.next()){
					if (docaddr.equals("1")){
						d_addr1 = rs.getString("firstaddr1");
						d_addr2 = rs.getString("firstaddr2");
						d_addr3 = rs.getString("firstaddr3");
						d_addr4 = rs.getString("firstzipcode");
						d_addr5 = rs.getString("firsttelno1");
						d_addr6 = rs.getString("firsttelno2");
						d_addr7 = rs.getString("firstfaxno1");
						d_addr8 = rs.getString("firstfaxno2");
					}else if (docaddr.equals("2")){
						d_addr1 = rs.getString("secondaddr1");
						d_addr2 = rs.getString("secondaddr2");
						d_addr3 = rs.getString("secondaddr3");
						d_addr4 = rs.getString("secondzipcode");
						d_addr5 = rs.getString("secondtelno1");
						d_addr6 = rs.getString("secondtelno2");
						d_addr7 = rs.getString("secondfaxno1");
						d_addr8 = rs.getString("secondfaxno2");
					}else if (docaddr.equals("3")){
						d_addr1 = rs.getString("thirdaddr1");
						d_addr2 = rs.getString("thirdaddr2");
						d_addr3 = rs.getString("thirdaddr3");
						d_addr4 = rs.getString("thirdzipcode");
						d_addr5 = rs.getString("thirdtelno1");
						d_addr6 = rs.getString("thirdtelno2");
						d_addr7 = rs.getString("thirdfaxno1");
						d_addr8 = rs.getString("thirdfaxno2");
					}else{
						d_addr1 = rs.getString("firstaddr1");
						d_addr2 = rs.getString("firstaddr2");
						d_addr3 = rs.getString("firstaddr3");
						d_addr4 = rs.getString("firstzipcode");
						d_addr5 = rs.getString("firsttelno1");
						d_addr6 = rs.getString("firsttelno2");
						d_addr7 = rs.getString("firstfaxno1");
						d_addr8 = rs.getString("firstfaxno2");
					}
				}
			}
			// addStrToVector appends in place and returns the same vector, turning any null into
			// an empty string. The order of these eight appends defines the layout of the result.
			v = addStrToVector(v,d_addr1);
			v = addStrToVector(v,d_addr2);
			v = addStrToVector(v,d_addr3);
			v = addStrToVector(v,d_addr4);
			v = addStrToVector(v,d_addr5);
			v = addStrToVector(v,d_addr6);
			v = addStrToVector(v,d_addr7);
			v = addStrToVector(v,d_addr8);
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_custaddr"+ e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_custaddr:" + ex);}
		}
		Trace.debug("rFunction.ks_custaddr: " + v);
		return v;
	}
	/**
	 * Appends str to v1, replacing null with an empty string, and returns v1 itself. Callers may
	 * therefore ignore the return value, as ks_bankcheqdesc does.
	 */
	public static Vector addStrToVector(Vector v1,String str){
		if(str==null){str = "";}
		v1.addElement(str);
		return v1;
	}
	/**
	 * Returns nine strings from the tbk row matching the cheque bank code: bankcode,
	 * bankbranchcode, bankename, banktname, bankbranchename, bankbranchtname, bankshortname,
	 * branchshortname and compaccno. A missing row or an error gives nine empty strings.
	 */
	public static Vector ks_bankcheqdesc(Connection conn,String _bankcheqcode,int flag)
	{
		String bankCode     = "";
		String branchCode  = "";
		String bankEname    = "";
		String bankTname   = "";
		String branchEname = "";
		String branchTname = "";
		String bankShortname = "";
		String branchShortname = "";
		String compAccno    = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select bankcode,bankbranchcode, ");
			knsql1.append("       bankename,banktname,bankbranchename,bankbranchtname, ");
			knsql1.append("       bankshortname,branchshortname,compaccno ");
			knsql1.append("  from tbk ");
			knsql1.append(" where bankcheqcode = ?bankcheqcode ");
			knsql1.setParameter("bankcheqcode",_bankcheqcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				bankCode    = rs.getString("bankcode");
				branchCode   = rs.getString("bankbranchcode");
				bankEname    = rs.getString("bankename");
				bankTname   = rs.getString("banktname");
				branchEname  = rs.getString("bankbranchename");
				branchTname  = rs.getString("bankbranchtname");
				bankShortname = rs.getString("bankshortname");
				branchShortname = rs.getString("branchshortname");
				compAccno   = rs.getString("compaccno");
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_bankcheqdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_custaddr:" + ex);}
		}
		Vector vec = new Vector();
		addStrToVector(vec,bankCode);
		addStrToVector(vec,branchCode);
		addStrToVector(vec,bankEname);
		addStrToVector(vec,bankTname);
		addStrToVector(vec,branchEname);
		addStrToVector(vec,branchTname);
		addStrToVector(vec,bankShortname);
		addStrToVector(vec,branchShortname);
		addStrToVector(vec,compAccno);
		return vec;	
	}
	/**
	 * Fetches the close, bid and offer prices for a share on closedate. When that exact day has no
	 * row, it falls back to the latest tsp row dated on or before closedate. Flag 2 returns the
	 * bid price, flag 3 the offer price, and any other flag the close price. A null or zero bid or
	 * offer, or a null close, comes back as zero.
	 */
	public static BigDecimal kd_closeprice(Connection conn,String sharecode,Date closedate,int flag)
	{
		BigDecimal closeprice = BigDecimal.ZERO;
		BigDecimal bidprice   = BigDecimal.ZERO;
		BigDecimal offerprice = BigDecimal.ZERO;
		ResultSet rs = null;
		ResultSet rs2 = null;
			try{
				KnSQL knsql1 = new KnSQL();
				knsql1.append("select closeprice,bidprice,offerprice  ");
				knsql1.append("   from tsp  ");
				knsql1.append("  where sharecode = ?sharecode ");
				knsql1.append("    and closedate = ?closedate ");
				knsql1.setParameter("sharecode",sharecode);
				knsql1.setParameter("closedate",closedate);
				// knsql2 is prepared up front but executed only when the exact-date query finds
				// nothing.
				KnSQL knsql2 = new KnSQL();
				knsql2.append("select closeprice,bidprice,offerprice  ");
				knsql2.append("  from tsp  ");
				knsql2.append(" where sharecode  = ?sharecode ");
				knsql2.append("   and closedate = (select max(closedate)  ");
				knsql2.append("  from tsp ");
				knsql2.append(" where sharecode  = ?sharecode ");
				knsql2.append("   and closedate <= ?closedate) ");
				knsql2.setParameter("sharecode",sharecode);
				knsql2.setParameter("closedate",closedate);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next()){
					closeprice = rs.getBigDecimal(1);
					bidprice   = rs.getBigDecimal(2);
					offerprice = rs.getBigDecimal(3);
				}
				else{
					// Example: with rows for a share only on days 3 and 7, asking for day 5 misses
					// the exact query, and the max(closedate) subquery picks day 3.
					rs2 = knsql2.executeQuery(conn);
					if (rs2 != null && rs2.next()){
						closeprice = rs2.getBigDecimal(1);
						bidprice   = rs2.getBigDecimal(2);
						offerprice = rs2.getBigDecimal(3);
					}
				}	
			}catch(Exception e){
				Trace.info("Error : rFunction.kd_closeprice:" + e);
				e.printStackTrace();
			}finally{
				try{
					if (rs != null){rs.close();}
					if (rs2 != null){rs2.close();}
				}catch(Exception ex){Trace.info("Error : rFunction.kd_closeprice:" + ex);ex.printStackTrace();}
			}
			if (flag == 2){  // kd_bidprice
				bidprice = nulltozero(bidprice);
				if (bidprice.compareTo(BigDecimal.ZERO)==0){
					closeprice = nulltozero(closeprice);
					return BigDecimal.ZERO;
				}	
				return bidprice;
			}
			else if (flag == 3){  // kd_offerprice
				offerprice = nulltozero(offerprice);
				if (offerprice.compareTo(BigDecimal.ZERO)==0){
					closeprice = nulltozero(closeprice);
					return BigDecimal.ZERO;
				}	
				return offerprice;
			}
			else{
				if (closeprice == null){
					return BigDecimal.ZERO;
				}
				return closeprice;	
			}
	}

	/**
	 * Returns true only when the share's tst board is 'U'. A missing share, a null board or an
	 * error gives false.
	 */
	public static boolean kb_is_ttf(Connection conn,String _sharecode){
		boolean flag = false;
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select board from tst ");
			knsql1.append(" where sharecode = ?sharecode ");
			knsql1.setParameter("sharecode",_sharecode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				String tboard = rs.getString(1);
				if (tboard != null){
					if (tboard.equals("U")){
						flag = true;
					}
				}
			}
	
		}catch(Exception e){
			Trace.info("Error : rFunction.kb_is_ttf:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.kb_is_ttf:" + ex);ex.printStackTrace();}
		}
		return flag;
	}
	/**
	 * Resolves a tax rate in up to three steps, each taking the ttr row with the latest effdate
	 * not after _pdate. The first step uses a row keyed by the customer code itself. The second
	 * uses the customer's nationcode and personcode from tct to find a generic row with custcode
	 * '00000000'. The third repeats that generic lookup with nationcode '999'. The first non-null
	 * rate wins.
	 */
	public static BigDecimal kd_taxrate(Connection conn,String _pcode,Date _pdate,String ptaxtype){
		String tnationcode = null;
		String tpersoncode = null;
		BigDecimal taxrate    = null;
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select taxrate,effdate ");
			knsql1.append("  from ttr ");
			knsql1.append(" where taxtype    = ?taxtype ");
			knsql1.append("   and effdate   <= ?pdate ");
			knsql1.append("   and custcode   = ?custcode ");
			knsql1.append(" order by effdate desc ");
			knsql1.setParameter("taxtype",ptaxtype);
			knsql1.setParameter("pdate",_pdate);
			knsql1.setParameter("custcode",_pcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				taxrate = rs.getBigDecimal(1);
			}
			rs.close();
			if (taxrate == null){
				knsql1.clear();
				knsql1.append("select nationcode,personcode ");
				knsql1.append("  from tct ");
				knsql1.append(" where custcode = ?custcode ");
				knsql1.setParameter("custcode",_pcode);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next())
				{
					tnationcode = rs.getString(1);
					tpersoncode = rs.getString(2);
				}	
				rs.close();
				knsql1.clear();
				knsql1.append("select taxrate,effdate ");
				knsql1.append("  from ttr ");
				knsql1.append(" where taxtype    = ?taxtype ");
				knsql1.append("   and effdate   <= ?pdate ");
				knsql1.append("   and nationcode = ?nationcode ");
				knsql1.append("   and personcode = ?personcode ");
				knsql1.append("   and custcode   = '00000000' ");
				knsql1.append(" order by effdate desc ");
				knsql1.setParameter("taxtype",ptaxtype);
				knsql1.setParameter("pdate",_pdate);
				knsql1.setParameter("nationcode",tnationcode);
				knsql1.setParameter("personcode",tpersoncode);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next()){
					taxrate = rs.getBigDecimal(1);
				}
				rs.close();
				// The third step reruns the unchanged statement text with only the parameters
				// rebound. nationcode becomes '999' while personcode stays the customer's own.
				if (taxrate == null){
					knsql1.setParameter("taxtype",ptaxtype);
					knsql1.setParameter("pdate",_pdate);
					knsql1.setParameter("nationcode","999");
					knsql1.setParameter("personcode",tpersoncode);
					rs = knsql1.executeQuery(conn);
					if (rs != null && rs.next()){
						taxrate = rs.getBigDecimal(1);
					}
				}
			}
			// A rate still null after all steps becomes zero. If an exception skips this line, the
			// method returns whatever was found so far, which may be null.
			taxrate = nulltozero(taxrate);
		}catch(Exception e){
			Trace.info("Error : rFunction.kd_taxrate:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.kd_taxrate:" + ex);ex.printStackTrace();}
		}
		return taxrate;
	}
	/**
	 * Computes the last number of a run of no consecutive numbers starting at startno and
	 * left-pads it with zeros to the length of startno. Example: '000123' with no 5 gives 123 + 5
	 * - 1 = 127, printed as '127' and padded to '000127'. startno must be a numeric string.
	 */
	public static String ks_endcerno(String startno,int no,int flag)
	{
		int len    = startno.length();
		BigDecimal k      = new BigDecimal(startno);
		BigDecimal j      = k.add(new BigDecimal(no)).subtract(BigDecimal.ONE);
		String endno = null;
		int k2 = 0;
		endno = bformat.formatDecimal(j,"#0");
		k2 = endno.length();
		for(int i = k2; i < len;i++){endno = "0" + endno;}
		// When the result is longer than startno, this loop prefixes one zero per extra digit.
		// Example: '99' with no 2 gives '100' and then '0100'.
		for(int i = len; i < k2;i++){endno = "0" + endno;}
		return endno;
	}
	/**
	 * Delegates to BeanUtility.isInset, passing element first and the set string setstr second. A
	 * null element returns false without calling it.
	 */
	public static boolean kb_inset(String setstr,String element)
	{
		boolean _result = false;
		if (element != null && butil.isInset(element,setstr))
		{
			_result = true;
		}
		return _result;
	}
	/**
	 * Looks up tsdm by brokerno. Flag 0 returns ename, flag 1 tname, flag 2 shortname, and any
	 * other value ename again.
	 */
	public static String ks_sdmdesc(Connection conn,String sdcsubmember,int flag)
	{
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select ename,tname,shortname ");
			knsql1.append("  from tsdm ");
			knsql1.append(" where brokerno = ?brokerno ");
			knsql1.setParameter("brokerno",sdcsubmember);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);}
				else if(flag == 2){desc = rs.getString(3);}
				else{desc = rs.getString(1);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_sdmdesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_sdmdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}	
	/**
	 * Joins tst and tmst on shareid. Flag 1 gives sharetname and all other flags give shareename.
	 */
	public static String ks_sharedesc(Connection conn,String sharecode,int flag)
	{
		String desc = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select b.shareename,b.sharetname ");
			knsql1.append("  from tst a,tmst b ");
			knsql1.append(" where a.sharecode = ?sharecode ");
			knsql1.append("   and a.shareid   = b.shareid ");
			knsql1.setParameter("sharecode",sharecode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				if(flag == 0){desc = rs.getString(1);}
				else if(flag == 1){desc = rs.getString(2);}
				else {desc = rs.getString(1);}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_sharedesc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_sdmdesc:" + ex);ex.printStackTrace();}
		}
		return desc;
	}
	/**
	 * The code 'ZZ' returns a fixed English message without querying tqc. Other codes return
	 * cheqename for flag 0, cheqtname for flag 1, or an empty string. _code is tested outside any
	 * try, so a null code throws to the caller.
	 */
	public static String ks_chqcond(Connection conn,String _code,
                                 int flag)
	{
		String desc = "";
		ResultSet rs = null;
		if (_code.equals("ZZ"))
		{
			desc = "Account not found in Text";
		}
		else{	
			try{
				KnSQL knsql1 = new KnSQL();
				knsql1.append("select cheqename,cheqtname ");
				knsql1.append("  from tqc ");
				knsql1.append(" where cheqcond = ?cheqcond ");
				knsql1.setParameter("cheqcond",_code);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next())
				{
					if(flag == 0){desc = rs.getString(1);}
					else if(flag == 1){desc = rs.getString(2);}
				}
			}catch(Exception e){
				Trace.info("Error : rFunction.ks_chqcond:" + e);
				e.printStackTrace();
			}finally{
				try{
					if (rs != null){rs.close();}
				}catch(Exception ex){Trace.info("Error : rFunction.ks_chqcond:" + ex);ex.printStackTrace();}
			}
		}
		return desc;
	}
	/**
	 * Returns four strings from tct in the order bankacctype, bankaccno, bankcode, bankbranchcode.
	 * Nulls and a missing customer give empty strings.
	 */
	public static Vector ks_cust_bankacc(Connection conn,String _custcode)
	{
		String bankacctype = "";
		String bankaccno   = "";
		String bankcode    = "";
		String bankbranchcode = "";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select bankacctype,bankaccno,bankcode,bankbranchcode ");
			knsql1.append("  from tct ");
			knsql1.append(" where custcode = ?custcode ");
			knsql1.setParameter("custcode",_custcode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				bankacctype = rs.getString(1);
				bankaccno = rs.getString(2);
				bankcode = rs.getString(3);
				bankbranchcode = rs.getString(4);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_cust_bankacc:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_cust_bankacc:" + ex);ex.printStackTrace();}
		}
		Vector vec = new Vector();
		addStrToVector(vec,bankacctype);
		addStrToVector(vec,bankaccno);
		addStrToVector(vec,bankcode);
		addStrToVector(vec,bankbranchcode);	
		return vec;	
	}

	/**
	 * Finds the pledge valuefactor for a share and customer, valid on the date string _pdate. It
	 * tries a chain of tpsv keys and falls back to a market-wide share key when the share itself
	 * has no entry.
	 */
	public static BigDecimal kd_pledgerisk(Connection conn,String xchgmkt,String sharecode,String custacct,String custcode,String _pdate){
	
		String _custcode_tmp = "00000000";
		String _custacct_tmp = "0";
		// This 100 is replaced unconditionally by the first getvaluefactor result, so a miss on
		// all six keys returns null, not 100.
		BigDecimal valuefactor = new BigDecimal(100);
		String mktname = "";
		// xchgmkt '1' selects the market-wide key '000SET' and any other value selects '000BSDC'.
		// xchgmkt must not be null.
		if (xchgmkt.equals("1")){
			mktname = "000SET";
		}else{
			mktname = "000BSDC";
		}		
		// Six lookups run from most to least specific. Each level tries the share key first and
		// then the market key. The real account and customer come first, then customer '00000000',
		// then account '0' with customer '00000000'. The first non-null valuefactor wins.
		valuefactor = getvaluefactor(conn,sharecode,custacct,custcode,_pdate);
		if (valuefactor == null){
			valuefactor = getvaluefactor(conn,mktname,custacct,custcode,_pdate);
		}
		if (valuefactor == null){
			valuefactor = getvaluefactor(conn,sharecode,custacct,_custcode_tmp,_pdate);
		}
		if (valuefactor == null){
			valuefactor = getvaluefactor(conn,mktname,custacct,_custcode_tmp,_pdate);
		}
		if (valuefactor == null){
			valuefactor = getvaluefactor(conn,sharecode,_custacct_tmp,_custcode_tmp,_pdate);
		}
		if (valuefactor == null){
			valuefactor = getvaluefactor(conn,mktname,_custacct_tmp,_custcode_tmp,_pdate);
		}
		return valuefactor;
	}
	/**
	 * Returns valuefactor from a tpsv row for the given key whose effdate to enddate range
	 * contains _pdate. It returns null when none matches or the query fails. With no ORDER BY, the
	 * first row the database returns is used.
	 */
	private static BigDecimal getvaluefactor(Connection conn,String sharecode,String custacct,String custcode,String _pdate){
		BigDecimal valuefactor = null;
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select valuefactor from tpsv ");
			knsql1.append(" where sharecode = ?sharecode ");
			knsql1.append("   and custacct  = ?custacct ");
			knsql1.append("   and custcode  = ?custcode ");
			// Both ?pdate placeholders take the single value bound below.
			knsql1.append("   and effdate  <= ?pdate ");
			knsql1.append("   and enddate  >= ?pdate ");
			knsql1.setParameter("sharecode",sharecode);
			knsql1.setParameter("custacct",custacct);
			knsql1.setParameter("custcode",custcode);
			knsql1.setParameter("pdate",_pdate);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				valuefactor = rs.getBigDecimal(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.getvaluefactor:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.getvaluefactor:" + ex);ex.printStackTrace();}
		}
		return valuefactor;
	}
	/**
	 * Returns a base interest rate plus a customer adjustment, both from rows valid on pDATE.
	 * Futures account types read tir3 with interest type 'D' and base account 'F'. Other types
	 * read tir with interest type equal to the first character of flag and base account
	 * basecustacct. The base row uses customer '00000000', and a missing row counts as zero.
	 * Example: base 6.5 plus adjustment 0.25 gives 6.75.
	 */
	public static BigDecimal kd_cust_rate(Connection conn,String ptype,String pcode,Date pDATE,String flag){
		BigDecimal ret_rate   = BigDecimal.ZERO;
		BigDecimal adj_rate   = BigDecimal.ZERO;
		ResultSet rs = null;
		// flag must hold at least one non-blank character, because this substring runs outside the
		// try.
		String pintype = flag.trim().substring(0,1);
		String basecustacct = "0";//ดอกคงที่
		// basecustacct becomes ptype only when flag is exactly '7' and ptype is outside
		// '1,7,9,H,I'. Otherwise the base rate comes from account '0'.
		if (!kb_inset("1,7,9,H,I",ptype) && flag.equals("7")){
			basecustacct = ptype;//ดอกเพื่อ call
		}else{
			basecustacct = "0";//ดอกคงที่
		}	
		try{
			KnSQL knsql1 = new KnSQL();
			if (kb_inset(KN_FUTURES_ACCTYPE,ptype))
			{
				pintype = "D";	
				knsql1.clear();
				knsql1.append("select intrate1 ");
				knsql1.append("  from tir3 ");
				knsql1.append(" where inttype  = ?inttype ");
				knsql1.append("   and custacct = ?custacct ");
				knsql1.append("   and custcode = ?custcode ");
				knsql1.append("   and effdate <= ?pdate ");
				knsql1.append("   and enddate >= ?pdate ");
				knsql1.setParameter("inttype",pintype);
				knsql1.setParameter("custacct","F");
				knsql1.setParameter("custcode","00000000");
				knsql1.setParameter("pdate",pDATE);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next()){
					ret_rate = rs.getBigDecimal(1);
				}
				rs.close();
				// The second query reuses the same statement text with rebound parameters to fetch
				// the adjustment keyed by ptype and pcode.
				knsql1.setParameter("inttype",pintype);
				knsql1.setParameter("custacct",ptype);
				knsql1.setParameter("custcode",pcode);
				knsql1.setParameter("pdate",pDATE);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next()){
					adj_rate = rs.getBigDecimal(1);
				}
				rs.close();
			}else{
				knsql1.clear();
				knsql1.append("select intrate1 ");
				knsql1.append("  from tir ");
				knsql1.append(" where inttype  = ?inttype ");
				knsql1.append("   and custacct = ?custacct ");
				knsql1.append("   and custcode = ?custcode ");
				knsql1.append("   and effdate <= ?pdate ");
				knsql1.append("   and enddate >= ?pdate ");
				knsql1.setParameter("inttype",pintype);
				knsql1.setParameter("custacct",basecustacct);
				knsql1.setParameter("custcode","00000000");
				knsql1.setParameter("pdate",pDATE);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next()){
					ret_rate = rs.getBigDecimal(1);
				}
				rs.close();
				knsql1.setParameter("inttype",pintype);
				knsql1.setParameter("custacct",ptype);
				knsql1.setParameter("custcode",pcode);
				knsql1.setParameter("pdate",pDATE);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next()){
					adj_rate = rs.getBigDecimal(1);
				}
				rs.close();
			}
			adj_rate = nulltozero(adj_rate);
			// If an exception happens earlier, this sum is skipped, and ret_rate holds whatever
			// base was read, or zero.
			ret_rate = nulltozero(ret_rate).add(adj_rate);
		}catch(Exception e){
			Trace.info("Error : rFunction.kd_cust_rate:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.kd_cust_rate:" + ex);ex.printStackTrace();}
		}
		return ret_rate;
	}
	/**
	 * Decides which report field of _repname a customer falls into, using tmct rule rows in
	 * repfield then sign order. A row matches when each of its six criteria lists contains the
	 * customer's value or is 'X'. A matching row sets the outcome to true for sign '+' and false
	 * otherwise, so later matches in the same repfield override earlier ones. The scan stops at
	 * the first repfield change after a true outcome and returns that repfield; 0 means none
	 * applies.
	 */
	public static int kb_cust_repfield(Connection conn,String _custtype,
                                    String _nationcode,String _personcode,
                                    String _occpcode,String _custcode,
                                    String _subtype,String _repname,
                                    int _field)
	{
		boolean _result = false;
		int _repfield   = -1;
		String l_custtype   = "";
		String l_nationcode = "";
		String l_personcode = "";
		String l_occpcode   = "";
		String l_custcode   = "";
		String l_subtype    = "";
		int    l_repfield   = -1;
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select * ");
			knsql1.append("  from tmct ");
			knsql1.append(" where repname = ?repname ");
			// '0 = ?field' makes a _field of 0 select every repfield. Both ?field occurrences take
			// the one bound value.
			knsql1.append("   and (0 = ?field or repfield = ?field) ");
			knsql1.append(" order by repfield,sign ");
			knsql1.setParameter("repname",_repname);
			knsql1.setParameter("field",_field);
			rs = knsql1.executeQuery(conn);
			while (rs.next()){
				l_repfield = rs.getInt("repfield");
				l_custtype = rs.getString("custtype");
				l_nationcode = rs.getString("nationcode");
				l_personcode = rs.getString("personcode");
				l_occpcode = rs.getString("occpcode");
				l_custcode = rs.getString("custcode");
				l_subtype = rs.getString("subtype");
				// Example: rows (1,'+',match), (1,'-',no match) and (2,'+',match) leave the
				// outcome true after repfield 1, so the change to repfield 2 breaks the loop and 1
				// is returned.
				if (!(_repfield == l_repfield)
                        && (_result == true)){
					break;
				}	
				// Occupation uses kb_occp_inset for its prefix patterns. The other five criteria
				// use kb_inset with the row's list as the set and the customer's value as the
				// element.
				if ((kb_inset(l_custtype,_custtype) || l_custtype.toUpperCase().trim().equals("X"))
                       && (kb_inset(l_nationcode,_nationcode) || l_nationcode.toUpperCase().trim().equals("X"))
                       && (kb_inset(l_personcode,_personcode) || l_personcode.toUpperCase().trim().equals("X"))
                       && (kb_occp_inset(l_occpcode,_occpcode) || l_occpcode.toUpperCase().trim().equals("X"))
                       && (kb_inset(l_custcode,_custcode) || l_custcode.toUpperCase().trim().equals("X"))
                       && (kb_inset(l_subtype,_subtype) || l_subtype.toUpperCase().trim().equals("X")))
				{
					if (rs.getString("sign").trim().equals("+"))
					{
						_result = true;
					}
					else
					{
						_result = false;
					}
				}
				// Updated after the check so the break above compares against the previous row's
				// repfield.
				_repfield = l_repfield;
			}
			rs.close();
		}catch(Exception e){
			Trace.info("Error : rFunction.kb_cust_repfield:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.kb_cust_repfield:" + ex);ex.printStackTrace();}
		}
		// If an exception ends the scan, the outcome reached so far is still used.
		if (_result)
		{
			return _repfield;
		}
		else
		{
			return 0;
		}
	}
	/**
	 * Tests an occupation code against a list of three-character entries, taking one entry every
	 * four characters. A list of just 'X' matches everything. The first entry that matches ends
	 * the search with true. Example: the list '12X,345' matches code '129' through its first
	 * entry.
	 */
	public static boolean kb_occp_inset(String _str,String _element)
	{
		String sub = null;
		int i        = 0;
		int k        = 0;
		int kcount   = 0;
		boolean _result    = false;
		if (_str.toUpperCase().equals("X")){
			return true;
		}
		// entries are three characters long with one separator between them
		for(i = 1;i<=_str.length();i=i+4)
		{
			sub = _str.substring(i - 1,i + 2);
			kcount = 0;
			for(k = 1; k<= sub.length();k++)
			{
				if (sub.substring(k-1,k).trim().equals("X")){
					kcount++;
				}
			}
			// kcount counts every 'X' in the entry. '12X' has one, so only '12' is compared. '1XX'
			// has two, so only '1' is compared. '123' has none and is compared whole after
			// trimming.
			if (kcount == 1){
				if (sub.substring(0,2).trim().equals(_element.substring(0,2))){
					_result = true;
					break;
				}
			}else if (kcount == 2){
				if (sub.substring(0,1).trim().equals(_element.substring(0,1))){
					_result = true;
					break;
				}
			}else{
				if (sub.trim().equals(_element.trim())){
					_result = true;
					break;
				}
			}
		}
		return _result;
	}
	/**
	 * Returns a map with the keys initialrate, callpn and forcesell. The tml row with the latest
	 * effdate not after _effdate for the market and account gives the standard and company levels.
	 * _flag 1 takes the company set and any other flag takes the standard set. A tcmr row whose
	 * effdate to enddate range covers _effdate then adds its three adjustments.
	 */
	public static HashMap ki_marginlevel(Connection conn,String _custacct,
                                      String _custcode,String _xchgmkt,
                                      java.util.Date _effdate,int _flag)
	{
		BigDecimal std_initialrate      = BigDecimal.ZERO;
		BigDecimal std_callrate         = BigDecimal.ZERO;
		BigDecimal std_forcesellrate    = BigDecimal.ZERO;
		BigDecimal comp_initialrate     = BigDecimal.ZERO;
		BigDecimal comp_callrate        = BigDecimal.ZERO;
		BigDecimal comp_forcesellrate   = BigDecimal.ZERO;
		BigDecimal initialrate          = BigDecimal.ZERO;
		BigDecimal callpn               = BigDecimal.ZERO;
		BigDecimal forcesell            = BigDecimal.ZERO;
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select * ");
			knsql1.append("  from tml ");
			knsql1.append(" where effdate <= ?effdate ");
			knsql1.append("   and xchgmkt  = ?xchgmkt ");
			knsql1.append("   and custacct = ?custacct ");
			knsql1.append(" order by effdate desc ");
			knsql1.setParameter("effdate",_effdate);
			knsql1.setParameter("xchgmkt",_xchgmkt);
			knsql1.setParameter("custacct",_custacct);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				// The six levels are read with getInt, so they enter as whole numbers, while the
				// adjustments below are read as BigDecimal.
				std_initialrate = new BigDecimal(rs.getInt("std_initialrate"));
				std_callrate = new BigDecimal(rs.getInt("std_callrate"));
				std_forcesellrate = new BigDecimal(rs.getInt("std_forcesellrate"));
				comp_initialrate = new BigDecimal(rs.getInt("comp_initialrate"));
				comp_callrate = new BigDecimal(rs.getInt("comp_callrate"));
				comp_forcesellrate = new BigDecimal(rs.getInt("comp_forcesellrate"));
			}
			rs.close();
			if (_flag == 0) {// standard
				initialrate = std_initialrate;
				callpn      = std_callrate;
				forcesell   = std_forcesellrate;
			}else if (_flag == 1) {// company
				initialrate = comp_initialrate;
				callpn      = comp_callrate;
				forcesell   = comp_forcesellrate;
			}else{
				initialrate = std_initialrate;
				callpn      = std_callrate;
				forcesell   = std_forcesellrate;
			}
			knsql1.clear();
			knsql1.append("select * ");
			knsql1.append("  from tcmr ");
			knsql1.append(" where custacct = ?custacct ");
			knsql1.append("   and custcode = ?custcode ");
			knsql1.append("   and effdate <= ?effdate ");
			knsql1.append("   and enddate >= ?effdate ");
			knsql1.setParameter("custacct",_custacct);
			knsql1.setParameter("custcode",_custcode);
			knsql1.setParameter("effdate",_effdate);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				initialrate = initialrate.add(rs.getBigDecimal("adjustinitialrate"));
				callpn      = callpn.add(rs.getBigDecimal("adjustcallrate"));
				forcesell   = forcesell.add(rs.getBigDecimal("adjforcesellrate"));
			}
			rs.close();
		}catch(Exception e){
			Trace.info("Error : rFunction.ki_marginlevel:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ki_marginlevel:" + ex);ex.printStackTrace();}
		}
		// The map is built after the finally block, so an error still returns whatever levels were
		// reached, starting from zero.
		HashMap _hash = new HashMap();
		_hash.put("initialrate",initialrate);
		_hash.put("callpn",callpn);
		_hash.put("forcesell",forcesell);
		return _hash;
	}
	/**
	 * Returns the tnvtf longshare for the share. When no row exists or the name is blank, it
	 * returns the share code itself.
	 */
	public static String ks_longsharename(Connection conn,String _sharecode)
	{
		String longname = null;
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select longshare ");
			knsql1.append("  from tnvtf ");
			knsql1.append(" where sharecode = ?sharecode ");
			knsql1.setParameter("sharecode",_sharecode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				longname = rs.getString(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_longsharename:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_longsharename:" + ex);ex.printStackTrace();}
		}
		if (longname == null || longname.trim().length() == 0){
			longname = _sharecode;
		}	
		return longname;
	}
	/**
	 * Returns the tst board code, or null when the share is unknown or an error occurs. kb_is_ttf
	 * and kn_share_trusteeid read the same column.
	 */
	public static String kn_share_board(Connection conn,String _sharecode)
	{
		String _board = null;
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select board ");
			knsql1.append("  from tst ");
			knsql1.append(" where sharecode = ?sharecode ");
			knsql1.setParameter("sharecode",_sharecode);
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				_board = rs.getString(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.kn_share_board:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.kn_share_board:" + ex);ex.printStackTrace();}
		}
		return _board;
	}
	/**
	 * Returns a map with the keys localshare and trusteeid. Boards 'L' and 'F' keep the share code
	 * and trustee '0' without a query, while other boards take both values from tnvtf. A blank
	 * localshare resets both to those defaults. A null board throws inside the try, and the
	 * defaults are kept.
	 */
	public static HashMap kn_share_trusteeid(Connection conn,String _sharecode)
	{
		String _localshare 	= _sharecode;
		String _trusteeid	= "0";
		String _board = kn_share_board(conn,_sharecode);
		ResultSet rs = null;
		try{
			if (!(_board.equals("L") || _board.equals("F"))){
				KnSQL knsql1 = new KnSQL();
				knsql1.append("select localshare,trusteeid ");
				knsql1.append("  from tnvtf ");
				knsql1.append(" where sharecode = ?sharecode ");
				knsql1.setParameter("sharecode",_sharecode);
				rs = knsql1.executeQuery(conn);
				if (rs != null && rs.next()){
					_localshare = rs.getString(1);
					_trusteeid = rs.getString(2);
				}
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.ks_longsharename:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.ks_longsharename:" + ex);ex.printStackTrace();}
		}
		if (_localshare == null || _localshare.trim().length() == 0){
			_localshare = _sharecode;
			_trusteeid = "0";
		}	
		HashMap _hash = new HashMap();
		_hash.put("localshare",_localshare);
		_hash.put("trusteeid",_trusteeid);
		return _hash;
	}
	/**
	 * Returns BigDecimal.ZERO for null and the value itself otherwise. The rate and price helpers
	 * use it so that arithmetic on a missing value does not fail.
	 */
	public static BigDecimal nulltozero(BigDecimal value){
		if (value == null){value = BigDecimal.ZERO;}
		return value;
	}
	/**
	 * Returns an empty string for null and the value itself otherwise.
	 */
	public static String nulltoblank(String value){
		if (value == null){ value = "";}
		return value;
	}
	/**
	 * Cuts value to [fromstr, tostr) only when it is longer than tostr. Otherwise the whole value
	 * is kept, whatever fromstr is. Examples: ('ABCDEF',1,3) gives 'BC', ('ABC',1,3) gives 'ABC',
	 * and null gives an empty string.
	 */
	public static String substring(String value,int fromstr,int tostr){
		if (value == null){ value = "";}
		else{
			int len = (value != null)?value.length():-1;
			value = (len > tostr)?value.substring(fromstr,tostr):value;
		}	
		return value;
	}
	/**
	 * Wraps the result of BeanUtility.getFilterQoute in parentheses. A null or blank input gives
	 * the literal ('') instead.
	 */
	public static String ks_convtext(String _text)
	{
		if (_text == null || _text.trim().equals("")){
			return "('')";
		}
		return "("+butil.getFilterQoute(_text)+")";
	}
	/**
	 * Converts the result of getLastDateOfMonth to java.sql.Date, the Date type the other helpers
	 * take and return.
	 */
	public static Date kd_lastdateofmonth(Date _pdate){
		return new Date(butil.getLastDateOfMonth(_pdate).getTime());
	}
	
	/**
	 * Finds a loctype '4' location flagged by logbranchflag '1' when _fnflag is 1, or by
	 * branchflag '1' otherwise, and returns characters 5 and 6 of its loccode. With no row, the
	 * default '000000' yields '00'. The final substring runs outside the try, so the loccode needs
	 * at least six characters.
	 */
	public static String kn_getHO(Connection conn,int _fnflag){
		String tmpcode="000000";
		ResultSet rs = null;
		try{
			KnSQL knsql1 = new KnSQL();
			knsql1.append("select loccode ");
			knsql1.append("  from tlc ");
			knsql1.append("where loctype = '4' ");
			if (_fnflag == 1){// Logistic
				knsql1.append("  and logbranchflag = '1' ");
			}else{
				knsql1.append("  and branchflag = '1' ");
			}
			rs = knsql1.executeQuery(conn);
			if (rs != null && rs.next()){
				tmpcode = rs.getString(1);
			}
		}catch(Exception e){
			Trace.info("Error : rFunction.kn_getHO:" + e);
			e.printStackTrace();
		}finally{
			try{
				if (rs != null){rs.close();}
			}catch(Exception ex){Trace.info("Error : rFunction.kn_getHO:" + ex);ex.printStackTrace();}
		}
		return tmpcode.substring(4,6);
	}
}
