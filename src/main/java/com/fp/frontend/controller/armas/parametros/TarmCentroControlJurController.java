package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControlJur;

import java.util.ArrayList;

/** Controller for TarmCentroControlJur records (the centre in charge of each province). */
public class TarmCentroControlJurController extends AbstractController<TarmCentroControlJur> {

    private static final long serialVersionUID = 1L;

    protected TarmCentroControlJurController() throws Exception {
        super(TarmCentroControlJur.class);
    }

    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "CENTROCONTROLJUR";
    }

    @Override
    protected void querydatabase() {
        try {
            super.executeQuery(super.getDtoQuery(true));
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** The jurisdiction of the province, or null. */
    public static TarmCentroControlJur findxProvincia(String provincecode) {
        try {
            // With no province the query would take no filter and return any row.
            if (provincecode == null || provincecode.isEmpty()) {
                return null;
            }
            TarmCentroControlJurController cc = new TarmCentroControlJurController();
            cc.init();
            // One row: only the first jurisdiction found for the province is taken.
            cc.recperpage = 1;
            // provincecode is never null or empty here, so this filter always applies.
            cc.addFilter("provincecode", provincecode);
            cc.querydatabase();
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            // Null both when nothing matches and on error; the error is also shown as a message.
            return null;
        }
    }
}
