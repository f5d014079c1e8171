/*
 * Signs a user in by user code. login sends one TsafeUserDetail query, filtered by that code,
 * through CallerHelper, and on success stores the first matching row in the JSF session before
 * redirecting to the menu. The bean is session scoped, so the typed codes stay with the user's
 * session between requests.
 */
package com.fp.frontend.controller.security;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

/**
 * Stand-in for the sign-in service, which is not part of this program: it takes a user code and a
 * profile code without a password, loads that user's TsafeUserDetail and keeps it in the session
 * under TSAFEUSERDETAIL.
 */
@ManagedBean(name = "logincontroller")
@SessionScoped
public class LoginController implements Serializable {

    private static final long serialVersionUID = 1L;

    private String usercode;
    private String profilecode;

    public String login() {
        DtoQuery dto = new DtoQuery(TsafeUserDetail.class, 1);
        dto.addFiltro(new Filter("pk.usercode", usercode));
        HashMap<String, DtoQuery> mtables = new HashMap<>();
        // The same key, USUARIO, names this query in the request and its result list in the
        // response.
        mtables.put("USUARIO", dto);
        CallerHelper callerhelper = new CallerHelper();
        Request request = callerhelper.getRequest();
        request.setQueryTables(mtables);
        Response resp = callerhelper.executeQuery(request);
        // CallerHelper answers "0" on success and "1" with the root cause's message on any error;
        // a null outcome keeps JSF on the current page with the message.
        if (resp.getResponseCode().compareTo("0") != 0) {
            MessageHelper.setMessageError(resp);
            return null;
        }
        List<?> users = (List<?>) resp.get("USUARIO");
        if (users.isEmpty()) {
            MessageHelper.setMessageError("Usuario no registrado: " + usercode);
            return null;
        }
        // Only the first row is kept, and the redirect outcome makes the browser request the menu
        // page anew.
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("TSAFEUSERDETAIL", users.get(0));
        return "menu?faces-redirect=true";
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getProfilecode() {
        return profilecode;
    }

    public void setProfilecode(String profilecode) {
        this.profilecode = profilecode;
    }
}
