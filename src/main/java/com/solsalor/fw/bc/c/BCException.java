/*
 * Checked business exception that splits its message into an error code and an error text.
 */
package com.solsalor.fw.bc.c;

/**
 * BC Exception.
 */
public class BCException extends Exception {
		public String errocode;
		public String erromassage;

	/**
	 * construct with error message
	 * @param messageArg
	 */
	public BCException(String messageArg) {
		super(messageArg);
		String errocd = "";
		String erromsg = "";
		int i = 0;
		int j = 0;
		// "[DB:E01] bad input" gives code "E01" and text "bad input". Without a colon i is 0 and
		// the code starts at the first character; without a later ']' both stay empty.
		i = messageArg.indexOf(":")+1;
		j = messageArg.indexOf("]");
		if ( i >= 0 && j >= 0 && i < j ) {
			errocd = messageArg.substring(i, j);
			erromsg = messageArg.substring(j+1, messageArg.length());
		}
		setErrocode(errocd.trim());
		setErromassage(erromsg.trim());
	}


	/**
	 * @param errocode
	 */
	public void setErrocode(String errocode) {
		this.errocode = errocode;
	}

	/**
	 * @param erromassage
	 */
	public void setErromassage(String erromassage) {
		this.erromassage = erromassage;
	}

	/**
	 * @return
	 */
	public String getErrocode() {
		return errocode;
	}

	/**
	 * @return
	 */
	public String getErromassage() {
		return erromassage;
	}

}
