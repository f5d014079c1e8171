/*
 * Carries one save's inserts and updates for a single alias, plus a returnpk flag that stays false
 * until set.
 */
package com.fp.dto.save;

import com.fp.dto.AbstractDataTransport;

import java.io.Serializable;
import java.util.List;

/** The new and changed records of one controller, saved in one transaction. */
public class DtoSave implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * AbstractController.getDtoSave passes copies of its pending lists. Later update calls on the
     * controller therefore do not change a DtoSave that has already been built.
     */
    private final List<? extends AbstractDataTransport> newRecords;
    private final List<? extends AbstractDataTransport> modifiedRecords;
    private boolean returnpk;

    public DtoSave(List<? extends AbstractDataTransport> newRecords, List<? extends AbstractDataTransport> modifiedRecords) {
        this.newRecords = newRecords;
        this.modifiedRecords = modifiedRecords;
    }

    public List<? extends AbstractDataTransport> getNewRecords() {
        return newRecords;
    }

    public List<? extends AbstractDataTransport> getModifiedRecords() {
        return modifiedRecords;
    }

    public boolean isReturnpk() {
        return returnpk;
    }

    public void setReturnpk(boolean returnpk) {
        this.returnpk = returnpk;
    }
}
