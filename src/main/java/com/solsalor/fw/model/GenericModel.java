/*
 * A HashMap subtype whose hashCode and equals both throw UnsupportedOperationException, so
 * instances cannot be hashed or compared.
 */
package com.solsalor.fw.model;

import java.io.Serializable;
import java.util.HashMap;

public class GenericModel extends HashMap implements Serializable {
	
    public int hashCode() {
		 throw new UnsupportedOperationException("Method hashCode() not yet implemented.");
	}
	
	
    public boolean equals(Object obj) {
		 throw new UnsupportedOperationException("Method equals() not yet implemented.");
	}
	
}
