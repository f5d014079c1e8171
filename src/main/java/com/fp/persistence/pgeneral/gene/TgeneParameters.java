/*
 * Maps a JPA entity for one setting, keyed by a code and a company code, with a numeric value
 * column and a text value column; callers choose which getter to read.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;
import java.math.BigDecimal;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** A setting of a company. */
@Entity
public class TgeneParameters extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TgeneParametersKey pk;
    /**
     * BigDecimal keeps the stored decimal exactly, with no floating-point rounding.
     */
    private BigDecimal numbervalue;
    private String textvalue;

    public TgeneParametersKey getPk() {
        return pk;
    }

    public void setPk(TgeneParametersKey pk) {
        this.pk = pk;
    }

    public BigDecimal getNumbervalue() {
        return numbervalue;
    }

    public void setNumbervalue(BigDecimal numbervalue) {
        this.numbervalue = numbervalue;
    }

    public String getTextvalue() {
        return textvalue;
    }

    public void setTextvalue(String textvalue) {
        this.textvalue = textvalue;
    }
}
