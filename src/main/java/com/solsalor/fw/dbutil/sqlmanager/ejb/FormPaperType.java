/*
 * Describes the page for a form: paper code, name, type, orientation, size and margins, filled
 * from a result row or set piece by piece. Orientation and size stay linked: setPaper and
 * setVerticalPage swap width and height so that the stored width matches the current orientation.
 * getWidth and getHeight scale the stored size by a preview zoom factor.
 */
package com.solsalor.fw.dbutil.sqlmanager.ejb;

import java.io.Serializable;

public class FormPaperType implements Serializable {
    /**
     * Stays -1 until setData reads it from column 10.
     */
    public int m_nSeqNo       = -1;
    public String m_sPaperTypeCode;
    public String m_sName;
    public int m_nPaperType;
    public boolean m_bIsHori;
    public int m_nPaperWidth;
    public int m_nPaperHeight;
    public int m_nMgnLeft;   // 200 /100
    public int m_nMgnRight;  // 200 /100
    public int m_nMgnTop;
    public int m_nMgnBottom;
    public boolean m_bWidthFitYn;
    
    //for Preview mode
    int m_ZoomSize = 1;
    
    /**
     * Defaults to horizontal with width greater than height, matching the m_bIsHori flag.
     */
    public FormPaperType() {
        m_nPaperType   = 0;
        m_bIsHori       = true;
        m_nPaperWidth = 2794;  //mm/100
        m_nPaperHeight= 2159;  //mm/100
        m_nMgnLeft    = 200;
        m_nMgnTop     = 120;
        m_nMgnRight   = 200;
        m_nMgnBottom  = 120;
        m_bWidthFitYn = false;
    }
    
    /**
     * Column order differs from setMargin: the right margin is column 7 and the top is column 8,
     * and the sequence number comes after the margins.
     */
    public void setData(SelectResult rl, int nRow) {
        m_sPaperTypeCode = rl.getCellData(0, nRow);
        m_sName         = rl.getCellData(1, nRow);
        m_nPaperType   = rl.getCellInt(2, nRow);
        m_bIsHori       = rl.getCellBool(3, nRow);
        m_nPaperWidth = rl.getCellInt(4, nRow);
        m_nPaperHeight= rl.getCellInt(5, nRow);
        m_nMgnLeft    = rl.getCellInt(6, nRow);
        m_nMgnRight   = rl.getCellInt(7, nRow);
        m_nMgnTop     = rl.getCellInt(8, nRow);
        m_nMgnBottom  = rl.getCellInt(9, nRow);
        m_nSeqNo      = rl.getCellInt(10, nRow);
        m_bWidthFitYn = rl.getCellBool(11, nRow);
    }
    public void setPagerSize(int nWidth, int nHeight) {
        m_nPaperWidth = nWidth;
        m_nPaperHeight = nHeight;
    }
    public void setMargin(int nLeft, int nTop, int nRight, int nBottom) {
        m_nMgnLeft   = nLeft;
        m_nMgnTop    = nTop;
        m_nMgnRight  = nRight;
        m_nMgnBottom = nBottom;
    }
    /**
     * Example with m_bIsHori true: setPaper(t, 2100, 2970) stores width 2970 and height 2100.
     */
    public void setPaper(int nPaperType, int nPaperWidth, int nPaperHeight) {
        m_nPaperType = nPaperType;
        if (m_bIsHori) {
            m_nPaperWidth = nPaperHeight;
            m_nPaperHeight = nPaperWidth;
        } else {
            m_nPaperWidth = nPaperWidth;
            m_nPaperHeight = nPaperHeight;
        }
    }
    public void setWidthFit(boolean bWidthFitYn) {
        m_bWidthFitYn = bWidthFitYn;
    }
    public boolean getWidthFit() {
        return m_bWidthFitYn;
    }
    public int getHeight() {
        return m_nPaperHeight * m_ZoomSize;
    }
    public int getWidth(){
        return m_nPaperWidth * m_ZoomSize;
    }
    public int getZoomSize() {
        return m_ZoomSize;
    }
    public void setZoomSize(int zoomSize) {
        m_ZoomSize = zoomSize;
    }
    public boolean isVertical() {
        return (m_bIsHori == false);
    }
    /**
     * Swaps only on a real change: a horizontal page asked to be vertical (true == true) swaps,
     * while repeating the current orientation leaves the size and the flag alone.
     */
    public void setVerticalPage(boolean bVertical) {
        if (m_bIsHori == bVertical) {
            int nTmp = m_nPaperWidth;
            m_nPaperWidth = m_nPaperHeight;
            m_nPaperHeight = nTmp;
            m_bIsHori = !bVertical;
        }
    }
}
