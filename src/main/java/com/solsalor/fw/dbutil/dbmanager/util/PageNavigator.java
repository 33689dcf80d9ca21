package com.solsalor.fw.dbutil.dbmanager.util;

public class PageNavigator {
	/**
	 * Default value of quote: a backslash followed by a double quote, so each href is written as
	 * href=\"...\".
	 */
	private static final String SCRIPT_QUOTE      = "\\\"";
	private static final String STYLE_LINKPAGE    = "page";
	private static final String STYLE_CURRPAGE    = "page";
	
	private String firstItem = "[처음]";
	private String prevItem = "[이전]";
	private String nextItem = "[다음]";
	private String lastItem = "[마지막]";
	/**
	 * Name of the JavaScript function each link calls, with the page number as its first argument.
	 */
	private String pageClickFunction = "PageClick";
	private int linkCount = 10;
	private String quote = SCRIPT_QUOTE;
	private int outputTarget = 1;

		
	public PageNavigator() {
		
	}

	public String getQuoteString() {
		return this.quote;
	}

	public int getOutputTarget() {
		return this.outputTarget;
	}

	protected String getLinkScript(int page, String pageLinkParam) {
		// ex : PageClick(page);
		StringBuffer buff = new StringBuffer(100);
		buff.append(this.pageClickFunction);
		buff.append('(');
		buff.append(page);
		if(pageLinkParam != null && pageLinkParam.length() > 0) {
			buff.append(",'");
			buff.append(escapeScriptParam(pageLinkParam));
			buff.append('\'');			
		}
		buff.append(");");
		return buff.toString();
	}

	private String escapeScriptParam(String value) {
		// the link markup itself sits inside a script string when the quote is escaped
		String prefix = getQuoteString().startsWith("\\") ? "\\\\u" : "\\u";
		StringBuffer out = new StringBuffer(value.length() * 6);
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// ASCII letters and digits pass through unchanged; every other char, including quotes,
			// punctuation and non-ASCII text, becomes the prefix plus four hex digits.
			if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				out.append(c);
			} else {
				String hex = Integer.toHexString(c);
				out.append(prefix);
				// Left-pads the hex to four digits, e.g. '-' is 0x2d, so "2d" becomes "002d"; a
				// Java char never needs more than four.
				for(int j = hex.length(); j < 4; j++) {
					out.append('0');
				}
				out.append(hex);
			}
		}
		return out.toString();
	}
	
	/**
	 * Shown only from page 11 on, i.e. outside the first ten-page block. Previous jumps to
	 * startPage-10, e.g. currentPage 23 gives startPage 21 and a jump to 11.
	 */
	public void appendFirstPrevPageLink(StringBuffer buff, int currentPage, int startPage, String pageLinkParam) {
		if(currentPage >= 11) {
			buff.append("<a href=");
			buff.append(getQuoteString());
			buff.append("javascript:");
			buff.append(getLinkScript(1, pageLinkParam));
			buff.append(getQuoteString());
			buff.append('>');
			buff.append(getFirstLinkItem(true));
			buff.append("</a>");
	
			buff.append(" <a href=");
			buff.append(getQuoteString());
			buff.append("javascript:");
			buff.append(getLinkScript(startPage-10, pageLinkParam));
			buff.append(getQuoteString());
			buff.append('>');
			buff.append(getPrevLinkItem(true));
			buff.append("</a>");
		}
	}
	
	/**
	 * Shown only when pages exist past the current block: startPage 21 with totalPage 35 gives 30
	 * < 35, so next goes to 31 and last to 35, while totalPage 30 writes nothing.
	 */
	public void appendNextLastPageLink(StringBuffer buff, int currentPage, int totalPage, int startPage, String pageLinkParam) {
		if(startPage + 9 < totalPage) {
			buff.append("<a href=");
			buff.append(getQuoteString());
			buff.append("javascript:");
			buff.append(getLinkScript(startPage+10, pageLinkParam));
			buff.append(getQuoteString());
			buff.append('>');
			buff.append(getNextLinkItem(true));
			buff.append("</a> ");

			buff.append("<a href=");
			buff.append(getQuoteString());
			buff.append("javascript:");
			buff.append(getLinkScript(totalPage, pageLinkParam));
			buff.append(getQuoteString());
			buff.append('>');
			buff.append(getLastLinkItem(true));
			buff.append("</a>");
		}
	}

	public String getPageLink(int totalCount, int currentPageNo, int pageSize) {
		return getPageLink(totalCount, currentPageNo, pageSize, null);
	}

	public String getPageLink(int totalCount, int currentPage, int pageSize,
			String pageLinkParam) {
		// 리스트 총 개수를 이용하여 총 페이지 개수를 계산.
		int totalPage = calcPage(totalCount, pageSize);
		// 현재 페이지가 속한 10페이지 묶음의 시작 페이지 ex: 1~10 -> 1, 11~20 -> 11
		int startPage = (currentPage-1) / 10 * 10 + 1;
		
		// Example: 250 items, pageSize 10 and currentPage 23 give totalPage 25 and startPage 21,
		// so endPage 30 is clamped to 25.
		int endPage = startPage + this.linkCount - 1;
		
		if(endPage > totalPage) {
			endPage = totalPage;
		}
		
		return makePageLink(startPage, endPage, currentPage, totalPage, pageLinkParam, getOutputTarget());
	}

	/**
	 * Ceiling division: 95 items at 10 per page give (95+9)/10 = 10 pages, and 0 items give 0.
	 * pageSize must be non-zero or the division throws ArithmeticException.
	 */
	protected int calcPage(int total, int pageSize) {
		return (total + pageSize -1) / pageSize;
	}
	
	
	protected String makePageLink(int startPage, int endPage, int currentPage, int totalPage,
			String pageLinkParam, int outputTarget) {
		StringBuffer buff = new StringBuffer(2000);
		
		// With no pages, no number matches the current page, and the first and previous links stay
		// hidden because 0 is below 11.
		if(totalPage == 0) currentPage = 0;
		
		int pageCounter = 0;

		buff.append("<table class='pageLink' cellspacing='0'>");
		buff.append("<tr>");
		
		buff.append("<td class='page'> ");
		appendFirstPrevPageLink(buff, currentPage, startPage, pageLinkParam);
		buff.append("</td><td class='page'>");
		buff.append("&nbsp;");
		
		for(pageCounter=startPage; pageCounter <= endPage; pageCounter++) {
			// 현재 페이지와 페이지 카운터가 일치하지 않으면 페이지 링크 설정
			if(pageCounter != currentPage) {
				buff.append("<a href=");
				buff.append(getQuoteString());
				buff.append("javascript:");
				buff.append(getLinkScript(pageCounter, pageLinkParam));
				buff.append(getQuoteString());
				buff.append('>');
			}
					
			// The current page appears as [n] with no link; every other number sits between
			// non-breaking spaces inside its link.
			if(pageCounter == currentPage) {
				buff.append("["); 
			} else {
				buff.append("&nbsp;");
			}
			buff.append(pageCounter);
			if(pageCounter == currentPage) {
				buff.append("]");
			} else {
				buff.append("&nbsp;");
			}
					
			// 현재 페이지와 페이지 카운터가 일치하지 않으면 페이지 링크 닫기
			if(pageCounter != currentPage) {
				buff.append("</a>");
			}		
			buff.append("&nbsp;");			
		}

		buff.append("</td><td class='page'>");
		if(endPage < totalPage) {
			appendNextLastPageLink(buff, currentPage, totalPage, startPage, pageLinkParam);
		}

		buff.append("</td>");
		buff.append("</tr>");
		buff.append("</table> ");
	
		return buff.toString();
	}
	
	
	public void setFirstLinkItem(boolean linked, String item) {
		firstItem = item;
	}
	
	public void setPrevLinkItem(boolean linked, String item) {
		prevItem = item;
	}
	
	public void setNextLinkItem(boolean linked, String item) {
		nextItem = item;
	}
	
	public void setLastLinkItem(boolean linked, String item) {
		lastItem = item;
	}
	
	public String getFirstLinkItem(boolean linked) {
		return firstItem;
	}
	
	public String getPrevLinkItem(boolean linked) {
		return prevItem;
	}

	public String getNextLinkItem(boolean linked) {
		return nextItem;
	}
	
	public String getLastLinkItem(boolean linked) {
		return lastItem;
	}
}
