/*
 * DBBridgeException subtype that only passes its message on, so callers can catch it separately.
 */
package com.solsalor.fw.dbutil.dbmanager.exception;

public class IlligalExecTypeException extends DBBridgeException
{
    public IlligalExecTypeException(String message) {
        super(message);
    }
}
