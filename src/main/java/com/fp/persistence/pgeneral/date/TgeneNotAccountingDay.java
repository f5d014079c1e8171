/*
 * Maps a JPA entity whose only column is its primary key, a date; a row for a day is all that it
 * records.
 */
package com.fp.persistence.pgeneral.date;

import com.fp.dto.AbstractDataTransport;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** A non-working day. */
@Entity
public class TgeneNotAccountingDay extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    @Temporal(TemporalType.DATE)
    private Date pk;

    public Date getPk() {
        return pk;
    }

    public void setPk(Date pk) {
        this.pk = pk;
    }
}
