/*
 * Maps a weapon row under a String pk, with one more String field, lote, mapped by default to a
 * like-named column; filters on either bind their text unchanged.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** A weapon. */
@Entity
public class TarmArmas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    private String pk;
    private String lote;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }
}
