package com.fp.persistence.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** A user of the application and the person behind it. */
@Entity
public class TsafeUserDetail extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * The key is the whole row: user code plus person code, with no other columns.
     */
    @EmbeddedId
    private TsafeUserDetailKey pk;

    public TsafeUserDetailKey getPk() {
        return pk;
    }

    public void setPk(TsafeUserDetailKey pk) {
        this.pk = pk;
    }
}
