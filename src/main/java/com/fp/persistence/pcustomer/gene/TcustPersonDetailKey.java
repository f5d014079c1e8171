/*
 * Composite key of a person detail row, made of the person code and a full dateto timestamp, so
 * one person can have a dated series of detail rows; equals and hashCode cover both fields.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** Key of TcustPersonDetail. */
@Embeddable
public class TcustPersonDetailKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer personcode;
    /**
     * Mapped as TIMESTAMP, so the time of day is part of the key: two values on the same day but
     * at different times are distinct keys.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateto;

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public Date getDateto() {
        return dateto;
    }

    public void setDateto(Date dateto) {
        this.dateto = dateto;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TcustPersonDetailKey)) {
            return false;
        }
        TcustPersonDetailKey other = (TcustPersonDetailKey) o;
        // Date equality compares exact millisecond values, so a dateto that differs by even one
        // millisecond gives a different key.
        return Objects.equals(personcode, other.personcode) && Objects.equals(dateto, other.dateto);
    }

    @Override
    public int hashCode() {
        return Objects.hash(personcode, dateto);
    }
}
