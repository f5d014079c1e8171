package com.fp.firma.common;

/** A key store that cannot be opened. */
public class FirmasException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message is a configured text, and cause holds the provider's own error.
     */
    public FirmasException(String message, Throwable cause) {
        super(message, cause);
    }
}
