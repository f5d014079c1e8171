/*
 * Reads addresses of people. Unlike the sibling controllers, findPrincipal runs on this instance,
 * so the filters, page size and pending records it touches belong to the caller's controller.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;

import java.util.ArrayList;

/** Controller for TcustPersonAddress records (addresses of people). */
public class PersonAddressController extends AbstractController<TcustPersonAddress> {

    private static final long serialVersionUID = 1L;

    public PersonAddressController() throws Exception {
        super(TcustPersonAddress.class);
    }

    private void init() {
        recperpage = 15;
        lrecord = new ArrayList<>();
        beanalias = "PERSONADDRESS";
    }

    @Override
    protected void querydatabase() {
        try {
            super.executeQuery(super.getDtoQuery(true));
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /** The person's principal address, or null. */
    public TcustPersonAddress findPrincipal(String personcode) {
        try {
            // init resets lrecord but not mfilters. Filters from earlier calls stay, and the put
            // in addFilter overwrites only the same keys.
            this.init();
            this.recperpage = 1;
            this.addFilter("pk.personcode", personcode);
            this.addFilter("principal", "Y");
            // executeQuery calls postQuery on success, which drops any new or changed addresses of
            // this controller that have not been saved.
            this.querydatabase();
            // Null when no principal address exists, or when the query answered with a non-zero
            // code.
            return this.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
