/*
 * Reads kinds of procedure. The static find builds a fresh controller, limits it to one row,
 * filters on pk and returns the first row, or null.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;

import java.util.ArrayList;

/** Controller for TarmTramite records (kinds of procedure). */
public class IngresoDatosTipoTramite extends AbstractController<TarmTramite> {

    private static final long serialVersionUID = 1L;

    protected IngresoDatosTipoTramite() throws Exception {
        super(TarmTramite.class);
    }

    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "TIPOTRAMITE";
    }

    @Override
    protected void querydatabase() {
        try {
            // Adds no order-by, so which row comes first is left to the query.
            super.executeQuery(super.getDtoQuery(true));
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** The kind of procedure with that code, or null. */
    public static TarmTramite find(String ctramite) {
        try {
            IngresoDatosTipoTramite cc = new IngresoDatosTipoTramite();
            cc.init();
            cc.recperpage = 1;
            // A null or empty ctramite adds no filter, because getDtoQuery skips it. find then
            // returns whichever row comes first.
            cc.addFilter("pk", ctramite);
            cc.querydatabase();
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            // A query answered with a non-zero code also ends in null, since executeQuery sets
            // record to null.
            return null;
        }
    }
}
