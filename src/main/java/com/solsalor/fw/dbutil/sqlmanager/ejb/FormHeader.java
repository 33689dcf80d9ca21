/*
 * Holds a form header: a type code and its items. initFormHeader loads the items for a type
 * through SqlManager, then fills their display strings from a SelectDO's parameters by matching
 * item names to parameter names. The copy constructor and makeClone both copy each item into a new
 * object.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import com.solsalor.fw.dbutil.common.ErrMsg;
import com.solsalor.fw.dbutil.stype.STypeException;

import java.awt.Rectangle;
import java.io.Serializable;

public class FormHeader implements Serializable{

	String sHeaderTypeCode;
	public int m_nSeqNo = -1;
	FormHeaderItem[] fhi;

	/**default constructor*/
	public FormHeader() {
		sHeaderTypeCode = null;
		fhi = null;
	}

	public FormHeader(FormHeader ref) {
		this.sHeaderTypeCode = ref.sHeaderTypeCode;
		// Without items, the copy keeps fhi null, and the copy's m_nSeqNo stays -1.
		if( ref.fhi != null)
			this.fhi = FormHeaderItem.copyArray(ref.fhi);
	}

	/**loads the header items and fills in the parameter values*/
	public void initFormHeader(String sHeaderTypeCode, SelectDO selDO, ErrMsg em) 
		throws STypeException {
		
		this.sHeaderTypeCode = sHeaderTypeCode;
		fhi = SqlManager.queryFormHeaderItem(sHeaderTypeCode);

		setParamValue( selDO );// arguments, parameter
	}

	/**get functions*/
	public int getFormHeadeCount() {
		if ( fhi == null )
			return 0; 
		return fhi.length;
	}
	
	/**get functions*/
	public FormHeaderItem getFormHeadeItem(int nIdx) {
		// A non-negative index at or past the count gives null, including any such index while fhi
		// is null.
		if( nIdx < getFormHeadeCount() )
			return fhi[nIdx];
		return null;
	}

	public int getFormHeadeItemIdx(int nStartIdx, String sHeaderItemName) {
		if( sHeaderItemName == null )
			return -1;

		// fhi must already be set. The search starts at nStartIdx and compares names exactly and
		// case-sensitively.
		int nCount = fhi.length;
		for( int i = nStartIdx; i < nCount; i++) {
			if( fhi[i].sItem.compareTo( sHeaderItemName ) == 0 )
				return i;
		}// end for

		return -1;
	}

	public void setParamValue( SelectDO selDO ) {
		int nIdx;
		int nArguCount = selDO.vtParam.size();
		for( int i = 0; i < nArguCount; i++) {
			nIdx = -1;
			// Each search restarts one past the last hit, so every item with this name is set. For
			// example, items A,B,A and parameter A update indexes 0 and 2.
			while(true) {
				nIdx = getFormHeadeItemIdx( nIdx + 1, selDO.getVarName(i) );
				if( nIdx < 0 )
					break;
				fhi[nIdx].sDispStr = selDO.getParamValue(i);
			}// end while 1
		}
	}// end setParamValue( SelectDO selDO ) {

	public void setParamValue(SelectDO[] selDO) {
		// Applied in array order, so a later SelectDO overwrites an earlier one's value for the
		// same item name.
		for( int i = 0; i < selDO.length; i++)
			setParamValue( selDO[i] );
	}

	/**
	 * always returns an empty area
	 */
	public Rectangle getDrawArea(int nItemType) {
		int nCount = fhi.length;
		Rectangle rc = new Rectangle(0, 0, 0, 0);

		for( int i = 0; i < nCount; i++) {
		}// end for

		return rc;
	}

	public void setHeaderItem(FormHeaderItem[] items) {
		fhi = items;
	}

	public void setHeaderType(String sCode){
		sHeaderTypeCode = sCode;
	}

	public String getHeaderType() {
		return sHeaderTypeCode;
	}

	public FormHeader makeClone() {
		FormHeader newObj = new FormHeader();
		int nCnt = getFormHeadeCount();
		// With no items, the clone gets an empty array rather than the null that the copy
		// constructor keeps.
		FormHeaderItem[] newItem = new FormHeaderItem[nCnt];

		for( int i = 0; i < nCnt; i++) 
			newItem[i] = new FormHeaderItem( getFormHeadeItem(i) );

		newObj.setHeaderItem(newItem);
		newObj.setHeaderType( getHeaderType() );
		return newObj;
	}
}
