/*
 * Exercises several report helpers with fixed inputs and checks exact outputs: HTML page links
 * from the image and text builders, Oracle SQL literal formatters and the date factories, the
 * expression calculator, and in-memory grids that are merged, transposed and summed. The image
 * builder writes its links to pageLink.html in the working directory, and the first test deletes
 * that file before and after reading it. The grid helper fills a two-column grid row by row, so
 * each test can give its cells as one flat list.
 */
package com.solsalor.fw.dbutil.sqlmanager;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;

import org.junit.Test;

import com.solsalor.fw.dbutil.common.Calculation;
import com.solsalor.fw.dbutil.datatype.ISqlDateFactory;
import com.solsalor.fw.dbutil.datatype.ISqlFormatterFactory;
import com.solsalor.fw.dbutil.datatype.SqlDateFactorySelector;
import com.solsalor.fw.dbutil.datatype.SqlFormatterFactory;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.DefaultGrid;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.GridCalc;
import com.solsalor.fw.dbutil.sqlmanager.mgrid.IGrid;
import com.solsalor.fw.dbutil.stype.ImagePageLinkBuilder;
import com.solsalor.fw.dbutil.stype.PageLinkBuilderFactory;
import com.solsalor.fw.dbutil.stype.TextPageLinkBuilder;

/**
 * 페이지 링크, SQL 포맷터, 일자 팩토리, 계산식, 그리드 모델
 */
public class ReportToolsTest {

	@Test
	public void pageLinksFromTheImageAndTextBuilders() throws Exception {
		// Deleting first means the assertions read only what main writes in this run.
		File file = new File("pageLink.html");
		file.delete();
		try {
			ImagePageLinkBuilder.main(new String[] {"12"});
			String html = new String(Files.readAllBytes(file.toPath()), "utf-8");
			assertTrue(html, html.contains("c:/work/first.bmp"));
			assertTrue(html, html.contains("PageClick(15)"));
			assertFalse("145 rows at 10 a page make 15 pages", html.contains("PageClick(16)"));
		} finally {
			file.delete();
		}
		// 25 rows at 10 a page make 3 pages, so page 2 links up to Go(3) and never to Go(4).
		TextPageLinkBuilder text = new TextPageLinkBuilder();
		text.setPageLinkCount(10);
		text.setPageClickFunction("Go");
		text.setOutputTarget(2);
		String link = text.getPageLink(25, 2, 10, null);
		assertTrue(link, link.contains("Go(3)"));
		assertFalse(link, link.contains("Go(4)"));
		text.setPageLinkCount(5);                // 5개씩: 7쪽은 6~10쪽 묶음, 이전은 1쪽, 다음은 11쪽
		// 250 rows at 10 a page give 25 pages, enough for a next-block link to page 11; links
		// outside the 6 to 10 block other than the two jump targets, such as 5 and 16, must not
		// appear.
		link = text.getPageLink(250, 7, 10, null);
		assertTrue(link, link.contains("Go(6)") && link.contains("Go(10)"));
		assertTrue(link, link.contains("Go(1)") && link.contains("Go(11)"));
		assertFalse(link, link.contains("Go(5)") || link.contains("Go(16)"));
		// The factory's default builder is expected to be the image builder.
		assertTrue(PageLinkBuilderFactory.getBuilder() instanceof ImagePageLinkBuilder);
	}

	@Test
	public void oracleFormattersAndDateFactories() {
		ISqlFormatterFactory oracle = SqlFormatterFactory.getFactory(SqlFormatterFactory.ORACLE);
		// Single quotes inside a string are doubled and the value is wrapped in quotes, while null
		// becomes the bare SQL word null.
		assertEquals("'O''Brien'", oracle.getFormatter(ISqlFormatterFactory.STRING).toSql("O'Brien"));
		assertEquals("null", oracle.getFormatter(ISqlFormatterFactory.STRING).toSql(null));
		assertEquals("12.5", oracle.getFormatter(ISqlFormatterFactory.NUMBER).toSql("12.5"));
		// A date string becomes a TO_DATE call with its pattern, and toString turns a timestamp
		// back into the same eight-digit form, dropping the time.
		assertEquals("TO_DATE('20240131', 'yyyyMMdd')", oracle.getFormatter(ISqlFormatterFactory.DATE).toSql("20240131"));
		assertEquals("20240131", oracle.getFormatter(ISqlFormatterFactory.DATE).toString(Timestamp.valueOf("2024-01-31 10:20:30")));
		// Text that is not a number must be rejected with IllegalArgumentException instead of
		// being written into SQL.
		try {
			oracle.getFormatter(ISqlFormatterFactory.NUMBER).toSql("1 OR 1=1");
			fail();
		} catch (IllegalArgumentException e) {
		}

		SqlDateFactorySelector dates = SqlDateFactorySelector.getInstance();
		// Each factory parses its own digit layout; a year-month or a year alone gives midnight on
		// the first day.
		assertEquals(Timestamp.valueOf("2024-01-31 00:00:00"), dates.getFactory(ISqlDateFactory.DATE).toDate("20240131"));
		assertEquals(Timestamp.valueOf("2024-01-31 10:20:30"), dates.getFactory(ISqlDateFactory.DATETIME).toDate("20240131102030"));
		assertEquals(Timestamp.valueOf("2024-03-01 00:00:00"), dates.getFactory(ISqlDateFactory.YEARMONTH).toDate("202403"));
		assertEquals(Timestamp.valueOf("2024-01-01 00:00:00"), dates.getFactory(ISqlDateFactory.YEAR).toDate("2024"));
		// substring(11, 19) cuts the hh:mm:ss part out of Timestamp.toString, so only the time
		// parsed from the four digits is compared.
		assertEquals("13:45:00", dates.getFactory(ISqlDateFactory.TIME).toDate("1345").toString().substring(11, 19));
		assertEquals("09:30:00", dates.getFactory(ISqlDateFactory.TIME).toDate("0930").toString().substring(11, 19));
		// A value too short for the factory's layout gives null, and an unknown factory key also
		// gives null.
		assertNull(dates.getFactory(ISqlDateFactory.DATE).toDate("2024"));
		assertNull(dates.getFactory("unknown"));
	}

	@Test
	public void calculationOfAnExpression() {
		// Parentheses are evaluated first, and a negative result keeps its minus sign.
		assertEquals("9", new Calculation().start("(1+2)*3"));
		assertEquals("13", new Calculation().start("(10+5)-2"));
		assertEquals("-1", new Calculation().start("2-3"));
	}

	/**
	 * Builds a grid of two columns and values.length / 2 rows; value i goes to column i % 2, row i
	 * / 2, so ("a", "1", "b", "2") gives the rows a|1 and b|2.
	 */
	private static DefaultGrid grid(String... values) {
		DefaultGrid grid = new DefaultGrid();
		grid.initGrid(2, values.length / 2);
		for (int i = 0; i < values.length; i++) {
			grid.setCellText(i % 2, i / 2, values[i]);
		}
		return grid;
	}

	@Test
	public void gridMergeReverseAndSums() {
		DefaultGrid left = grid("a", "1", "b", "2", "c", "3");
		// Merging puts the right grid's columns after the left's, 2 + 2 = 4 columns over the
		// left's 3 rows, so the right grid's 10 sits at column 3, row 0.
		IGrid merged = left.mergeGrid(grid("x", "10"));
		assertEquals(4, merged.getColCnt());
		assertEquals(3, merged.getRowCnt());
		assertEquals("10", merged.getCellText(3, 0));
		assertEquals("c", merged.getCellText(0, 2));

		// reverse swaps rows and columns in place: 3 rows by 2 columns become 3 columns by 2 rows,
		// so column 1, row 0 now holds b.
		left.reverse();
		assertEquals(3, left.getColCnt());
		assertEquals(2, left.getRowCnt());
		assertEquals("b", left.getCellText(1, 0));
		assertEquals("3", left.getCellText(2, 1));

		// Three data rows, then a total row whose value cell starts empty.
		DefaultGrid sums = grid("a", "1", "b", "2", "c", "3", "합계", "");
		sums.getGridCol(1).setDataType(3);
		// Column 1, rows 0 to 2, is summed into row 3: 1 + 2 + 3 = 6.
		new GridCalc(sums).setSumY(1, 0, 2, 3);
		assertEquals("6", sums.getCellText(1, 3));
		// Sums across row 0 from column 0 to column 1: 4 + 6 = 10.
		assertEquals(10L, GridCalc.getLongSumX(grid("4", "6"), 0, 0, 1));
		assertNotNull(sums.getMergeCell(0, 0));
		sums.getGridCell(0, 0).addPreHtml("<b>");
		sums.getGridCell(0, 0).addPostHtml(1);
		// The expected text joins the pre HTML, the cell text and the post HTML in that order.
		assertEquals("<b>a1", sums.getGridCell(0, 0).getPreHtml() + sums.getCellText(0, 0) + sums.getGridCell(0, 0).getPostHtml());

	}
}
