/*
 * Builds an empty Dataset whose columns mirror a class's public fields, using Event.CHAR_SET as
 * the encoding; a null class gives null.
 */
package com.solsalor.fw.entity;

import com.alvavia.platform.data.Dataset;

import java.lang.reflect.Field;

public class SdoFactory {
	
	public static Dataset getDataset(Class inClass, String dsNm) {
		return getDataset(inClass, dsNm, Event.CHAR_SET);
	}
	// 클래스의 public 필드명마다 길이 256의 컬럼을 가진 Dataset을 만든다.
	private static Dataset getDataset(Class inClass, String dsNm, String langCd) {
		if(inClass == null ) {
			return null;
		}else {
			Dataset ds = new Dataset(dsNm, langCd);
			// getFields includes inherited public fields but no non-public ones, so a class with
			// only private fields yields a dataset with no columns.
			Field[] f = inClass.getFields();
			for(int i=0;i<f.length;i++) {
				ds.addColumn(f[i].getName(), (short) 1, 256);
			}
			return ds;
		}
	}
}
