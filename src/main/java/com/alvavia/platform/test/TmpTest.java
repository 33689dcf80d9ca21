/*
 * Inserts a string into a list kept in case-insensitive ascending order and returns where it went;
 * main does nothing.
 */
package com.alvavia.platform.test;

import java.util.List;
import java.util.ListIterator;

public class TmpTest {
/**
 * 
 * @param strList
 * @param str
 * @return 추가된 인덱스
 */
	public static int addString(List strList, String str) {
		int insertedIdx = -1;
		
		String item;
		ListIterator iter = strList.listIterator();
		while(iter.hasNext()) {
			item = (String)iter.next();
			// The new string goes before the first item that compares greater, so equal items keep
			// it after them; previousIndex is the index of the item just returned. Adding
			// ["a","c"] plus "B" gives index 1.
			if (item.compareToIgnoreCase(str) > 0) {
				insertedIdx = iter.previousIndex();
				strList.add(insertedIdx, str);
				break;
			}
		}
		if (insertedIdx == -1) {
			insertedIdx = strList.size();
			strList.add(str);
		}
		return insertedIdx;
	}
		
	public static void main(String[] args) {
	}
}
