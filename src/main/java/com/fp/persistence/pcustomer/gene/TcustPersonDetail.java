/*
 * Maps a JPA entity row with a person's identification, name and military grade, keyed through
 * TcustPersonDetailKey by person code and a dateto timestamp. Because the date is part of the key,
 * one person can have several rows, one per dateto value.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** The details of a person; the current row has pk.dateto 2999-12-31. */
@Entity
public class TcustPersonDetail extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TcustPersonDetailKey pk;
    private String identification;
    private String name;
    /**
     * A String as stored; no grade value is checked here.
     */
    private String militarygrade;

    public TcustPersonDetailKey getPk() {
        return pk;
    }

    public void setPk(TcustPersonDetailKey pk) {
        this.pk = pk;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMilitarygrade() {
        return militarygrade;
    }

    public void setMilitarygrade(String militarygrade) {
        this.militarygrade = militarygrade;
    }
}
