/*
 * Reads catalogue items through the shared controller machinery. Each static lookup builds a
 * throwaway controller, runs init, sets its own page size and key filters, then calls
 * querydatabase, which orders by description and hands the query to executeQuery. The two lookups
 * differ only in their filters and in reading lrecord (all matches) or record (one). Errors
 * outside querydatabase become a page message and a null result; querydatabase reports its own.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.List;

/** Controller for TgeneCatalogDetail records (catalogue items). */
public class CatalogDetailController extends AbstractController<TgeneCatalogDetail> {

    private static final long serialVersionUID = 1L;

    protected CatalogDetailController() throws Exception {
        super(TgeneCatalogDetail.class);
    }

    private void init() {
        // init must run before a lookup changes recperpage, because it resets the page size to 15
        // and replaces lrecord with a new empty list.
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "CATALOGDETAIL";
    }

    @Override
    protected void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            // t is the alias CallerHelper.query gives the entity in its HQL, so the items come
            // back sorted by description.
            dto.setOrderby("t.description");
            super.executeQuery(dto);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** The items of the catalogue. */
    public static List<TgeneCatalogDetail> find(String catalogcode) {
        try {
            CatalogDetailController cc = new CatalogDetailController();
            cc.init();
            // Overrides init's 15 so one page can hold the whole catalogue.
            cc.recperpage = 10000;
            cc.addFilter("pk.catalogcode", catalogcode);
            cc.querydatabase();
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /** The item of the catalogue, or null. */
    public static TgeneCatalogDetail findxCodigoCodcatalogo(String catalog, String catalogcode) {
        try {
            CatalogDetailController cc = new CatalogDetailController();
            cc.init();
            cc.recperpage = 1;
            cc.addFilter("pk.catalog", catalog);
            cc.addFilter("pk.catalogcode", catalogcode);
            cc.querydatabase();
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
