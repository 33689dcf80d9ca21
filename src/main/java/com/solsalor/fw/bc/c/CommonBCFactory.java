/*
 * Creates business components by class name through no-argument constructors and caches them per
 * factory, so repeated names return one instance; any creation failure becomes BCException.
 */
package com.solsalor.fw.bc.c;

import java.util.HashMap;
import java.util.Map;

/**
 * Business Component Factory
 */
public class CommonBCFactory {

	private Map pool = new HashMap();


	public IBizBC getBc(String bcName) throws BCException {
		IBizBC bc = (IBizBC) pool.get(bcName);

		if (bc == null){
			try{
				bc=(IBizBC)Class.forName(bcName).newInstance();
				pool.put(bcName,bc);
			}catch (Exception e){
				System.out.println("public IBizBC getBc(String bcName)->"+e.getMessage());
				throw new BCException("[[BCFactory error]] : " + bcName + "를 찾을 수 없습니다.");
			}
		}

		return bc;
	}
}
