/*
 * Maps a JPA entity for a province, keyed through TgeneProvinceKey by country code and province
 * code, with a description text; it holds no logic beyond getters and setters.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** A province of a country. */
@Entity
public class TgeneProvince extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TgeneProvinceKey pk;
    private String description;

    public TgeneProvinceKey getPk() {
        return pk;
    }

    public void setPk(TgeneProvinceKey pk) {
        this.pk = pk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
