/*
 * Looks up one setting by code and company. find builds a controller, runs init, limits the page
 * to one row, filters on both key parts and reads record after querydatabase runs the unordered
 * query. Construction or filter errors show a page message and yield null; querydatabase reports
 * query errors itself.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;

/** Controller for TgeneParameters records (settings). */
public class ParametersController extends AbstractController<TgeneParameters> {

    private static final long serialVersionUID = 1L;

    protected ParametersController() throws Exception {
        super(TgeneParameters.class);
    }

    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "PARAMETERS";
    }

    @Override
    protected void querydatabase() {
        try {
            super.executeQuery(super.getDtoQuery(true));
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** The setting of the company, or null. */
    public static TgeneParameters find(String code, String company) {
        try {
            ParametersController cc = new ParametersController();
            cc.init();
            // Set after init, which would otherwise leave the page size at 15.
            cc.recperpage = 1;
            cc.addFilter("pk.code", code);
            cc.addFilter("pk.companycode", company);
            cc.querydatabase();
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
