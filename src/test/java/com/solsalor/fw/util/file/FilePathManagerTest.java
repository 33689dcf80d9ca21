/*
 * Checks FilePathManager's configured home and directory, the timestamped names it builds for
 * stored files, how the original name is recovered from them, and the month directory it adds
 * under a configured path.
 */
package com.solsalor.fw.util.file;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class FilePathManagerTest {

	@Test
	public void homeDirectoriesGeneratedNamesAndMonthlyDirectory() {
		FilePathManager fm = new FilePathManager();
		assertEquals("target/filehome/", fm.getFileHome());
		assertEquals("ppm/pd/", fm.getDir("employee.path"));

		String name = fm.makeFileName("홍길동.jpg", 0);
		// A generated name is twelve digits, an underscore and the original name.
		assertTrue(name, name.matches("\\d{12}_홍길동\\.jpg"));
		assertEquals("홍길동.jpg", fm.getOrgFileName("ppm/pd/" + name));
		assertEquals("홍길동.jpg", fm.getOrgFileName("ppm/pd/260306082650_홍길동.jpg"));
		// A name without the digit prefix comes back unchanged.
		assertEquals("plain.jpg", fm.getOrgFileName("ppm/pd/plain.jpg"));
		assertTrue(fm.makeFileName("a.txt", 1).startsWith("9999"));

		// The roll directory appends the current year and month, formatted as yyyyMM.
		assertEquals("ppm/pd/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/", fm.makeRollDir("employee.path"));
	}
}
