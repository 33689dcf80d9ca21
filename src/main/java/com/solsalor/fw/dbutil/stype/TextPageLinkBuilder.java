/*
 * Gives AbstractPageLinkBuilder plain-text labels for the first, previous, next and last page
 * items. Each getter ignores its linked flag, so the same label is used whether or not the item is
 * a link. main exercises the builder from the command line with an optional page number.
 */
package com.solsalor.fw.dbutil.stype;

/**
 * 페이지 트리를 텍스트 포맷으로 생성하는 Builder 클래스
 */
public class TextPageLinkBuilder extends AbstractPageLinkBuilder
{
	static final long serialVersionUID=2527410461007784335L;

	/* 텍스트 형식 페이지 항목들 */
	private String							firstItem								= "[처음]";
	private String							prevItem								= "[이전]";
	private String							nextItem								= "[다음]";
	private String							lastItem								= "[마지막]";

	/**
	 * The linked flag is ignored by this and the other setters, so one label serves both the
	 * linked and unlinked states.
	 */
	public void setFirstLinkItem(boolean linked, String item)
	{
		firstItem = item;
	}

	public void setPrevLinkItem(boolean linked, String item)
	{
		prevItem = item;
	}
	
	public void setNextLinkItem(boolean linked, String item)
	{
		nextItem = item;
	}
	
	public void setLastLinkItem(boolean linked, String item)
	{
		lastItem = item;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solsalor.fw.dbutil.stype.AbstractPageLinkBuilder#getFirstLinkItem(boolean)
	 */
	public String getFirstLinkItem(boolean linked)
	{
		return firstItem;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solsalor.fw.dbutil.stype.AbstractPageLinkBuilder#getPrevLinkItem(boolean)
	 */
	public String getPrevLinkItem(boolean linked)
	{
		return prevItem;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solsalor.fw.dbutil.stype.AbstractPageLinkBuilder#getNextLinkItem(boolean)
	 */
	public String getNextLinkItem(boolean linked)
	{
		return nextItem;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solsalor.fw.dbutil.stype.AbstractPageLinkBuilder#getLastLinkItem(boolean)
	 */
	public String getLastLinkItem(boolean linked)
	{
		return lastItem;
	}

	public static void main(String[] arg)
	{
		TextPageLinkBuilder builder = new TextPageLinkBuilder();
		builder.setPageLinkCount(10);
		builder.setPageClickFunction("PageClick");
		
		// Defaults to page 1.
		int pageNo = 1;
		try
		{
			// A missing argument (ArrayIndexOutOfBoundsException) or a non-numeric one
			// (NumberFormatException) is swallowed, leaving page 1.
			pageNo = Integer.parseInt(arg[0]);
		}
		catch(Exception e)
		{
		}
		
		builder.getPageLink(145, pageNo, 10, "test");
	}
}
