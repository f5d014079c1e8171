/*
 * Lists the provinces of one country, sorted by description. find builds a controller, runs init,
 * widens the page to 10000 rows, filters on pk.countrycode and returns lrecord after
 * querydatabase. Errors outside querydatabase become a page message and a null result;
 * querydatabase shows its own.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.List;

/** Controller for TgeneProvince records (provinces). */
public class ProvinceController extends AbstractController<TgeneProvince> {

    private static final long serialVersionUID = 1L;

    protected ProvinceController() throws Exception {
        super(TgeneProvince.class);
    }

    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "PROVINCE";
    }

    @Override
    protected void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            // The t alias matches the one CallerHelper.query uses for the entity.
            dto.setOrderby("t.description");
            super.executeQuery(dto);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** The provinces of the country. */
    public static List<TgeneProvince> find(String countrycode) {
        try {
            ProvinceController cc = new ProvinceController();
            cc.init();
            // Must follow init, which sets 15.
            cc.recperpage = 10000;
            cc.addFilter("pk.countrycode", countrycode);
            cc.querydatabase();
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
