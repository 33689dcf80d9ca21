package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;

public class SysParam {

	public static final String	sSysParam[]= {
		"rmgv_",
		"rmgv_TM_SM",	// 해당월로 부터 이전:B, 이후:A로 해당월 기준의 시작월    	
		"rmgv_TM_EM",	// 해당월로 부터 이전:B, 이후:A로 해당월 기준의 종료월
		"rmgv_TM_CM",	// 비교월
		"rmgv_TimeGap",	// 시작월과 종료월간의 간격
		"rmgv_TimeCnt",	// 시점 계열월계정정보 중 조회월 대비 몇개월 앞의 시점까지 조회할 것인가
		"rmgv_RptKind",	// M:계정, C:기관, R:계+기
		"rmgv_OperKind",// 기준월과 적용월 지정시 처리 구분
		"rmgv_BankCD",	// 은행코드
		"rmgv_RepTbl",	// 보고 테이블 명
		"rmgv_RepCol",	// 보고 컬럼 명
		"rmgv_AmtKind",	// 금액 구분
		"rmgv_HanEng",	// true : 영어, false : 한글  
		"rmgv_CodeLevel", // 코드 레벨
		"rmgv"
	};

	// 인덱스 * 10 이 SP_YM_* 값이 된다.
	public static final String	sSysYMParam[]= {
		"rmgv_",
		"rmgv_YM_BM",	// 기준월
		"rmgv_YM_PM",	// 전월
		"rmgv_YM_PQ",	// 전분기
		"rmgv_YM_PH",	// 전반기
		"rmgv_YM_FM",	// 당해년도 결산월
		"rmgv_YM_LM",	// 전년
		"rmgv_YM_EM",	// 전년동기
		"rmgv_YM_NQ",	// 해당분기 1월
		"rmgv_YM_NH"	// 해당반기 1월
	};

	
	public final static int	SP_DEFAULT 	= 0;
	
	public final static int	SP_YM_BM 	= 10;  // 기준월
	public final static int	SP_YM_PM 	= 20;  // 전월
	public final static int	SP_YM_PQ 	= 30;  // 전분기
	public final static int	SP_YM_PH 	= 40;  // 전반기
	public final static int	SP_YM_FM 	= 50;  // 당해년도 결산월
	public final static int	SP_YM_LM 	= 60;  // 전년
	public final static int	SP_YM_EM 	= 70;  // 전년동기
	public final static int	SP_YM_NQ 	= 80;  // 해당분기 1월
	public final static int	SP_YM_NH 	= 90;  // 해당반기 1월
	/**
	 * Highest index of sSysYMParam; getSysParamValue clamps ids above it.
	 */
	public final static int	SP_MAX 		= 9;
	public final static int	SETL_MONTH 	= 12;  // 결산월 (12월 결산)
	
	public final static int	OK_BR 	= 101;	// 조회 월을 기준
	public final static int	OK_C 	= 102;	// 비교 월을 기준
	public final static int	OK_D 	= 111;	// 일전
	public final static int	OK_R 	= 112;	// 이중보고
	public final static int	OK_DR 	= 113;	// 일전+이중보고
	public final static int OK_CODE = 120;  // 계정의 고객구분 코드(Table Column Join)
	
	public final static int	RK_B 	= 1;	// Bind
	public final static int	RK_CM 	= 2;	// CommonMeta
	public final static int	RK_CMR 	= 3;	// CommonMeta
	
	public final static char	
				AK_One     	= '1',
				AK_T		= '2',
				AK_M		= '3',	
				AK_HM		= '4',	// Logical ODS
				AK_OneD		= 'A',
				AK_TD		= 'B',
				AK_MD		= 'C';

	
	int	m_nRptKind	;

	String m_sBaseMonth	;	// 뷰모드에서 조회월과 같다.
	String m_sCompMonth	;	// 비교월
	String m_sStaMonth	;	// 조회기간 시작 월은 조회월을 기준으로 상대월 적용 
	String	m_sEndMonth	;	// 조회기간 종료 월은 조회월을 기준으로 상대월 적용
	String	m_sBankCode	;
	
	int		m_nOperKind	;
	int		m_nTimeGap 	;	// 종료월-시작월
	int		m_nTimeCnt 	;
	
	String	m_sRepTbl	;
	String	m_sRepCol	;
	int		m_nAmtKind	;
	int		m_nHanEng	;
	int		m_nCodeLevel;  // 코드의 상위레벨 지정
	
	// 처음 접속시는 기본 값을 적용
	public SysParam () {
	}
	
	
	public SysParam( SelectDO selDO ) 
	{

		m_nRptKind = selDO.getParamInt("rmgv_RptKind");
		// A zero report kind falls back to RK_B.
		if( m_nRptKind==0 )
			m_nRptKind = RK_B;

		m_sBaseMonth = selDO.getParamValue("rmgv_YM_BM");
		m_sCompMonth = selDO.getParamValue("rmgv_TM_CM");		
		m_sStaMonth = selDO.getParamValue("rmgv_TM_SM");		
		m_sEndMonth	= selDO.getParamValue("rmgv_TM_EM");		
		m_sBankCode = selDO.getParamValue("rmgv_BankCD");		
		m_nTimeGap 	= selDO.getParamInt("rmgv_TimeGap");		
		m_nTimeCnt 	= selDO.getParamInt("rmgv_TimeCnt");		
		m_nOperKind	= selDO.getParamInt("rmgv_OperKind");
		m_sRepTbl 	= selDO.getParamValue("rmgv_RepTbl");
		m_sRepCol 	= selDO.getParamValue("rmgv_RepCol");
		m_nAmtKind 	= selDO.getParamInt("rmgv_AmtKind");
		m_nHanEng 	= selDO.getParamInt("rmgv_HanEng");
		m_nCodeLevel = selDO.getParamInt("rmgv_CodeLevel");		
		
	}


	public int getStartEndMonthGaps()
	{
		// 월 간격 구간을 구한다.
		int nTimeYM = (int)SqlGenUtil.getNumber(m_sStaMonth);
		
		int nTimeYY = nTimeYM / 100;
		int nTimeMM = nTimeYM % 100;
		nTimeYM 	= (int)SqlGenUtil.getNumber(m_sEndMonth);
		int nTimeYY1 = nTimeYM/100;
		int nTimeMM1 = nTimeYM%100;
		
		// For example, start 202311 and end 202402 give (2024-2023)*12 + (2-11) = 3. A start later
		// than the end gives a negative count.
		int nGaps = (nTimeYY1-nTimeYY)*12 + (nTimeMM1-nTimeMM);
		
		return nGaps;
	
	}
	
	
	// 종료월 값을 뱉어낸다.
	public String getStartEndMonthCode( int nGaps )
	{
		// Steps back nGaps single months from the end month, so nGaps 3 with end 202402 gives
		// 202311.
		String sM = getReleativeMonth(
			m_sEndMonth, 
			SP_YM_PM, 
			nGaps,
			0 );

		return sM;
		
	}
	
	// 이름을 생성한다.
	public String getStartEndMonthName( int nGaps )
	{
		String sM = getReleativeMonth(
			m_sEndMonth, 
			SP_YM_PM, 
			nGaps,
			0);
		
		int nTimeYM = (int)SqlGenUtil.getNumber(sM);
		int nTimeYY = nTimeYM/100;
		int nTimeMM = nTimeYM%100;
		
		// For example, 202403 becomes "2024년 03월".
		String sName = nTimeYY + "년 " + SqlGenUtil.toZeroStr(nTimeMM,2) + "월";
		
		return sName;		
	}

	
	public static String getConditionWithOperKind(
		int nOperKind,
		int nGap,
		String sBaseMonth, 
		String sBankCode )
	{
		String sMonth = getConditionWithBaseMonth( nOperKind, nGap, sBaseMonth, sBankCode );
		if( sMonth==null )
			return null;
			
		// Only month parts above 12, such as the 99 and 88 codes the subquery decodes, go past the
		// plain BASE_MONTH condition. A null base month has already returned null above.
		int nYYYYMM = (int)SqlGenUtil.getNumber(sBaseMonth);
		int nMonth = nYYYYMM % 100;
		
		// 12월 분기에 대한 고려를 집어 넣는다.
		if( nMonth<=12 )
			return sMonth;
		
		// The caller's gap is discarded here. Only PM, PQ and PH get the bank-table subquery, with
		// a fixed ADD_MONTHS step of -1, -3 or -6. Other kinds keep the plain condition.
		nGap = 0;
		switch( nOperKind )
		{
		case SP_YM_PM: nGap = -1; break;
		case SP_YM_PQ: nGap = -3; break;
		case SP_YM_PH: nGap = -6; break;
		}
		
		if( nGap==0 )
			return sMonth;
			
		// SQL 문자열 안에 들어가므로 따옴표를 이스케이프한다.
		String sSafeMonth = sBaseMonth.replace("'", "''");
		sMonth="";	
		sMonth +=" (BANK_CD, GIJNWL) IN ";
		sMonth +=" (SELECT BANK_CODE, ";
		sMonth +="	substr(To_Char(ADD_MONTHS(DECODE(SUBSTR('"+sSafeMonth+"',5,2), ";
		sMonth +="	'99',SUBSTR('"+sSafeMonth+"',1,4)||NVL(FISCAL_YEAR_ED,'01'), ";
		sMonth +="	'88',SUBSTR('"+sSafeMonth+"',1,4)||NVL(PRE_FISCAL_YEAR_ED,'01'), ";
		sMonth +="	'"+sSafeMonth+"')||'01',"+nGap+"), 'YYYYMMDD'),6) "; 
		sMonth +="	FROM AABANK ) ";
						
		// 그외 11, 22 등은 예외처리 하지 않는다.
		return sMonth;		
	}
	
	
	
	public static String getReleativeMonthWithBaseMonth(
		int nOperKind,
		int nGap,
		String sBaseMonth,
		String sBankCode )
	{
		
		if( sBaseMonth==null )
			return null;
				
			
		String sCompMonth = null;
		
		int nSetlMonth = SETL_MONTH;
		
		
		switch( nOperKind )
		{
		//----------- 기준월 처리 ----------------
		case SysParam.SP_DEFAULT:
		case SysParam.SP_YM_BM:	
		case SysParam.OK_BR:		  // 상대월 정의 필요 없음, 기준월 = 조회월			
		
			sCompMonth = sBaseMonth;
			break;
			
		//----------- 상대월 처리 ----------------
		case SysParam.SP_YM_PM:		  // 전월
		case SysParam.SP_YM_PQ:		  // 전분기
		case SysParam.SP_YM_PH:		  // 전반기
		case SysParam.SP_YM_LM:		  // 전년
		case SysParam.SP_YM_EM:		  // 전년동기

			// These kinds move by calendar alone, so the settling month passed is 0.
			sCompMonth = getReleativeMonth(
				sBaseMonth, 
				nOperKind, 
				nGap,
				0 );
			
			break;
		case SysParam.SP_YM_FM:		  // 당해년도 결산월
		case SysParam.SP_YM_NQ:		  // 당해분기 1월
		case SysParam.SP_YM_NH:		  // 당해반기 1월
			// These kinds depend on the settling month, so SETL_MONTH (12) is passed.
			sCompMonth = getReleativeMonth(
				sBaseMonth,
				nOperKind,
				nGap,
				nSetlMonth );
			break;

		// Any other kind returns the base month unchanged, not null.
		default: 		  // 일전
			return sBaseMonth;
				
		}

		return sCompMonth;
	}
	
	public static String getConditionWithBaseMonth( 
		int nOperKind,
		int nGap,
		String sBaseMonth, 
		String sBankCode )
	{
		
		String sCompMonth = getReleativeMonthWithBaseMonth(
			nOperKind, 
			nGap,
			sBaseMonth,
			sBankCode );
		if( sCompMonth==null )
			return null;
			
		// Single quotes are doubled so the month stays one SQL literal, e.g. " BASE_MONTH =
		// '202403'".
		return " BASE_MONTH = '" + sCompMonth.replace("'", "''") + "'";
		
	}
	
	
	public static String getConditionWithCompMonth( int nOperKind, String sBaseMonth)
	{
		// OK_BR, OK_C and unknown kinds return null, while OK_D, OK_R and OK_DR return "". Callers
		// must tell null from an empty string.
		switch( nOperKind )
		{
		//----------- 기준월 처리 ----------------
		case OK_BR:
		case OK_C:
			return null;
		case OK_D:
			return "";
		case OK_R:
			return "";
		case OK_DR:
			return "";
		}
		
		return null;
	}


	public static boolean isSystemParam( String sParamName )
	{
		ErrMsg.dumpMsg( null, "isSystemParam : " + sParamName );
		
		// 	Param Character Length 6..
		if( sParamName.length()<6 ) return false;
		
		String sInitial = sParamName.substring(0, 5);
		ErrMsg.dumpMsg( null, "sInitial : " + sInitial );
		// Check Initial 
		if( sInitial.compareTo(sSysYMParam[0])!=0 )
			return false;
			
		return true;
	}
	
	// null : 기준월
	public static int getSysParamType( String sParamName )
	{
		int nCnt = sSysYMParam.length;
		// Returns index*10, so the array order must match the SP_YM_* values; "rmgv_YM_PQ" at
		// index 3 gives 30. Names not in the list give 0.
		for( int i=1; i<nCnt; i++ )
		{
			if( sParamName.compareTo(sSysYMParam[i])==0 )
				return i*10;
		}
		
		return 0;
	}
	
	public static String getSysParamName( int nParamID )
	{
		// Takes a raw array index, not an SP_YM_* code, so 10 or more throws
		// ArrayIndexOutOfBoundsException.
		return sSysYMParam[nParamID];
	}
	
	public static String getSysYMParamValue( 
		int nParamID, 
		SelectDO selDO )
	{
		// Takes an SP_YM_* code: SP_YM_PQ (30) divided by 10 reads sSysYMParam[3].
		return getSysParamValue( nParamID/10, selDO );
	}
	
	public static String getSysParamValue( 
		int nParamID, 
		SelectDO selDO )
	{
		// Any id outside 1..SP_MAX, including 0, reads the base month parameter.
		if( nParamID<=0 || nParamID>SysParam.SP_MAX )
			nParamID = 1;
			
		return selDO.getParamValue( sSysYMParam[nParamID] );
	}
	
	public static boolean isParamReleativeMonth( String sParam )
	{
		if( isSystemParam( sParam ) )
		{
			// 기준월은 상대월과 열외
			int nID = SysParam.getSysParamType( sParam );
			
			// Names outside sSysYMParam map to 0, so every rmgv_ name except rmgv_YM_BM counts as
			// relative.
			if( nID!=SysParam.SP_YM_BM )
				return true;
		}
		
		return false;
	}

	// 기준월과 이름(포멧)이 주어지면 이것이 상대월 포멧인 경우 이것을 기준월 기준으로 치환해서 뱉어낸다.
	public static String getReleativeMonth( String sBaseParam, String sParam )
	{
		int nParamID = SysParam.getSysParamType( sParam );
		
		// Unknown names map to 0, which the single-step method leaves untouched, so the base month
		// comes back as is.
		return getReleativeMonth(sBaseParam, nParamID, 1, SETL_MONTH);
	}
	
	
	// 상대월 번호가 주어지면 기준월 기준으로 치환해서 뱉어낸다.
	public static String getAcqReleativeMonth( String sBaseParam, int nParamID, String sDataFormCD )
	{
		int nWhereCondition = SysParam.SP_YM_BM;
		int nGap = 1;

		// Ids 4 to 13 map to a kind and step count, and ids 4 and 10 give the same one-month step.
		// Any other id returns the base month unformatted.
		switch( nParamID )
		{
		case 4:
			nWhereCondition = SysParam.SP_YM_PM;
			nGap = 1;
			break;
		case 5:
			nWhereCondition = SysParam.SP_YM_PQ;
			nGap = 1;
			break;
		case 6:
			nWhereCondition = SysParam.SP_YM_PH;
			nGap = 1;
			break;
		case 7:
			nWhereCondition = SysParam.SP_YM_EM;
			nGap = 1;
			break;
		case 8:
			nWhereCondition = SysParam.SP_YM_LM;
			nGap = 1;
			break;
		case 9:
			nWhereCondition = SysParam.SP_YM_FM;
			nGap = 1;
			break;
		case 10:
			nWhereCondition = SysParam.SP_YM_PM;
			nGap = 1;
			break;
		case 11:
			nWhereCondition = SysParam.SP_YM_PM;
			nGap = 2;
			break;
		case 12:
			nWhereCondition = SysParam.SP_YM_LM;
			nGap = 2;
			break;
		case 13:
			nWhereCondition = SysParam.SP_YM_FM;
			nGap = 2;
			break;
		default:
			return sBaseParam;			
		}
		
		int nSetlMonth = SETL_MONTH;
		return getReleativeMonth(
				sBaseParam, 
				nWhereCondition, 
				nGap,
				nSetlMonth );
	}

	
	// 기준월과 이름(포멧)이 주어지면 이것이 상대월 포멧인 경우 이것을 기준월 기준으로 치환해서 뱉어낸다.
	public static String getReleativeMonth( 
		String sBaseParam, 
		int nParamID, 
		int nGap,
		int nSetlMonth )
	{
		// Only six-character YYYYMM input is converted; any other length returns null, and a null
		// base throws.
		if( sBaseParam.length()!=6 )
			return null;

		// 변환 전 임시 값
		int nBaseYYYYMM = (int)SqlGenUtil.getNumber(sBaseParam);
		
		switch( nParamID )
		{
		// Quarter and half steps become 3 or 6 single-month steps, so gap 1 with SP_YM_PQ turns
		// 202402 into 202311.
		case SP_YM_PQ: nGap *= 3; nParamID = SP_YM_PM; break;	// 전분기
		case SP_YM_PH: nGap *= 6; nParamID = SP_YM_PM; break;	// 전반기
		}

		// 1> 일단 해당 기준 값에 대하여 해당 간격(Gap) 만큼 뒤로 빼준다. 
		for( int i=0; i<nGap; i++ )
		{
			nBaseYYYYMM = getReleativeMonth( 
				nBaseYYYYMM, 
				nParamID, 
				nSetlMonth );
		}

		// A gap of zero or less leaves the base month as is. The result is zero-padded to six
		// digits.
		String sCompMonth = SqlGenUtil.toZeroStr(nBaseYYYYMM,6);

		return sCompMonth;
	} 


	public static int getSettlingMonthGap( int nSettlingMonth, int nGap )
	{
		if( nSettlingMonth==0 ) return 0;
		
		// Settling month 12 with unit 3 gives 0, and settling month 3 with unit 6 gives 3. A zero
		// settling month returns 0 before the modulo.
		return (nGap-(nSettlingMonth%nGap))%nGap;
	}
	
	// 주어진 년월에서 상대월 구분에 따라 한 단계 이전의 년월을 구한다.
	public static int getReleativeMonth( 
		int nYYYYMM, 
		int nParamID, 
		int nSetlMonth )
	{
		// 변환된 상대월에 대한 값
		int nCompYY = nYYYYMM/100;
		int nCompMM = nYYYYMM%100;
		

		switch( nParamID )
		{
		case SysParam.SP_YM_PM:	  // 전월


			// January rolls back to December of the previous year, so 202401 becomes 202312.
			if( nCompMM>1 )
				nCompMM--;
			else
			{
				nCompYY--;
				nCompMM=12;
			}
			
			break;
			
		// These kinds leave the month unchanged here, since the String overload already turns them
		// into SP_YM_PM steps.
		case SysParam.SP_YM_PQ:	  // 전분기
		case SysParam.SP_YM_PH:	  // 전반기
			break;
		case SysParam.SP_YM_LM:	  // 전년
			nCompYY--;
			nCompMM=12;
			break;
		case SysParam.SP_YM_FM:	  // 당해년도 결산월
			// With settling month 12 every month is at or below it, so 202405 becomes 202312.
			if( nCompMM<=nSetlMonth )
				nCompYY--;
				
			nCompMM = 	nSetlMonth;
			break;
		case SysParam.SP_YM_EM:  // 전년동기
			nCompYY--;
			break;
		case SysParam.SP_YM_NQ:	  // 당해분기 01월
		case SysParam.SP_YM_NH:	  // 당해반기 01월
			
			int nUnit = 3;
			if( nParamID==SysParam.SP_YM_NH )
				nUnit = 6;
			
			int nSetlGap = getSettlingMonthGap(nSetlMonth, nUnit);
			
			nCompMM += nSetlGap;
			
			// With settling month 12 and unit 3, 202405 gives ((5-1)/3)*3 = 3, i.e. 202403. Month
			// 3 is not above 3, so 202403 gives 202312.
			if( nCompMM>nUnit )
			{
				nCompMM = ((nCompMM-1)/nUnit)*nUnit;
				nCompMM -= nSetlGap;
			}
			else
			{
				nCompYY--;
				nCompMM = 12-nSetlGap;
			}
			
			break;
		default:
			break;
		}
		
		
		return nCompYY*100 + nCompMM;
	} 

public static String getDataCacheName( String sUserCache, String sMetaCache )
	{
		// Without a configured cache name the result is always "", even when a user or form name
		// is given.
		if( Config.m_sDataCacheName==null || Config.m_sDataCacheName.length()==0 )
			return "";
		
		String sCacheName = null;
		
		// form 설정 값
		if( sMetaCache!=null && sMetaCache.length()>0 )
			sCacheName = sMetaCache;		
		
		// 사용자 설정 값이 있으면 form 설정보다 우선한다.
		if( sUserCache!=null && sUserCache.length()>0 )
			sCacheName = sUserCache;
			
		// 둘다 없으면 설정 파일의 값으로 대체한다.
		if( sCacheName==null )
			sCacheName = Config.m_sDataCacheName;
		
		return sCacheName;
	}


};
