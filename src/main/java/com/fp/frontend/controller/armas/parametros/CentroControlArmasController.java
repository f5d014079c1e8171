/*
 * Reads control centre records. Each static finder builds a fresh controller, calls init to set
 * the alias and list, overrides the page size, adds filters and runs querydatabase. The finder
 * then reads record or lrecord. A thrown error is shown through MessageHelper and the finder
 * returns null.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;

import java.util.ArrayList;
import java.util.List;

/** Controller for TarmCentroControl records (control centres). */
public class CentroControlArmasController extends AbstractController<TarmCentroControl> {

    private static final long serialVersionUID = 1L;

    protected CentroControlArmasController() throws Exception {
        super(TarmCentroControl.class);
    }

    /**
     * Must run before any query, because beanalias keys both the request and the rows read back
     * from the response.
     */
    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "CENTROCONTROL";
    }

    @Override
    protected void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk");
            super.executeQuery(dto);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** Every control centre. */
    public static List<TarmCentroControl> findAll() {
        try {
            CentroControlArmasController cc = new CentroControlArmasController();
            cc.init();
            // A page size of 10000 makes one page hold up to that many centres.
            cc.recperpage = 10000;
            cc.querydatabase();
            // A query answered with a non-zero code leaves an empty list here; only a thrown error
            // returns null.
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /** The control centre with that code, or null. */
    public static TarmCentroControl findPorCodigo(String ccentrocontrol) {
        try {
            CentroControlArmasController cc = new CentroControlArmasController();
            cc.init();
            cc.recperpage = 1;
            // getDtoQuery skips null or empty filter values. A null or empty code therefore
            // queries unfiltered and returns the first centre by pk.
            cc.addFilter("pk", ccentrocontrol);
            cc.querydatabase();
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
