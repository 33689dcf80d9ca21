/*
 * Holds one header item's name, shape, type, position, size, font, background, alignment and
 * display string. An item is filled from one result row or copied from another item.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class FormHeaderItem implements Serializable{

	public int m_nSeqNo = -1;
	public String sItem;
	public int nItemShape;
	public int nItemType;
	public int nPosType;
	public int nLeft;
	public int nTop;
	public int nWidth;
	public int nHeigth;
	public String sFont;
	public int nFontSize;
	public int nFontAttr;
	public int nBack;
	public int nAllign;
	public String sDispStr;

	public FormHeaderItem() {
	}

	/**
	 * Copies every field except m_nSeqNo, which stays -1 in the copy.
	 */
	public FormHeaderItem( FormHeaderItem ref ) {
		this.sItem = ref.sItem;
		this.nItemShape = ref.nItemShape;
		this.nItemType = ref.nItemType;
		this.nPosType = ref.nPosType;
		this.nLeft = ref.nLeft;
		this.nTop = ref.nTop;
		this.nWidth = ref.nWidth;
		this.nHeigth = ref.nHeigth;
		this.sFont = ref.sFont;
		this.nFontSize = ref.nFontSize;
		this.nFontAttr = ref.nFontAttr;
		this.nBack = ref.nBack;
		this.nAllign = ref.nAllign;
		this.sDispStr = ref.sDispStr;
	}

	public static FormHeaderItem[] copyArray( FormHeaderItem[] arr ) {
		if( arr == null )
			return null;

		// Each element is copied into a new object through the copy constructor, so the array must
		// hold no null entries.
		FormHeaderItem[] newArr = new FormHeaderItem[arr.length];

		for( int i = 0; i < newArr.length; i++ ) {
			newArr[i] = new FormHeaderItem( arr[i] );

		}
		return newArr;
	}

	public void setData(SelectResult rl, int nRow) {
			// Reads columns 0 to 14 of row nRow in this fixed order, taking m_nSeqNo from the last
			// column.
			sItem = rl.getCellData(0, nRow);
			nItemShape = rl.getCellInt(1, nRow);
			nItemType = rl.getCellInt(2, nRow);
			nPosType = rl.getCellInt(3, nRow);
			nLeft = rl.getCellInt(4, nRow);
			nTop = rl.getCellInt(5, nRow);
			nWidth = rl.getCellInt(6, nRow);
			nHeigth = rl.getCellInt(7, nRow);
			sFont = rl.getCellData(8, nRow);
			nFontSize = rl.getCellInt(9, nRow);
			nFontAttr = rl.getCellInt(10, nRow);
			nBack = rl.getCellInt(11, nRow);
			nAllign = rl.getCellInt(12, nRow);
			sDispStr = rl.getCellData(13, nRow);
			m_nSeqNo = rl.getCellInt(14, nRow);
	}

}
