/*
 * Reads details of people. The static find filters on the person code and on a fixed pk.dateto
 * value, limits the query to one row and returns that row, or null.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;

/** Controller for TcustPersonDetail records (details of people). */
public class PersonDetailController extends AbstractController<TcustPersonDetail> {

    private static final long serialVersionUID = 1L;

    protected PersonDetailController() throws Exception {
        super(TcustPersonDetail.class);
    }

    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "PERSONDETAIL";
    }

    @Override
    protected void querydatabase() {
        try {
            super.executeQuery(super.getDtoQuery(true));
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** The person's current detail, or null. */
    public static TcustPersonDetail find(String personcode) {
        try {
            PersonDetailController cc = new PersonDetailController();
            cc.init();
            cc.recperpage = 1;
            // A null or empty personcode is skipped by getDtoQuery. Only the dateto filter then
            // remains, and any person's detail with that date could be returned.
            cc.addFilter("pk.personcode", personcode);
            // The date is passed as the literal string 2999-12-31, so it matches only rows whose
            // dateto equals that value.
            cc.addFilter("pk.dateto", "2999-12-31");
            cc.querydatabase();
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
