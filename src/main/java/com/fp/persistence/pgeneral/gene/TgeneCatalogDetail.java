/*
 * Maps a JPA entity for one catalogue item: the composite key names the catalogue and the item,
 * and the only other column is a description text.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** An item (pk.catalog) of a catalogue (pk.catalogcode). */
@Entity
public class TgeneCatalogDetail extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TgeneCatalogDetailKey pk;
    private String description;

    public TgeneCatalogDetailKey getPk() {
        return pk;
    }

    public void setPk(TgeneCatalogDetailKey pk) {
        this.pk = pk;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
