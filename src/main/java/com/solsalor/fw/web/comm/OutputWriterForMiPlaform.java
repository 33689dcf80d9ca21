/*
 * Converts handler results into MiPlatform variable and dataset lists and sends them in the HTTP
 * response. The List, Result and String overloads each build a VariableList holding ErrorCode and
 * ErrorMsg, plus a DatasetList. The User overload fills five named datasets for user, roles,
 * menus, favorites and access roles. All overloads end in write(VariableList, DatasetList,
 * response), which opens a PlatformResponse in UTF-8 and sends both lists. The codes "0" and "-1"
 * match the SUCC and FAIL values used by CommonAction.
 */
package com.solsalor.fw.web.comm;

import com.solsalor.fw.entity.Result;
import com.solsalor.fw.web.menu.Fvrt;
import com.solsalor.fw.web.menu.FvrtSDDO;
import com.solsalor.fw.web.menu.Menu;
import com.solsalor.fw.web.menu.MenuSDDO;
import com.solsalor.fw.web.user.AccessRole;
import com.solsalor.fw.web.user.AccessRoleSDDO;
import com.solsalor.fw.web.user.User;
import com.solsalor.fw.web.user.UserRole;
import com.solsalor.fw.web.user.UserRoleSDDO;
import com.solsalor.fw.web.user.UserSDDO;
import com.alvavia.platform.PlatformResponse;
import com.alvavia.platform.data.Dataset;
import com.alvavia.platform.data.DatasetList;
import com.alvavia.platform.data.VariableList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 전문 결과 값을 MI PLATFORM으로 전송
 */

public class OutputWriterForMiPlaform {

	/**
	 * 로거
	 */
	private Logger logger = Logger.getLogger(OutputWriterForMiPlaform.class);

	private static final String SUCCESS = "0";

	private static final String ERROR = "-1";

	/**
	 * This encoding is used both when creating the user datasets and when encoding the response.
	 */
	private static final String char_set = "utf-8";

	/**
	 * SC 업무 수행후 결과를 MI PLATFORM 전송
	 * 
	 * @param dsList
	 * @param errCd
	 * @param errMsg
	 * @param response
	 */
	public void write(List dsList, String errCd, String errMsg,
			HttpServletResponse response) {

		VariableList vl = new VariableList();
		// trimToEmpty turns a null code or message into "" and strips surrounding whitespace.
		vl.addStr("ErrorCode", StringUtils.trimToEmpty(errCd));
		vl.addStr("ErrorMsg", StringUtils.trimToEmpty(errMsg));
		DatasetList dl = new DatasetList();
		if (dsList != null && dsList.size() > 0) {
			for (int i = 0; i < dsList.size(); i++) {
				// Every element must be a Dataset, or the cast throws ClassCastException; each one
				// is registered under its own id.
				Dataset outDS = (Dataset) dsList.get(i);
				dl.addDataset(outDS.getId(), outDS);
			}
		}
		this.write(vl, dl, response);
	}

	/**
	 * 서비스 결과 MI PLATFORM전송
	 * 
	 * @param result
	 * @param response
	 */
	public void write(Result result, HttpServletResponse response) {
		VariableList vl = new VariableList();
		DatasetList dl = new DatasetList();
		if (result != null) {
			// The Result's datasets and variables are copied first. ErrorCode and ErrorMsg are
			// then added from the Result's own error fields, trimmed, with null becoming "".
			result.copyToDatasetVariable(dl, vl);
			vl.addStr("ErrorCode", StringUtils.trimToEmpty(result
					.getErrorCode()));
			vl.addStr("ErrorMsg", StringUtils.trimToEmpty(result
					.getErrorMessage()));
		} else {
			// A null Result is reported as error "-1" with an empty DatasetList.
			vl.addStr("ErrorCode", ERROR);
			vl.addStr("ErrorMsg", "결과가 리턴되지 않았습니다.");
		}

		this.write(vl, dl, response);
	}

	/**
	 * SC 업무 수행후 결과를 MI PLATFORM 전송
	 * 
	 * @param errCd
	 * @param errMsg
	 * @param response
	 */
	public void write(String errCd, String errMsg, HttpServletResponse response) {

		VariableList vl = new VariableList();
		vl.addStr("ErrorCode", StringUtils.trimToEmpty(errCd));
		vl.addStr("ErrorMsg", StringUtils.trimToEmpty(errMsg));
		DatasetList dl = new DatasetList();
		this.write(vl, dl, response);
	}

	/**
	 * 사용자 객체 writer
	 * 
	 * @param user
	 *            사용자객체
	 * @param response
	 *            HTTP 응답
	 */
	public void write(User user, HttpServletResponse response) {
		DatasetList dl = new DatasetList();
		VariableList vl = new VariableList();
		String errCd = SUCCESS;
		String errMsg = "";
		String userNo = "";
		if (user != null) {
			userNo = user.getUserNo();
			Dataset dsUser = UserSDDO.getDataset("G_DS_USER",char_set);
			// Row-indexed setColumn calls here and below address row i right after appendRow. This
			// relies on each dataset from getDataset starting with no rows.
			dsUser.appendRow();
			dsUser.setColumn(0, UserSDDO.userNo, user.getUserNo());
			dsUser.setColumn(0, UserSDDO.userNm, user.getUserNm());
			dsUser.setColumn(0, UserSDDO.empNo, user.getEmpNo());
			dsUser.setColumn(0, UserSDDO.bsnDeptCd, user.getBsnDeptCd());
			dsUser.setColumn(0, UserSDDO.bsnDeptNm, user.getBsnDeptNm());
			dsUser.setColumn(0, UserSDDO.onworkDeptCd, user.getOnworkDeptCd());
			dsUser.setColumn(0, UserSDDO.onworkDeptNm, user.getOnworkDeptNm());
			dsUser.setColumn(0, UserSDDO.mnbrDivCd, user.getMnbrDivCd());
			dsUser.setColumn(0, UserSDDO.attdDeptCd, user.getAttdDeptCd());
			dsUser.setColumn(0, UserSDDO.acctDeptCd, user.getAcctDeptCd());
			dsUser.setColumn(0, UserSDDO.attdDeptNm, user.getAttdDeptNm());
			dsUser.setColumn(0, UserSDDO.attdAcctDeptCd, user.getAttdAcctDeptCd());
			dsUser.setColumn(0, UserSDDO.attdAcctDeptNm, user.getAttdAcctDeptNm());
			dsUser.setColumn(0, UserSDDO.dutyCd, user.getDutyCd());
			dsUser.setColumn(0, UserSDDO.hrMnbrDivCd, user.getHrMnbrDivCd());
			dsUser.setColumn(0, UserSDDO.saleMnbrDivCd, user.getSaleMnbrDivCd());
			Dataset dsUserRole = UserRoleSDDO.getDataset("G_DS_USER_ROLE",char_set);
			List userRoles = user.getUserRoleList();
			// A missing role list is only logged. The loop condition also guards null, so the role
			// dataset stays empty but is still sent.
			if (userRoles == null || userRoles.size() < 1) {
				logger.error("사용자 역할목록이 없습니다.[" + userNo + "]");
			}
			UserRole userRole = null;
			for (int i = 0; userRoles != null && i < userRoles.size(); i++) {
				userRole = (UserRole) userRoles.get(i);
				dsUserRole.appendRow();
				dsUserRole.setColumn(i, UserRoleSDDO.roleNo, userRole.getRoleNo());
				dsUserRole.setColumn(i, UserRoleSDDO.roleNm, userRole.getRoleNm());
			}
			Dataset dsMenu = MenuSDDO.getDataset("G_DS_PRGM",char_set);
			List menuList = user.getMenuList();
			if (menuList == null || menuList.size() < 1) {
				logger.error("메뉴목록이 없습니다.[" + userNo + "]");
			}
			Menu menu = null;
			for (int i = 0; menuList != null && i < menuList.size(); i++) {
				menu = (Menu) menuList.get(i);
				dsMenu.appendRow();
				// enable is "true" only when markFg is exactly "1"; id is the zero-based position,
				// so the third menu gets "2".
				dsMenu.setColumn(i, MenuSDDO.enable, "1".equals(menu.getMarkFg()) ? "true" : "false");
				dsMenu.setColumn(i, MenuSDDO.icon, "");
				dsMenu.setColumn(i, MenuSDDO.id, i + "");
				dsMenu.setColumn(i, MenuSDDO.prgmNo, menu.getPrgmNo());
				dsMenu.setColumn(i, MenuSDDO.prgmNm, menu.getPrgmNm());
				dsMenu.setColumn(i, MenuSDDO.prgmPath, menu.getPrgmPath());
				dsMenu.setColumn(i, MenuSDDO.upPrgmNo, menu.getUpPrgmNo());
				dsMenu.setColumn(i, MenuSDDO.sysId, menu.getSysId());
				dsMenu.setColumn(i, MenuSDDO.ucNo, menu.getUcNo());
				dsMenu.setColumn(i, MenuSDDO.menuRefOdr, menu.getMenuRefOdr());
				dsMenu.setColumn(i, MenuSDDO.lastFg, menu.getLastFg());
				dsMenu.setColumn(i, MenuSDDO.markFg, menu.getMarkFg());
				dsMenu.setColumn(i, MenuSDDO.menuOdr, menu.getMenuOdr());
				dsMenu.setColumn(i, MenuSDDO.menuLevl, menu.getMenuLevl());
				dsMenu.setColumn(i, MenuSDDO.useDgre, menu.getUseDgre());
				dsMenu.setColumn(i, MenuSDDO.scrnPath, menu.getScrnPath());
			}
			Dataset dsFvrt = FvrtSDDO.getDataset("G_DS_FVRT",char_set);
			List fvrtList = user.getFvrtList();
			Fvrt fvrt = null;
			// With no favorites, a single placeholder row is sent: name 즐겨찾기, level "0", markFg
			// "1", which gives enable "true" and id "0".
			if (fvrtList == null || fvrtList.size() < 1) {
				logger.info("즐겨찾기목록이 없습니다.");
				fvrtList = new ArrayList();
				fvrt = new Fvrt();
				fvrt.setPrgmNm("즐겨찾기");
				fvrt.setMenuLevl("0");
				fvrt.setMarkFg("1");
				fvrtList.add(fvrt);
			}
			for (int i = 0; i < fvrtList.size(); i++) {
				fvrt = (Fvrt) fvrtList.get(i);
				dsFvrt.appendRow();
				dsFvrt.setColumn(i, FvrtSDDO.enable, "1".equals(fvrt.getMarkFg()) ? "true" : "false");
				dsFvrt.setColumn(i, FvrtSDDO.icon, "");
				dsFvrt.setColumn(i, FvrtSDDO.id, i + "");
				dsFvrt.setColumn(i, FvrtSDDO.prgmNo, fvrt.getPrgmNo());
				dsFvrt.setColumn(i, FvrtSDDO.prgmNm, fvrt.getPrgmNm());
				dsFvrt.setColumn(i, FvrtSDDO.prgmPath, fvrt.getPrgmPath());
				dsFvrt.setColumn(i, FvrtSDDO.upPrgmNo, fvrt.getUpPrgmNo());
				dsFvrt.setColumn(i, FvrtSDDO.sysId, fvrt.getSysId());
				dsFvrt.setColumn(i, FvrtSDDO.ucNo, fvrt.getUcNo());
				dsFvrt.setColumn(i, FvrtSDDO.menuRefOdr, fvrt.getMenuRefOdr());
				dsFvrt.setColumn(i, FvrtSDDO.lastFg, fvrt.getLastFg());
				dsFvrt.setColumn(i, FvrtSDDO.markFg, fvrt.getMarkFg());
				dsFvrt.setColumn(i, FvrtSDDO.menuOdr, fvrt.getMenuOdr());
				dsFvrt.setColumn(i, FvrtSDDO.menuLevl, fvrt.getMenuLevl());
				dsFvrt.setColumn(i, FvrtSDDO.useDgre, fvrt.getUseDgre());
				dsFvrt.setColumn(i, FvrtSDDO.scrnPath, fvrt.getScrnPath());
			}
			Dataset dsAccessRole = AccessRoleSDDO.getDataset("G_DS_ACCESS_ROLE",char_set);
			List accessRoles = user.getAccessRoleList();
			// An empty or null access-role list logs an error, and an empty G_DS_ACCESS_ROLE
			// dataset is still added below.
			if (accessRoles == null || accessRoles.size() < 1) {
				logger.error("프로그램 접근역할목록이 없습니다.[" + userNo + "]");
			} else {
				AccessRole accessRole = null;
				for (int i = 0; i < accessRoles.size(); i++) {
					accessRole = (AccessRole) accessRoles.get(i);
					dsAccessRole.appendRow();
					dsAccessRole.setColumn(i, AccessRoleSDDO.prgmNo, accessRole.getPrgmNo());
					dsAccessRole.setColumn(i, AccessRoleSDDO.roleNo, accessRole.getRoleNo());
				}
			}
			dl.addDataset("G_DS_USER", dsUser);
			dl.addDataset("G_DS_PRGM", dsMenu);
			dl.addDataset("G_DS_FVRT", dsFvrt);
			dl.addDataset("G_DS_USER_ROLE", dsUserRole);
			dl.addDataset("G_DS_ACCESS_ROLE", dsAccessRole);
		} else {
			// A null user yields error "-1" and no datasets; here the code and message are added
			// untrimmed.
			errCd = ERROR;
			errMsg = "사용자 얻기 실패";
		}
		vl.addStr("ErrorCode", errCd);
		vl.addStr("ErrorMsg", errMsg);
		this.write(vl, dl, response);

	}

	/**
	 * 변수목록과 데이터셋목록을 MI PLATFORM으로 전송
	 * 
	 * @param vl
	 * @param dl
	 * @param response
	 */
	public void write(VariableList vl, DatasetList dl,
			HttpServletResponse response) {
		try {

			// All overloads funnel through this method, so a change here changes every response
			// format.
			PlatformResponse pRes = new PlatformResponse(response,
					2, char_set);
			pRes.sendData(vl, dl);

		} catch (IOException e) {
			e.printStackTrace();
			logger.error("[결과를 CLIENT에 전달시 에러발생!!]", e);
		}
	}
}
