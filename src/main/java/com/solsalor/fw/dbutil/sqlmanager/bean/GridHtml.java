/*
 * Renders a GridTable as HTML. setColumnInfo goes through the columns and, based on each column's
 * attribute, sets pre- and post-HTML on cells: HeaderClick links on header rows, and ListClick
 * links, checkboxes or radio buttons on data rows, with values from getChkKey. makeHTML walks the
 * display grid and writes one td per shown cell, with an alignment class, colspan or rowspan from
 * merge data, an optional percent width, and the cell HTML or plain text. The other helpers build
 * PageClick call text, an image path and a First/Back/Next/Last page list.
 */
package com.solsalor.fw.dbutil.sqlmanager.bean;

import com.solsalor.fw.dbutil.sqlmanager.ejb.Const;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.IGridCell;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.IGridCol;

import java.awt.Point;

/**
 *
 * IGrid를 받아서 테이블 형태로 표현하는 Html을 생성해주는 클래스.
 */
public class GridHtml {
	public static final int CT_HHEADER = 0;
	public static final int CT_VHEADER = 1;
	public static final int CT_DATACELL = 2;
	
	/**
	 * Rows are indexed by CT_HHEADER, CT_VHEADER and CT_DATACELL; columns by the 1-based align
	 * value minus one (center, left, right).
	 */
	static String [][]sAlignStr = {
		{ "chdcenter", "chdleft", "chdright" },
		{ "rhdcenter", "rhdleft", "rhdright" },
		{ "datacenter",  "dataleft", "dataright" }
	};
	
	// 테이블에 대해 컬럼의 정보중 셀렉트 버튼 정보가 설정되어 있을 경우 호출.
	// href에 HeaderClick 함수와 컬럼 번호를 넣어줌
	public static void setHeaderSelectInfo(GridTable iGrid, int nCol) {
		// Header rows run from 0 to getColHdLvl()-1. Each gets a link carrying the column's source
		// number plus one, e.g. source column 0 becomes HeaderClick('1').
		for(int nRow = 0; nRow < iGrid.getColHdLvl(); nRow++) {
			IGridCell pCell = iGrid.getGridCell(nCol, nRow);
			pCell.setPreHtml("<a href=\"javascript:HeaderClick('" );
			pCell.addPreHtml(iGrid.getColumnSrcNo(nCol) + 1);
			pCell.addPreHtml("');\">");
			pCell.setPostHtml("</a>");
		}
	}

	// 링크 정보가 설정된 컬럼에 대해 호출.
	// href 친다음에 function 명과 사용할 arguement variable list를 넣어줌
	public static void setLinkInfo(GridTable iGrid,
			int nCol,
			int nChkArguKeyCnt,
			int[]nChkArguKeyNoList)
	{
		// Data rows start right after the header levels; a null key list leaves the column
		// unchanged.
		if (nChkArguKeyNoList != null) {
			for(int nRow = iGrid.getColHdLvl(); nRow < iGrid.getRowCnt(); nRow++) {
				IGridCell pCell = iGrid.getGridCell(nCol, nRow);
				pCell.setPreHtml("<a href=\"javascript:ListClick(");
				pCell.addPreHtml(iGrid.getChkKey(nRow, nChkArguKeyCnt, nChkArguKeyNoList, true));
				pCell.addPreHtml(");\">");
				pCell.setPostHtml("</a>");
			}
		}
	}
	
	// 셀렉트 버튼 정보가 있을 경우 호출.
	public static void setRadio(GridTable iGrid,
			int nCol,
			int nChkArguKeyCnt,
			int[]nChkArguKeyNoList)
	{
		
		// All radios share the name radio, so a browser lets only one data row be selected in the
		// group.
		for(int nRow = iGrid.getColHdLvl(); nRow < iGrid.getRowCnt(); nRow++) {
			IGridCell pCell = iGrid.getGridCell(nCol, nRow);
			pCell.setPreHtml("<p align=center><input type=radio name=radio value='");
			pCell.addPreHtml(iGrid.getChkKey(nRow, nChkArguKeyCnt, nChkArguKeyNoList, false));
			pCell.addPreHtml("'>");
		}
	}

	static void trace(Object msg) {
	}
	
	// 종래의 IGridTable에 셋팅된 정보를 HTML로 변경.
	public static void setColumnInfo(GridTable iGrid) {
		for(int nCol = 0; nCol < iGrid.getColCnt(); nCol++) {
			IGridCol gridCol = iGrid.getGridCol(nCol);
			if(gridCol != null && gridCol.getHeaderClick()) {
				setHeaderSelectInfo(iGrid, nCol);
			}
			if(gridCol == null) {
				continue;
			}
			
			trace("컬럼명  :" + gridCol.getColName());
			trace("컬럼번호:" + gridCol.getColNo());
			trace("컬럼순서:" + gridCol.getOrder());
			trace("컬럼속성:" + gridCol.getColAttr());
			
			// 1: 링크, 2: 체크박스, 3: 라디오
			switch(gridCol.getColAttr()) {
				// With no key list, checkbox and radio columns are still decorated using a key
				// count of 0, whereas a link column without keys is left plain.
				case Const.COLATTR_CHECK:
					if (gridCol.getKeys() == null) {
						trace("CHECK : gridCol.getKeys() == null");
						setChkBox(iGrid, nCol, 0, gridCol.getKeys());
					} else {
						setChkBox(iGrid, nCol, gridCol.getKeys().length, gridCol.getKeys());
					}
					break;
				case Const.COLATTR_LINK:
					if (gridCol.getKeys() == null) {
						trace("LINK : gridCol.getKeys() == null");
					} else {
						setLinkInfo(iGrid, nCol, gridCol.getKeys().length, gridCol.getKeys());
					}
					break;
				case Const.COLATTR_RADIO:
					if (gridCol.getKeys() == null) {
						trace("RADIO : gridCol.getKeys() == null");
						setRadio(iGrid, nCol, 0, gridCol.getKeys());
					} else {
						setRadio(iGrid, nCol, gridCol.getKeys().length, gridCol.getKeys());
					}
					break;
			}
		}
		
	}
	
	public static void setChkBox(GridTable iGrid,
			int nCol,
			int nChkArguKeyCnt,
			int []nChkArguKeyNoList)
	{
		int nRow;
		// Every checkbox shares the name checkbox, so a submitted form carries one value per
		// checked row.
		for(nRow = iGrid.getColHdLvl(); nRow < iGrid.getRowCnt(); nRow++) {
			IGridCell pCell = iGrid.getGridCell(nCol, nRow);
			pCell.setPreHtml("<p align=center><input type=checkbox name=checkbox value=\"");
			pCell.addPreHtml(iGrid.getChkKey(nRow, nChkArguKeyCnt, nChkArguKeyNoList, false));
			pCell.addPreHtml("\">");
		}
	}
	
	// 정렬값 - 1: center, 2: left, 3: right
	static int getDefaultAlign(int nDataType) {
	    // Indexed by data type with 1 center, 2 left, 3 right; a type outside 0..6 falls back to
	    // 2, left.
	    int[] nDefAlign = { 3,
						2,
						1,
						3,
						3,
						3,
						1 };
		if(nDataType < 0 || nDataType >= nDefAlign.length) {
			return 2;
		}
		return nDefAlign[nDataType];
	}

	static String getAlignString(int nCellType, int nAlign, int nDataType) {
		// A negative or default align picks center for column headers and the data-type default
		// otherwise. Example: a data cell with align 3 gives index 2 and " class=dataright", and
		// align 4 wraps to index 0, center.
		if(nAlign < 0 || nAlign == Const.ALIGN_DEFAULT) {
			if(nCellType == CT_HHEADER) {
				nAlign = 1;
			} else {
				nAlign = getDefaultAlign(nDataType);
			}
		}
		nAlign--; 	//1부터 시작하는 정렬값을 배열 인덱스에 맞추기 위해서 1을 줄임
		nAlign %= 3;	//nAlign이 4이상 값일때 대비

		return (" class=" + sAlignStr[nCellType][nAlign]);  
	}
	
	// 테이블 Html 스트링 생성
	public static String makeHTML(GridTable iGrid, int nListType, int nViewType) {
		HtmlString hs = new HtmlString();
		
		hs.WriteStr("<table border='1' cellpadding='2' cellspacing='0' bordercolor='");
		hs.WriteStr(Const.CSS_TABLE_BORDERCOLOR);
		hs.WriteStr("' bordercolorlight='");
		hs.WriteStr(Const.CSS_TABLE_BORDERLIGHT);
		hs.WriteStrLn("' class='dataTable'>");

		int nDspRowCnt = iGrid.getDspRowCnt();
		int nDspColCnt = iGrid.getDspColCnt();
		
		// Number of display rows taken by column headers, e.g. 2 header levels at 2 lines per row
		// make rows 0 to 3 header rows.
		int nDspColHdLvl = iGrid.getColHdLvl() * iGrid.getLinePerRow();

		for(int y = 0; y < nDspRowCnt; y++) {
			// 1: 헤더만 출력, 2: 데이터만 출력
			if(nListType == 1 && y >= nDspColHdLvl) continue;
			if(nListType == 2 && y < nDspColHdLvl) continue;	
			hs.WriteStr("<tr");
			hs.WriteStr(">");
			
			for(int x = 0; x < nDspColCnt; x++) {
				IGridCell pCell = iGrid.getDspCell(x, y);
				IGridCol colInfo = iGrid.getGridCol(iGrid.getRealCol(x, y));

				// A td is written only for cells whose view flag is 0 and whose column displays at
				// this position for this view type.
				if(pCell.getView() != 0)  continue;
				if(!colInfo.isDisplay(iGrid.getLinePerRow(), x, y, nViewType)) continue;

				hs.WriteTab();
				String sHtmlBuf = "<td";

				//정렬정보를 Cell 기록시 포함
				boolean bHeaderCell = false;
				// Header rows use the header alignment with CT_HHEADER; in data rows the first
				// getRowHdLvl() display columns are row headers (CT_VHEADER) and the rest are data
				// cells.
				if (y < nDspColHdLvl) {
					//Header 영역
					sHtmlBuf += getAlignString(CT_HHEADER, colInfo.getAlignHead(), colInfo.getDataType());
					bHeaderCell = true;
				} else {
					if (x < iGrid.getRowHdLvl()) {
						//Header 영역
						sHtmlBuf += getAlignString(CT_VHEADER, colInfo.getAlignCell(), colInfo.getDataType());
						bHeaderCell = true;
					} else {
						sHtmlBuf += getAlignString(CT_DATACELL, colInfo.getAlignCell(), colInfo.getDataType());
					}
				}

				// getMergeCell gives the bottom-right cell of the merged area: a cell at (2,0)
				// ending at (4,1) gets colspan = 3 rowspan = 2, and an unmerged cell returns
				// itself and gets neither.
				Point ptEnd = iGrid.getMergeCell(x, y);
				if(ptEnd.x != x || ptEnd.y != y) {
					// 병합되었으면
					if(ptEnd.x != x && ptEnd.y == y) {
						// 가로 병합만 일어났으면
						sHtmlBuf += (" colspan = " + (ptEnd.x - x + 1));
					} else if(ptEnd.x == x && ptEnd.y != y) {
						// 세로 병합만 일어났으면
						sHtmlBuf += (" rowspan = " + (ptEnd.y - y + 1));
					} else {
						// 가로 세로 모두 병합되었으면
						sHtmlBuf += (" colspan = " + (ptEnd.x - x + 1) + " rowspan = " + (ptEnd.y - y + 1));
					}                                    
				}
				
				// Width is written only when the cell spans no extra columns, e.g. 15 gives
				// width=15%.
				if(ptEnd.x == x && colInfo.getCellWidthView() > 0) {
					sHtmlBuf += " width=" + colInfo.getCellWidthView() + "%";
				}

				sHtmlBuf += ">";

				hs.WriteStr(sHtmlBuf);

				// Excel output takes the cell's display text; every other view takes its HTML.
				if(nViewType == Const.CD_EXCEL) {
					hs.writeCellText(iGrid.getCellDispText(x, y));
				} else {
					hs.writeCellText(iGrid.getCellHtml(x, y));
				}
				hs.WriteStrLn("</td>");
			}
			hs.WriteStrLn("</tr>");
		}
		hs.WriteStrLn("</table>");
		
		// If the grid has header rows only, a no-data message follows the table, unless only
		// headers were requested.
		if(nDspRowCnt == nDspColHdLvl && nListType != 1) {
			hs.WriteStr("<BR>&nbsp;&nbsp;&nbsp;조회된 자료가 없습니다.<BR><BR>");
		}
		
		return hs.getString();
	}
	
	// Page Count Html 생성 (미구현)
	public static String makeHTMLPageCount(int nCurPage, int nTotPage, int nTotCnt) {
		return "";
	}
	
	// 페이지 클릭 펑션 생성
	public static String makeHTMLPageClickFunction(int nPage) {
		// No trailing semicolon; callers append ";" inside the href.
		return "PageClick(" + nPage + ")";
	}
		
	// 이미지 생성 파일 명 리턴.
	public static String makeImgFile(int nImageDirLevel, String sImgFile) {
		// Builds a single-quoted root path, e.g. "btn.gif" gives '/images/btn.gif'.
		String sImageFileName = "\'/";	
		sImageFileName += "images/";
		sImageFileName += sImgFile;        
		sImageFileName += "\'";
		
		return sImageFileName;
	}
	
	// 스크롤 리스트 작성
	public static String makeHTMLPageList(int nImageDirLevel, 
							int nStartPage, 
							int nEndPage, 
							int nCurPage, 
							int nTotPage)
	{
		int nPage = 0;
		HtmlString sHtml = new HtmlString();
		
		sHtml.WriteStr("<table class='pageLink' cellspacing='0'>");
		sHtml.WriteStr("<tr>");
		
		sHtml.WriteStr("<td class='center'> ");
		// On page 1, First and Back are plain text; otherwise First jumps to 1 and Back to the
		// previous page.
		if(nCurPage == 1) {
			sHtml.WriteStr("<b>F</b>irst - ");
			sHtml.WriteStr("Back&lt;- ");
		} else {
			sHtml.WriteStr("<a href='javascript:PageClick(1);'><b>F</b>irst</a> - ");
			sHtml.WriteStr("<a href='javascript:" + makeHTMLPageClickFunction((nCurPage > 1) ? nCurPage - 1 : 1 ) + ";'>Back&lt;- </a>");
		}

		// Lists nStartPage through nEndPage; the current page is bold in brackets and has no link.
		for(nPage = nStartPage; nPage <= nEndPage; nPage++) {
			if(nPage != nCurPage) {
				sHtml.WriteStr("<a href='javascript:");
				sHtml.WriteStr(makeHTMLPageClickFunction(nPage));
				sHtml.WriteStr(";'>");
			}
			
			if(nPage == nCurPage) {
				sHtml.WriteStr("<b>[");
			} else {
				sHtml.WriteStr("[");
			}
			sHtml.WriteInt(nPage);
			if(nPage == nCurPage) {
				sHtml.WriteStr("]</b>");
			} else {
				sHtml.WriteStr("]");
			}
			
			if(nPage != nCurPage) {
				sHtml.WriteStr("</a>");
			}
			sHtml.WriteStr("&nbsp;");
		}
				
		// On the last page, Next and Last are plain text; otherwise Next goes to the following
		// page, capped at nTotPage, and Last goes to nTotPage.
		if(nCurPage == nTotPage) {
			sHtml.WriteStr("-&gt;Next - ");
			sHtml.WriteStr("<b>L</b>ast");
		} else {
			sHtml.WriteStr("<a href='javascript:" + makeHTMLPageClickFunction((nCurPage < nTotPage) ? nCurPage + 1 : nTotPage) + ";'>-&gt;Next</a> - ");
			sHtml.WriteStr("<a href='javascript:" + makeHTMLPageClickFunction(nTotPage) + ";'><b>L</b>ast</a>");
		}
		sHtml.WriteStr("</td>");
		sHtml.WriteStr("</tr>");
		sHtml.WriteStr("</table>");
		
		return sHtml.getString();
	}
}
