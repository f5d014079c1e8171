/*
 * Maps a JPA entity row holding one address of a person, identified by the two-part
 * TcustPersonAddressKey, with a province code and a principal flag; instances only carry data
 * through their getters and setters.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** An address of a person; principal is Y for the principal one. */
@Entity
public class TcustPersonAddress extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TcustPersonAddressKey pk;
    private String provincecode;
    /**
     * Kept as a String flag rather than a boolean, so callers compare it as text.
     */
    private String principal;

    public TcustPersonAddressKey getPk() {
        return pk;
    }

    public void setPk(TcustPersonAddressKey pk) {
        this.pk = pk;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }
}
