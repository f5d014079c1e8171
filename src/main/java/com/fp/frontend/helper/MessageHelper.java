/*
 * Adds error and info messages to the current JSF request as global messages, with the same text
 * as summary and detail. Every call needs a current FacesContext, so it only works during a JSF
 * request.
 */
package com.fp.frontend.helper;

import com.fp.dto.Response;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/** Shows messages on the current page. */
public final class MessageHelper {

    private MessageHelper() {
    }

    public static void setMessageError(String message) {
        addMessage(FacesMessage.SEVERITY_ERROR, message);
    }

    public static void setMessageError(Throwable e) {
        // The stack trace goes to standard error; the page shows the message, or toString when
        // there is none.
        e.printStackTrace();
        addMessage(FacesMessage.SEVERITY_ERROR, e.getMessage() != null ? e.getMessage() : e.toString());
    }

    public static void setMessageError(Response response) {
        addMessage(FacesMessage.SEVERITY_ERROR, response.getResponseUserMessage());
    }

    public static void setMessageInfo(Response response) {
        addMessage(FacesMessage.SEVERITY_INFO, response.getResponseUserMessage());
    }

    private static void addMessage(FacesMessage.Severity severity, String message) {
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severity, message, message));
    }
}
