/*
 * Accumulates HTML text in a StringBuffer through append helpers for ints, points written as
 * "[x,y]", strings, tabs, newlines and &nbsp; padding. getString returns the contents so far, and
 * initString starts a new buffer.
 */
package com.solsalor.fw.dbutil.sqlmanager.bean;

import java.awt.Point;

public class HtmlString {
    StringBuffer m_sHtml = new StringBuffer();

    public HtmlString() {
    }

    public void initString() {
        m_sHtml = new StringBuffer();
    }

    public String getString() {
        return m_sHtml.toString();
    }

    public void WriteInt(int x) {
        m_sHtml.append(x);
    }

    public void WritePoint(int x, int y) {
        m_sHtml.append("[" + x + "," + y + "]");
    }

    public void WritePoint(Point pt) {
        m_sHtml.append("[" + pt.x + "," + pt.y + "]");
    }

    public void WriteStr(String str) {
        m_sHtml.append(str);
    }

    public void WriteStr(int nTabCount, String str) {
        for (int i = 0; i < nTabCount; i++)
            WriteTab();
        WriteStr(str);
    }

    public void WriteStrLn(String str) {
        WriteStr(str);
        WriteNewLine();
    }

    public void WriteStrLn(int nTabCount, String str) {
        WriteStr(nTabCount, str);
        WriteNewLine();
    }

    public void WriteNewLine() {
        m_sHtml.append("\n");
    }

    public void WriteNewLine(int nCount) {
        for (int i = 0; i < nCount; i++)
            WriteNewLine();
    }

    public void WriteTab() {
        m_sHtml.append("\t");
    }

    public void WriteTab(int nCount) {
        for (int i = 0; i < nCount; i++)
            WriteTab();
    }

    public void writeBlank(int nCount) {
        for (int i = 0; i < nCount; i++)
            WriteStr("&nbsp;");
    }

    /**
     * Trims the text and writes one &nbsp; per removed whitespace character before it. Leading and
     * trailing spaces both count, so "  ab " becomes three &nbsp; followed by "ab".
     */
    public void writeCellText(String sText) {
        int nSrcLen = sText.length();
        sText = sText.trim();
        int nDstLen = sText.length();
        writeBlank(nSrcLen - nDstLen);

        WriteStr(sText);
    }
}
