/*
 * Exposes the Struts action methods that serve the MiPlatform client, each taking the standard
 * mapping, form, request and response arguments. Every handler wraps the request in an Event and
 * hands it to a DAO, the SC factory or a logger. It turns any Throwable into ErrorCode "-1" with a
 * message, writes the outcome through the shared OutputWriterForMiPlaform, and returns null.
 * Returning null tells Struts not to forward, because the response body has already been written.
 * DAO-based handlers pass the inherited resourceManager to the DAO before querying.
 */
package com.solsalor.fw.web.action;

import com.solsalor.fw.common.CommCdDAO;
import com.solsalor.fw.common.EmpSchDAO;
import com.solsalor.fw.common.ServerSystemDayDAO;
import com.solsalor.fw.control.SCFactory;
import com.solsalor.fw.entity.Event;
import com.solsalor.fw.entity.Result;
import com.solsalor.fw.log.WebLogConfigurator;
import com.solsalor.fw.log.WebLogger;
import com.solsalor.fw.sc.SCException;
import com.solsalor.fw.web.comm.OutputWriterForMiPlaform;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 요청전문에 따른 공통'*Action'을 처리
 */
public class CommonAction extends BaseAction {

	/**
	 * 로거 객체
	 */
	private static Logger logger = Logger.getLogger(CommonAction.class);

	/**
	 * SC 파라미터를 HttpServletResponse 에 셋팅함
	 */
	private OutputWriterForMiPlaform writer = new OutputWriterForMiPlaform();

	/**
	 * 메시지 응답 - 성공
	 */
	private String SUCC = "0";

	/**
	 * 메시지 응답 - 실패
	 */
	private String FAIL = "-1";

	/**
	 * MI플랫폼으로 부터 받은 HTTP REQUEST 정보를 이벤트로 모델링함
	 * 
	 * @param request
	 * @return
	 */
	public Event getNewEvent(HttpServletRequest request) {
		// Every handler builds its Event through this method, so overriding it changes how all of
		// them read the request.
		return new Event(request);
	}

	/**
	 * SC 맵 갱신요청 처리
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward updateScMap(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String errCd = SUCC;
		String errMsg = "";
		String taskId = null;
		Event event = getNewEvent(request);
		try {
			taskId = event.getMethodName();
			// The refresh runs only when the request carries no method name; with any method name
			// nothing is refreshed and success "0" is still reported.
			if (taskId == null || taskId.equals("")) {
				super.updateSC();
			}
		} catch (Throwable e) {
			logger.error("[SC갱신중에러발생]", e);
			errCd = FAIL;
			errMsg = e.getMessage();
		}

		// Only ErrorCode and ErrorMsg are sent, with no datasets; on failure ErrorMsg is the raw
		// exception message, which may be null and is then sent as an empty string.
		writer.write(errCd, errMsg, response);
		return null;
	}

	/**
	 * SC 요청처리
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward crudManager(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String taskId = null;
		String classId = null;
		String classSC = null;
		Result result = new Result();
		try {
			Event event = getNewEvent(request);
			taskId = event.getMethodName();
			classId = event.getClassId();

			// 요청 SC 컴포넌트 존재 여부 확인
			classSC = actionFind(classId).getClassNm();
			// A class name or method name that is null or empty is reported as an unregistered SC
			// component. The client then gets the SCException message unchanged from the first
			// catch branch.
			if (classSC == null || "".equals(classSC) || taskId == null
					|| "".equals(taskId)) {
				throw new SCException("등록되지 않은 SC컴포넌트 호출! [" + classId
						+ "]");
			}

			// The resolved class name is set on the event before process so that the factory
			// dispatches to the registered component, not to the raw class id.
			SCFactory scFactory = SCFactory.getInstance();
			event.setClassName(classSC);
			result = scFactory.process(event);
		} catch (SCException se) {
			logger.error("[SC요청에러발생]", se);
			result.setErrorCode(FAIL);
			result.setErrorMessage(se.getMessage());
		} catch (Throwable e) {
			logger.error("[SC요청에러발생]", e);
			result.setErrorCode(FAIL);
			result.setErrorMessage(this.getMsg(classId, "시스템에러발생", e));
		}

		writer.write(result, response);
		return null;
	}

	/**
	 * 공통코드 조회
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * 
	 * @return
	 * @throws Exception
	 */
	public ActionForward searchCommCd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String errCd = SUCC;
		String errMsg = "";
		List commCdList = null;
		try {
			Event event = getNewEvent(request);
			CommCdDAO commCdDAO = new CommCdDAO();
			commCdDAO.setResourceManager(resourceManager);
			commCdList = commCdDAO.getCmonCDDetl(event);
			// A null list is treated as failure, while an empty list counts as success and simply
			// sends no datasets.
			if (commCdList == null) {
				errCd = FAIL;
				errMsg = "공통코드 조회 실패";
			}
		} catch (Throwable e) {
			logger.error("[공통코드조회에러발생]", e);
			errCd = FAIL;
			errMsg = "공통코드 조회 실패 : " + e.getMessage();
		}

		writer.write(commCdList, errCd, errMsg, response);
		return null;
	}

	/**
	 * 시스템 일자 조회
	 */
	public ActionForward serverSystemDay(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		Result result = new Result();
		try {
			Event event = getNewEvent(request);
			ServerSystemDayDAO serverSysDayDAO = new ServerSystemDayDAO();
			result = serverSysDayDAO.getServerSysDay(event);
			// A null from the DAO is replaced by a fresh Result so that the error fields have
			// somewhere to go. If the DAO throws, result is still the Result created above.
			if (result == null) {
				result = new Result();
				result.setErrorCode(FAIL);
				result.setErrorMessage("시스템일자 조회 실패");
			}
		} catch (Throwable e) {
			logger.error("[시스템일자 조회 에러발생]", e);
			result.setErrorCode(FAIL);
			result.setErrorMessage("시스템일자 조회 실패 (" + e.getMessage() + ")");
		}

		writer.write(result, response);
		return null;
	}

	/**
	 * 사원 검색
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * 
	 * @return
	 * @throws Exception
	 */
	public ActionForward searchEmpSch(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String errCd = SUCC;
		String errMsg = "";
		List empSchList = null;
		try {
			Event event = getNewEvent(request);
			EmpSchDAO empSchDAO = new EmpSchDAO();
			empSchDAO.setResourceManager(resourceManager);
			empSchList = empSchDAO.getEmpSch(event);
			if (empSchList == null) {
				errCd = FAIL;
				errMsg = "사원검색 실패";
			}
		} catch (Throwable e) {
			logger.error("[사원검색 에러발생]", e);
			errCd = FAIL;
			errMsg = "사원검색 실패 (" + e.getMessage() + ")";
		}

		writer.write(empSchList, errCd, errMsg, response);
		return null;
	}

	/**
	 * 사원정보 수정
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * 
	 * @return
	 * @throws Exception
	 */
	public ActionForward updateEmp(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String errCd = SUCC;
		String errMsg = "";
		List empSchList = null;
		int call = 1;
		try {
			Event event = getNewEvent(request);
			event.getActionName();
			EmpSchDAO empSchDAO = new EmpSchDAO();
			empSchDAO.setResourceManager(resourceManager);
			empSchList = empSchDAO.getEmpUpdate(event);
			// As in searchEmpSch, only a null list is a failure; the returned datasets are sent
			// back to the client as the update result.
			if (empSchList == null) {
				errCd = FAIL;
				errMsg = "사원업데이트 실패";
			}
		} catch (Throwable e) {
			logger.error("[사원수정 에러발생]", e);
			errCd = FAIL;
			errMsg = "사원업데이트 실패 (" + e.getMessage() + ")";
		}

		writer.write(empSchList, errCd, errMsg, response);
		return null;
	}

	/**
	 * 프로그램로그
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * 
	 * @return
	 * @throws Exception
	 */
	public ActionForward pgmLog(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		logger.info("프로그램 로그 시작");
		String errCd = SUCC;
		String errMsg = "";
		List empSchList = null;
		int call = 1;
		String taskid = "";
		String strYn = "N";
		try {
			Event event = getNewEvent(request);
			String action = event.getActionName();
			taskid = event.getMethodName();

			// The flag is "N" only when the method name is exactly "pgmlog". For example, "pgmlog"
			// gives "N", while "PGMLOG", "close" or a null name give "Y".
			if (taskid != null && taskid.equals("pgmlog"))
				strYn = "N";
			else {
				strYn = "Y";
			}
			// When program logging is switched off, nothing is recorded but success is still
			// returned. getSession(false) passes null rather than creating a session when none
			// exists.
			if (WebLogConfigurator.USE_PROGRAM_LOG_YN) {
				prgmLog(request.getSession(false), action, request
						.getHeader("User-Agent"), request.getRemoteAddr(), strYn);
			}
		} catch (Throwable e) {
			logger.error("[프로그램로그 에러발생]", e);
			errCd = FAIL;
			errMsg = "프로그램로그 실패 (" + e.getMessage() + ")";
		}

		// empSchList is never assigned here, so the reply carries only ErrorCode and ErrorMsg.
		writer.write(empSchList, errCd, errMsg, response);
		return null;
	}

	/**
	 * 엑셀로그
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * 
	 * @return
	 * @throws Exception
	 */
	public ActionForward excelLog(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		logger.info("엑셀 로그 시작");
		String errCd = SUCC;
		String errMsg = "";
		List empSchList = null;
		String taskid = "";
		try {
			Event event = getNewEvent(request);
			String action = event.getActionName();
			taskid = event.getMethodName();
			// The request variable "etc" is passed through to the Excel log along with the action
			// name and client address.
			String etc = event.getVariableValue2S("etc");
			WebLogger excel = new WebLogger();
			excel.excelLog(action, etc, request.getRemoteAddr(), request
					.getSession(false));
		} catch (Throwable e) {
			logger.error("[엑셀로그 에러발생]", e);
			errCd = FAIL;
			errMsg = "엑셀로그 실패 (" + e.getMessage() + ")";
		}

		writer.write(empSchList, errCd, errMsg, response);
		return null;
	}

	/**
	 * 에러메시지 취득
	 * 
	 * @param prgNo
	 * @param appendMsg
	 * @param te
	 * @return
	 */
	private String getMsg(String prgNo, String appendMsg, Throwable te) {
		// The stack trace goes to standard error in addition to the logger call made by the
		// caller.
		if (te != null) {
			te.printStackTrace();
		}
		StringBuffer msg = new StringBuffer(1024);
		msg.append("[");
		msg.append(prgNo);
		msg.append("]");
		msg.append("-");
		msg.append(appendMsg);
		msg.append(" ");
		int i = 1;
		// Each level of the cause chain is numbered from 1, with levels separated by newlines. For
		// example, prgNo "P1", appendMsg "err", and an exception "a" caused by "b" gives "[P1]-err
		// (1) [a]\n(2) [b]".
		while (te != null) {
			if (i != 1) {
				msg.append("\n");
			}
			msg.append('(');
			msg.append(String.valueOf(i));
			msg.append(") [");
			msg.append(te.getMessage());
			msg.append(']');
			te = te.getCause();
			i++;
		}
		return msg.toString();
	}

}
