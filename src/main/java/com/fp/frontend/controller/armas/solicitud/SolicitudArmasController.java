/*
 * Reads requests. findByCSolicitud builds a fresh controller, sets a page size of one, filters on
 * pk and returns the single matching request, or null.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;

import java.util.ArrayList;

/** Controller for TarmSolicitud records (requests). */
public class SolicitudArmasController extends AbstractController<TarmSolicitud> {

    private static final long serialVersionUID = 1L;

    protected SolicitudArmasController() throws Exception {
        super(TarmSolicitud.class);
    }

    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "SOLICITUDARMAS";
    }

    @Override
    protected void querydatabase() {
        try {
            // No order-by is set; the rows come in whatever order the query returns.
            super.executeQuery(super.getDtoQuery(true));
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** The request with that code, or null. */
    public static TarmSolicitud findByCSolicitud(String csolicitud) {
        try {
            SolicitudArmasController cc = new SolicitudArmasController();
            cc.init();
            cc.recperpage = 1;
            // A null or empty csolicitud is skipped by getDtoQuery. The query then has no filter
            // and returns the first request found rather than null.
            cc.addFilter("pk", csolicitud);
            cc.querydatabase();
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
