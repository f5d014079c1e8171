package com.fp.dto;

import java.util.HashMap;

/** The result of a call: a code ("0" = ok), a message, and the rows of each query under its alias. */
public class Response extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Code and message are fields, not map entries, so they never clash with an alias, and
     * HashMap's equals ignores them.
     */
    private String responseCode;
    private String responseUserMessage;

    public Response(String responseCode, String responseUserMessage) {
        this.responseCode = responseCode;
        this.responseUserMessage = responseUserMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseUserMessage() {
        return responseUserMessage;
    }
}
