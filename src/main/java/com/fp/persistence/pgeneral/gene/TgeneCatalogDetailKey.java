/*
 * Composite key of a catalogue item that pairs catalog with catalogcode. Because equals and
 * hashCode use both fields, the same catalog value can appear under different catalogcode values
 * as separate keys.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

/** Key of TgeneCatalogDetail. */
@Embeddable
public class TgeneCatalogDetailKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String catalog;
    private String catalogcode;

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public void setCatalogcode(String catalogcode) {
        this.catalogcode = catalogcode;
    }

    /**
     * Both fields are compared with Objects.equals, so nulls match nulls; hashCode hashes the same
     * two fields, which keeps it consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TgeneCatalogDetailKey)) {
            return false;
        }
        TgeneCatalogDetailKey other = (TgeneCatalogDetailKey) o;
        return Objects.equals(catalog, other.catalog) && Objects.equals(catalogcode, other.catalogcode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(catalog, catalogcode);
    }
}
