package com.solsalor.fw.dbutil.stype;

import com.solsalor.fw.util.resource.ResourceLoader;

/**
 * 페이지 링크를 제작하는 원형객체를 구현한다.
 * <p/>
 *
 */
public abstract class AbstractPageLinkBuilder implements IPageLinkBuilder {
    /**
     * SCRIPT_QUOTE is a backslash followed by a double quote, so attribute quotes survive when the
     * markup sits inside a double-quoted JavaScript string. HTML_QUOTE is the bare quote for
     * direct HTML output.
     */
    protected static final String SCRIPT_QUOTE = "\\\"";
    protected static final String HTML_QUOTE = "\"";
    private static final String STYLE_CURRPAGE = "page";
    private static final String STYLE_LINKPAGE = "page";

    private String pageClickFunction;
    private int linkCount;
    private String quote;
    private int outputTarget;

    /**
     * 링크를 제작할때 사용되는 quote(") 문자를 반환한다.
     * AbstractPageLinkBuilder 클래스가 SCRIPT 또는 HTML 용으로 인스턴스될때 적합한 quote 가 반환될 것이다.
     */
    public String getQuoteString() {
        return quote;
    }

    /**
     * 해당 객체가 출력될 SCRIPT, HTML 객체를 선택해 설정할 수 있다.
     *
     * @param target SCRIPT(자바스크립트) 또는 HTML(HTML 링크)
     */
    public void setOutputTarget(int target) {
        // Only SCRIPT selects the escaped quote. HTML and any unknown value get the plain quote.
        // Until this or setProperties runs, quote is null and appends as the text "null".
        outputTarget = target;
        if (target == SCRIPT) quote = SCRIPT_QUOTE;
        else quote = HTML_QUOTE;
    }

    /**
     * 현재 설정된 outputTarget 을 반환한다.
     *
     * @return SCRIPT(자바스크립트) 또는 HTML(HTML 링크)
     */
    public int getOutputTarget() {
        return outputTarget;
    }

    /**
     * 현재 설정된 페이지 링크의 범위를 리턴한다.
     * <p/>
     * 만일 페이지 범위가 5일때 1에서 5까지 표시가된다.
     *
     * @return 페이지 범위
     */
    public int getPageLinkCount() {
        return linkCount;
    }

    /**
     * 페이지 링크의 범위를 설정한다.
     * <p/>
     *
     * @param count 페이지 범위
     */
    public void setPageLinkCount(int count) {
        this.linkCount = count;
    }

    /**
     * 페이지가 변경되었을 때 동작하는 스크립트 펑션을 설정한다.
     *
     * @param functionName
     */
    public void setPageClickFunction(String functionName) {
        pageClickFunction = functionName;
    }

    /**
     * 현재 설정된 페이지 변경 스크립트 펑션을 반환한다.
     *
     * @return 현재 설정된 링크 스크립트 펑션명
     */
    public String getPageClickFunction() {
        return pageClickFunction;
    }

    /**
     * 결과를 사용해 페이지 링크를 생성한다.
     *
     * @param totalCount    전체 건수
     * @param currentPageNo 현재 페이지 번호
     * @param pageSize      페이지당 건수
     * @return 생성된 페이지 링크 html 문자열
     */
    public String getPageLink(int totalCount, int currentPageNo, int pageSize) {
        return getPageLink(totalCount, currentPageNo, pageSize, null);
    }

    /**
     * 결과 및 추가 상태정보를 사용해 페이지 링크를 생성한다.
     * <p/>
     *
     * @param totalCount    전체 건수
     * @param currentPage   현재 페이지 번호
     * @param pageSize      페이지당 건수
     * @param pageLinkParam 스크립트 펑션에 추가로 전달할 인자
     * @return 생성된 페이지 링크 html 문자열
     */
    public String getPageLink(int totalCount, int currentPage, int pageSize, String pageLinkParam) {
        // Example: totalCount 95 and pageSize 10 give totalPage 10. With linkCount 5 and
        // currentPage 7, startPage is ((6/5)*5)+1 = 6 and endPage is 10. linkCount 0 makes the
        // division throw ArithmeticException. currentPage 0 gives startPage 1, because -1/5
        // truncates to 0.
        int totalPage = calcPage(totalCount, pageSize);
        // start, end page setting
        int startPage = (((currentPage - 1) / linkCount) * linkCount) + 1;
        int endPage = startPage + linkCount - 1;
        // This clamps to the last page. With no rows totalPage is 0, so endPage falls below
        // startPage and the number loop runs zero times.
        if (endPage > totalPage) endPage = totalPage;

        return makePageLink(startPage, endPage, currentPage, totalPage, pageLinkParam, getOutputTarget());
    }

    /**
     * 전체 건수로 최대 페이지를 구한다.
     *
     * @param total    전체 건수
     * @param pageSize 페이지당 건수
     * @return 최대 페이지
     */
    protected int calcPage(int total, int pageSize) {
        // This is ceiling division: total 95 with pageSize 10 gives 104/10 = 10, and total 0 gives
        // 0. pageSize 0 throws ArithmeticException. total + pageSize above Integer.MAX_VALUE wraps
        // negative.
        return ((total + pageSize - 1) / pageSize);
    }

    /**
     * 페이지 클릭 스크립트 펑션 호출문을 만든다.
     * @param p             이동할 페이지 번호
     * @param pageLinkParam 스크립트 펑션에 추가로 전달할 인자
     * @return 스크립트 호출 문자열
     */
    protected String getLinkScript(int p, String pageLinkParam) {
        // This builds, for example, PageClick(3); or PageClick(3,'abc');. A null or empty
        // pageLinkParam leaves out the second argument.
        StringBuffer buff = new StringBuffer(100);
        buff.append(pageClickFunction);
        buff.append('(');
        buff.append(p);
        if (pageLinkParam != null && pageLinkParam.length() > 0) {
            buff.append(",'");
            buff.append(pageLinkParam);
            buff.append('\'');
        }
        buff.append(");");
        return buff.toString();
    }

    /**
     * 주관하는 페이지링크 제작메서드
     * <p/>
     *
     * @param startPage     페이지 시작 번호
     * @param endPage       페이지 끝 번호
     * @param currentPage   현재 페이지 번호
     * @param totalPage     최대 페이지 번호
     * @param pageLinkParam 스크립트 펑션에 추가로 전달할 인자
     * @param outputTarget  SCRIPT 또는 HTML
     * @return 생성된 페이지 링크 html 문자열
     */
    protected String makePageLink(int startPage, int endPage, int currentPage, int totalPage, String pageLinkParam,
                                  int outputTarget) {
        // When there is no data, currentPage is forced to 0. No page number then matches it, and
        // it is not above linkCount, so the first/previous links stay off.
        StringBuffer buff = new StringBuffer(2000);
        // Case : 데이타 없을때
        if (totalPage == 0)
            currentPage = 0;

        int wp = 0;
        // Case : HTML 페이지 링크 테이블 작성
        buff.append("<table class='pageLink' cellspacing='0'>");
        buff.append("<tr>");
        // 이전 페이지 처리
        buff.append("<td class='" + STYLE_LINKPAGE + "'> ");
        appendFirstPrevPageLink(buff, currentPage, startPage, pageLinkParam);
        buff.append("</td><td class='" + STYLE_LINKPAGE + "'>&nbsp;");
        // 페이지 번호 처리 - 한 페이지의 범위 안에서만 숫자를 표현
        // 1 2 3 4 5[6]7 ...
        for (wp = startPage; wp <= endPage; wp++) {
            // The current page is printed as [n] with no link. Every other page is a link padded
            // with &nbsp;.
            if (wp != currentPage) {
                buff.append("<a href=");
                buff.append(getQuoteString());
                buff.append("javascript:");
                buff.append(getLinkScript(wp, pageLinkParam));
                buff.append(getQuoteString());
                buff.append('>');
            }
            if (wp == currentPage) buff.append("[");
            else buff.append("&nbsp;");
            buff.append(wp);
            if (wp == currentPage) buff.append("]");
            else buff.append("&nbsp;");
            if (wp != currentPage) buff.append("</a>");
            buff.append("&nbsp;");
        }
        // The guard below and the one inside appendNextLastPageLink test the same thing, since
        // endPage is startPage + linkCount - 1 unless it was clamped.
        buff.append("</td><td class='" + STYLE_LINKPAGE + "'>");
        // 최하위 페이지 자료가 존재하지 않을때, 마지막 링크를 제공하지 않는다.
        if (endPage < totalPage)
            appendNextLastPageLink(buff, currentPage, totalPage, startPage, pageLinkParam);
        buff.append("</td>");
        buff.append("</tr>");
        buff.append("</table> ");

        return buff.toString();
    }

    /**
     * 주어진 StringBuffer에 이전 페이지, 첫 페이지 링크를 생선한다.
     *
     * @param buff          주어진 문자열 버퍼
     * @param currentPage   현재 페이지 번호
     * @param startPage     시작 페이지
     * @param pageLinkParam 스크립트 펑션에 추가로 전달할 인자
     */
    public void appendFirstPrevPageLink(StringBuffer buff, int currentPage, int startPage, String pageLinkParam) {
        // 첫 링크 묶음 다음부터만 처음/이전을 준다.
        if (currentPage > linkCount) {
            // First/previous links appear only when currentPage is past the first group. Previous
            // targets the start of the preceding group: startPage 11 with linkCount 10 gives 1.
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
            buff.append(getLinkScript(startPage - linkCount, pageLinkParam));
            buff.append(getQuoteString());
            buff.append('>');
            buff.append(getPrevLinkItem(true));
            buff.append("</a>");
        }
    }

    /**
     * 주어진 StringBuffer에 다음 페이지, 끝 페이지 링크를 생선한다.
     *
     * @param buff          주어진 문자열 버퍼
     * @param currentPage   현재 페이지 번호
     * @param totalPage     최종 페이지번호
     * @param startPage     시작 페이지
     * @param pageLinkParam 스크립트 펑션에 추가로 전달할 인자
     */
    public void appendNextLastPageLink(StringBuffer buff, int currentPage, int totalPage, int startPage,
                                       String pageLinkParam) {
        // 묶음의 끝 페이지 (시작 페이지 + 링크 개수 - 1) 가 최종 페이지보다 작을때만 다음/마지막 링크를 준다.
        // 만일 final page 가 8이면
        // 1 2 3 4 5 6[7]8 ...
        // 위의 경우 다음, 마지막 페이지가 필요하지 않다.
        if ((startPage + linkCount - 1) < totalPage) {
            // Next targets the first page of the following group (startPage 1 with linkCount 10
            // gives 11). Last targets totalPage.
            buff.append("<a href=");
            buff.append(getQuoteString());
            buff.append("javascript:");
            buff.append(getLinkScript((startPage + linkCount), pageLinkParam));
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

    /**
     * ResourceLoader 를 사용하여 기본적으로 load 하는 meta-data 들을 설정한다.
     * <p/>
     *
     * @param prop 속성 정보가 들어있는 핸들러
     */
    public void setProperties(ResourceLoader prop) {
        // Defaults when a key is absent: function PageClick, 10 links per group, HTML output.
        // setOutputTarget also fixes the quote used by every later link.
        String func = prop.getString("pagelink.pageClickFunction", "PageClick");
        int linkCnt = prop.getInt("pagelink.linkCount", 10);
        boolean bScript = prop.getBoolean("pagelink.outputScript", false);
        int target = (bScript) ? IPageLinkBuilder.SCRIPT : IPageLinkBuilder.HTML;

        setPageClickFunction(func); // 페이지 링크시 호출되는 자바스크립트 펑션명
        setPageLinkCount(linkCnt); // 한 번에 보여줄 링크의 개수 정의
        setOutputTarget(target); // OutputTarget : ScriptFormBuilder, HTML page
    }

    /**
     * 첫 페이지(<<)를 선명하는 스트링을 넘겨받는다.
     * <p/>
     * 지정된 문자열이나 image등을 반환해야 한다.
     *
     * @param isCurrentPage 현재페이지
     * @return 출력될 스트링
     */
    public abstract String getFirstLinkItem(boolean isCurrentPage);

    /*
     * 이전 페이지(<)를 선명하는 스트링을 넘겨받는다.
     *
     * @param isCurrentPage 현재페이지
     * @return 출력될 스트링
     */
    public abstract String getPrevLinkItem(boolean isCurrentPage);

    /*
     * 다음 페이지(>)를 선명하는 스트링을 넘겨받는다.
     *
     * @param isCurrentPage 현재페이지
     * @return 출력될 스트링
     */
    public abstract String getNextLinkItem(boolean isCurrentPage);

    /*
     * 마지막 페이지(>>)를 선명하는 스트링을 넘겨받는다.
     *
     * @param isCurrentPage 현재페이지
     * @return 출력될 스트링
     */
    public abstract String getLastLinkItem(boolean isCurrentPage);
}
