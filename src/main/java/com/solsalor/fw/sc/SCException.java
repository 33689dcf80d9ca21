/*
 * Checked exception raised by service components, for instance when perform gets a null event; it
 * carries a message or wraps a cause.
 */
package com.solsalor.fw.sc;

public class SCException extends Exception {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -8624903209992972768L;

    public SCException() {
        super();
    }

    public SCException(String msg) {
        super(msg);
    }

    public SCException(Exception e) {
        super(e);
    }
    
    public SCException(Throwable e) {
        super(e);
    }
}
