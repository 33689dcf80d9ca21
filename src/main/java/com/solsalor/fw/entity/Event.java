/*
 * Builds a per-request context from a platform HTTP request. The constructor decodes the request
 * body into a VariableList and DatasetList, reads the routing values (class, task, action,
 * classId, txgubuncd) from those variables, and copies the logged-in user's profile from the
 * session. Business code then reads input through getDataset, getDatasetWrp and
 * getVariableValue2S. It checks permissions with hasRole and accessRole, which scan the role lists
 * copied from the session user. A transaction can be attached with setTransaction, and because the
 * class extends HashMap, callers can also put extra values on the same object.
 */
package com.solsalor.fw.entity;

import com.solsalor.fw.dbutil.transaction.ITransaction;
import com.solsalor.fw.web.ICbcFwConstant;
import com.solsalor.fw.web.user.AccessRole;
import com.solsalor.fw.web.user.User;
import com.solsalor.fw.web.user.UserRole;
import com.alvavia.platform.PlatformRequest;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.Variable;
import com.alvavia.platform.data.VariableList;
import com.alvavia.platform.data.Variant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * <pre>요청정보 클래스</pre>
 */
public class Event extends HashMap {
    // 변수 선언

	public static final String CHAR_SET = "utf-8";
	/**
	 * Request variable names that the constructor reads; for example, the value of the variable
	 * named task becomes methodName.
	 */
	public static final String PGM_CLASS = "class";
	public static final String PGM_METHOD = "task";
	public static final String PGM_ACTION = "action";
    public static final String PGM_CLASSID = "classId";
    public static final String PGM_TXGUBUNCD = "txgubuncd";

    /**
     * User profile fields, filled by setUser from the session's User object when one exists;
     * otherwise they stay null.
     */
    private String userNo;
    private String userNm;
    private String pswd;
    private String empNo;
    private String deptCd;
    private String useFg;
    private String userDivCd;
    private String emalAddr;
    private String useEndDt;
    private String bsnDeptCd;
    private String bsnDeptNm;    
    private String onworkDeptCd;     
    private String onworkDeptNm;   
    private String mnbrDivCd;          
    private String ip;  
    private List userRoleList;
    private String attdDeptCd;
    private String acctDeptCd;
    private String attdDeptNm;
    private String attdAcctDeptCd;
    private String attdAcctDeptNm;
    private List accessRoleList;
    private String hrMnbrDivCd;
    private String saleMnbrDivCd;

    /**
     * Logger named after the runtime class, so a subclass logs under its own name.
     */
    private Logger log = org.apache.log4j.Logger.getLogger(this.getClass().getName());
    /*
     * 요청정보를 담는 변수들
     */
   	private String className;
   	private String methodName;
   	private String actionName;

   	/**
   	 * Attached by callers through setTransaction; the constructor never sets it, so it is null
   	 * until then.
   	 */
   	private ITransaction tx;
	
	/**
	 * Decoded request data; both stay null if reading the request throws IOException in the
	 * constructor.
	 */
	private VariableList variableList;
	private DatasetList datasetList;
		
	private String classId;

	/**
	 * Starts as an empty string, but the constructor overwrites it with whatever the txgubuncd
	 * variable lookup returns.
	 */
	private String txGubunCd = "";
    /**
     * 생성자 선언.
     * @param request 현재의 HttpServletRequest 
     */	
	public Event(HttpServletRequest request) {
        try {
			// The request is decoded as UTF-8, and the variable and dataset lists are fetched only
			// after receiveData has read the body.
			PlatformRequest pReq = new PlatformRequest(request, CHAR_SET);

			pReq.receiveData();

			variableList = pReq.getVariableList();
			datasetList = pReq.getDatasetList();

            // These lookups go through variableList, so they must stay after it is assigned above.
            setMethodName(getVariableValue2S(PGM_METHOD));
            setActionName(getVariableValue2S(PGM_ACTION));
			setClassName(getVariableValue2S(PGM_CLASS));
            setClassId(getVariableValue2S(PGM_CLASSID));
            // Remote address as reported by the servlet container, which is the proxy's address
            // when the request comes through one.
            setIp(request.getRemoteAddr());
            setTxGubunCd(getVariableValue2S(PGM_TXGUBUNCD));

			// getSession(false) returns null when no session exists, so an anonymous request
			// leaves every user field null and isBasicLogin false.
			boolean isBasicLogin = createUser(request.getSession(false));
            
	        if(isBasicLogin && log.isDebugEnabled()) {
	            log.debug("Event 생성 >>> 사용자번호 : " + getUserNo());
	            log.debug("Event 생성 >>> 사용자명 : " + getUserNm());
	        }
	        if(log.isDebugEnabled()) {
                log.debug("Event 생성 >>> 요청구분 : " + getActionName());
                log.debug("Event 생성 >>> 매소드명 : " + getMethodName());
                log.debug("Event 생성 >>> 프로그램번호 : " + getClassId());
	        }
		} catch (IOException e) {
			// An IOException while reading the request is only printed; the Event is still
			// returned, with null lists and null routing fields.
			e.printStackTrace();
		}
	}	
	public String getClassId(){ return classId; }	
    public void setClassId(String classId){ this.classId =classId; }  
	public void setClassName(String className){ this.className =className; }
	public String getclassName(){ return this.className; }
	
	public void setMethodName(String methodName) { this.methodName = methodName; }
	public String getMethodName() { return this.methodName; }
	public void setActionName(String actionName) { this.actionName = actionName;	}
	public String getActionName() { return this.actionName; }
	public void setTransaction(ITransaction tx) { this.tx = tx; }
	public ITransaction getTransaction() { return this.tx; }
	
	public DatasetList getDatasetList() { return datasetList; }
	public void setDatasetList(DatasetList datasetList) {
		this.datasetList = datasetList;
	}
	
	/**
	 * Any exception from the lookup, including one caused by a null datasetList, is logged and
	 * turned into a null return.
	 */
	public Dataset getDataset(String name) {
		try {
			Dataset outDs = datasetList.getDataset(name);
			return outDs;
		} catch (Exception e) {
			log.info(e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Returns null when the named dataset is absent; otherwise returns the cell at row iRow and
	 * column nmCol.
	 */
	public Variant getDatasetValue(String name, String nmCol, int iRow) {
		Dataset ds = getDataset(name);
		if (ds == null) return null;
		return ds.getColumn(iRow, nmCol);
	}
	/**
	 * Calls getString on the Variant found by getDatasetValue, so the named dataset has to exist.
	 */
	public String getDatasetValue2S(String name, String nmCol, int iRow) {
		return getDatasetValue(name, nmCol, iRow).getString();
	}
	/**
	 * Wraps one row of the named dataset so callers can read and write its columns by name;
	 * returns null when the dataset is absent.
	 */
	public WrcDatasetWrapper getDatasetWrp(String dsName, int iRow) {			
		Dataset ds = getDataset(dsName);
		if (ds == null) return null;
		return new WrcDatasetWrapper(ds, iRow);
	}
	public VariableList getVariableList() { return variableList; }
	public List getUserRoleList(){ return userRoleList;}
	public String getUserNo(){ return userNo; }
	public String getUserNm(){ return userNm; }
	public String getUserDivCd(){ return userDivCd; }
	public String getUseFg(){ return useFg; }
	public String getUseEndDt(){ return useEndDt; }
	public String getPswd(){ return pswd; }
	public String getOnworkDeptNm(){ return onworkDeptNm; }  
	public String getOnworkDeptCd(){ return onworkDeptCd; } 
	public String getMnbrDivCd(){ return mnbrDivCd; }  
	public String getIp(){ return ip; }  	
	public String getEmpNo(){ return empNo; }  
	public String getEmalAddr(){ return emalAddr; }  
	public String getDeptCd(){ return deptCd; }  
	public String getBsnDeptNm(){ return bsnDeptNm; }  	
	public String getBsnDeptCd(){ return bsnDeptCd; }  
	public String getAttdDeptCd(){ return attdDeptCd; } //근무부서코드 	
	public String getAcctDeptCd(){ return acctDeptCd; } //회계부서코드 	
	public List getAccessRoleList(){ return accessRoleList;}
	public String getAttdAcctDeptCd(){ return attdAcctDeptCd; }  // 근무부서와 회계부서가 다를때 회계부서코드
	public String getAttdAcctDeptNm(){ return attdAcctDeptNm; }  // 근무부서와 회계부서가 다를때 회계부서명
	public String getAttdDeptNm(){ return attdDeptNm; }  		 //근무부서명
	public String getTxGubunCd() { return txGubunCd; }
	public String getHrMnbrDivCd(){ return hrMnbrDivCd; }  
	public String getSaleMnbrDivCd(){ return saleMnbrDivCd; }  

	public void setVariableList(VariableList variableList) { this.variableList = variableList; }
	public void setUserRoleList(List userRoleList){ this.userRoleList = userRoleList;}
	public void setUserNo(String userNo){ this.userNo = userNo; }
	public void setUserNm(String userNm){ this.userNm = userNm; }
	public void setUserDivCd(String userDivCd){ this.userDivCd = userDivCd; }
	public void setUseFg(String useFg){ this.useFg = useFg; }
	public void setUseEndDt(String useEndDt){ this.useEndDt= useEndDt; }
	public void setPswd(String pswd){ this.pswd = pswd; }
	public void setOnworkDeptNm(String onworkDeptNm){ this.onworkDeptNm = onworkDeptNm; } 
	public void setOnworkDeptCd(String onworkDeptCd){ this.onworkDeptCd =onworkDeptCd; } 
	public void setMnbrDivCd(String mnbrDivCd){ this.mnbrDivCd = mnbrDivCd; }	
	public void setIp(String ip){ this.ip = ip; }	
	public void setEmpNo(String empNo){ this.empNo = empNo; }
	public void setEmalAddr(String emalAddr){ this.emalAddr = emalAddr; }
	public void setDeptCd(String deptCd){ this.deptCd = deptCd; }
	public void setBsnDeptNm(String bsnDeptNm){ this.bsnDeptNm = bsnDeptNm; }
	public void setBsnDeptCd(String bsnDeptCd){ this.bsnDeptCd = bsnDeptCd; }
	public void setAttdDeptCd(String attdDeptCd){ this.attdDeptCd = attdDeptCd; }
	public void setAcctDeptCd(String acctDeptCd){ this.acctDeptCd = acctDeptCd; }	
	public void setAccessRoleList(List accessRoleList){ this.accessRoleList = accessRoleList;}
	public void setAttdAcctDeptCd(String attdAcctDeptCd){ this.attdAcctDeptCd = attdAcctDeptCd; } //근무부서와 회계부서가 다를때 회계부서코드
	public void setAttdAcctDeptNm(String attdAcctDeptNm){ this.attdAcctDeptNm = attdAcctDeptNm; } //근무부서와 회계부서가 다를때 회계부서명
	public void setAttdDeptNm(String attdDeptNm){ this.attdDeptNm = attdDeptNm; }  //근무부서명	
	public void setTxGubunCd(String txGubunCd) { this.txGubunCd = txGubunCd; }
	public void setHrMnbrDivCd(String hrMnbrDivCd) { this.hrMnbrDivCd = hrMnbrDivCd; }
	public void setSaleMnbrDivCd(String saleMnbrDivCd) { this.saleMnbrDivCd = saleMnbrDivCd; }
	
	/**
	 * 끝점에서 데이터를 읽어옴 
	 * @param col Data명
	 */
	public Variable getVariableValue(String col) {
		// Raw Variable lookup; getVariableValue2S returns the same entry's value as a string.
		return this.variableList.getVariable(col);
	}
	
	/**
	 * 끝점에서 데이터를 읽어옴 
	 * @param col Data명
	 */
	public String getVariableValue2S(String col) {
		return this.variableList.getValueAsString(col);
	}
			
	//요청정보를 설정한다.
	private boolean setUser(User user) {
		// A missing session user returns false, which makes the constructor skip the user debug
		// log and leaves the user fields untouched.
		if(user == null) return false;
		
		// Copies the profile from the session user; userDivCd, useEndDt, deptCd and saleMnbrDivCd
		// are not copied here, so they stay null unless a setter is called.
		setUserNo(user.getUserNo());
		setUserNm(user.getUserNm()) ;
		setEmpNo(user.getEmpNo()) ;
		setPswd(user.getPswd());
		setUseFg(user.getUseFg()) ;
		setBsnDeptCd(user.getBsnDeptCd()) ;
		setBsnDeptNm(user.getBsnDeptNm()) ;
		setOnworkDeptCd(user.getOnworkDeptCd()) ;
		setOnworkDeptNm(user.getOnworkDeptNm()) ;
		setMnbrDivCd(user.getMnbrDivCd()) ;
		setUserRoleList(user.getUserRoleList());
		setEmalAddr(user.getEmalAddr()) ;
		setAttdDeptCd(user.getAttdDeptCd()) ;
		setAcctDeptCd(user.getAcctDeptCd()) ;
		setAccessRoleList(user.getAccessRoleList());		
		setAttdDeptNm(user.getAttdDeptNm());
		setAttdAcctDeptCd(user.getAttdAcctDeptCd());
		setAttdAcctDeptNm(user.getAttdAcctDeptNm());
		setHrMnbrDivCd(user.getHrMnbrDivCd());
		return true;
	}
	
	/**
	 * 이벤트 클래스를 생성하며 사용자 요청정보를 초기화 한다. 
	 * @param session 요청이 들어온 HttpSession 
	 */
	private boolean createUser(HttpSession session) {
		// The attribute stored under ICbcFwConstant.CUSER is cast to User; a value of another type
		// throws ClassCastException, which is caught and reported as no login.
		if(session != null) {
			try {
				return setUser((User) session.getAttribute(ICbcFwConstant.CUSER));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}	

	//사용자의 역할정보를 재해한다.
	public boolean hasRole(String roleNo) {
	    // Matches the full role number exactly, unlike roleCheck, which compares only a prefix for
	    // one- or two-letter codes; roles [AD01] with roleNo AD give false here.
	    if(userRoleList == null) return false;
		
		UserRole userRole = null;
        for(int i=0; i<userRoleList.size(); i++) {
            userRole = (UserRole) userRoleList.get(i);

            log.debug(">>>>>>>>> role name : "+userRole.getRoleNo());
			
            if(userRole.getRoleNo().equals(roleNo)) {
                return true;
            }
        }
        return false;
	}
	
	/**
	 * <pre>사용자가 요청한 페이지에 대한 권한을 체크해준다.</pre>
	 * @param prgmNo String  요청한 페이지 번호.
	 * @return String MultiStatus 멀티코드
	 */
	public String accessRole(String prgmNo){
		// This is the result when the user has no access roles, or when none of the listed codes
		// matches.
		String strAccessRole = "0";
	    if(accessRoleList == null) return strAccessRole;
	    
	    AccessRole accessRole = null;
	    List roleList = new ArrayList();
        // Collects the role numbers of only the AccessRole entries for the requested program; a
        // program with no entries leaves roleList empty and the result 0.
        for(int i=0; i<accessRoleList.size(); i++) {
            accessRole = (AccessRole) accessRoleList.get(i);
            if(accessRole.getPrgmNo().equals(prgmNo)){
	            log.info("accessRole.getRoleNo()>>>>>>"+accessRole.getRoleNo());
	            roleList.add(accessRole.getRoleNo());
            }
        }
        
        // The tiers are tested in order and the first match wins, so a user holding both an
        // AD-prefixed role and AA50 gets 8. Two-letter codes such as AD match any role that starts
        // with those letters, while four-letter codes such as AK01 need an exact match. For
        // example, roleList [D100] matches the one-letter code D and yields 6.
        if(roleCheck(roleList, "AD") || roleCheck(roleList, "AH")|| roleCheck(roleList, "AJ")
        		|| roleCheck(roleList, "AK01")|| roleCheck(roleList, "AK08") || roleCheck(roleList, "AK09")
        		|| roleCheck(roleList, "AK03")) {
        	strAccessRole = "8";
        }else if(roleCheck(roleList, "D") || roleCheck(roleList, "AA17")||  roleCheck(roleList, "AA05")  || roleCheck(roleList, "AA08")){
        	strAccessRole = "6";
        }else if(roleCheck(roleList, "AA50")) {
        	strAccessRole = "2";
        }else {
        	strAccessRole = "0";
        }
		return strAccessRole;
	}
	
	/**
	 * <pre>ArrayLIst로 받아온 역할정보와 비교할 역할을 매개변수로 사용자가 해당 역할을 가지고 있는지 체크해주는 메소드.</pre>
	 * @param li List ArrayList로 받아온 역할정보.
	 * @param de String 비교할 역할정보
	 * @return boolean 
	 */
	private boolean roleCheck(List li, String de){
		// A two-letter de is compared with each role's first two characters, a one-letter de with
		// its first character, and any other length with the whole value. For example, de AH
		// matches role AH07 because AH07.substring(0,2) is AH. The loop stops at the first match,
		// and a null li gives false.
		boolean bl = false ;
        if(li == null) return false;
        Object roleNo = "";
		for(int i=0 ;i< li.size(); i++) {
			roleNo = li.get(i);
			if(de != null && de.length() == 2){
				roleNo = roleNo.toString().substring(0, 2);
			}else if(de != null && de.length() == 1){ 
				roleNo = roleNo.toString().substring(0, 1);
			}
        	log.info("roleNoChck>>>"+roleNo);
			if(roleNo != null && roleNo.equals(de)) {
				bl = true ;
				break;
			}else {
				bl = false ;
			}
        }
        return bl ;
	}
		
	public void print() {
		// Dumps each dataset in the request, found by iterating over the keys of the dataset map.
		HashMap hash = (HashMap)datasetList.getDatasetMap();
		Iterator l = hash.keySet().iterator();
		String s = null;
		while(l.hasNext()) {
			s = (String)l.next();
			Dataset ds = datasetList.getDataset(s);
			ds.getRowCount();
			ds.getColumnCount();
			ds.dump();
		}
	}
}
