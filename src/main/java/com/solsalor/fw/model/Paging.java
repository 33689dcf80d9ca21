/*
 * Holds a page length, a current page and a string index, and derives the 1-based number of the
 * first row on the current page.
 */
package com.solsalor.fw.model;

public class Paging {
	
	private String pagingIndex;
	private int pageLength;
	private int currentPage;
	private int count;
	
	public String getPagingIndex() {
		return pagingIndex;
	}
	
	public void setPagingIndex(String pagingIndex) {
		this.pagingIndex = pagingIndex;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public int getPageLength() {
		return pageLength;
	}
	
	public void setPageLength(int pageLength) {
		this.pageLength = pageLength;
	}
	
	/**
	 * Example: page 3 with length 10 gives (3-1)*10+1 = 21; page 1 or lower, including 0, gives 1.
	 * The result is also stored in count.
	 */
	public int getCount() {
		//페이징이 되어있을경우.
		if(currentPage > 1) {
			count = (currentPage - 1) * pageLength + 1;
		} else {
			count = 1;
		}
		
		return count;
	}
	
	
}
