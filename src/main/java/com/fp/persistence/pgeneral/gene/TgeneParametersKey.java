/*
 * Composite key of a setting, made of a code string and a company code, so the same code can hold
 * a different value for each company; equals and hashCode both use these two fields.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

/** Key of TgeneParameters. */
@Embeddable
public class TgeneParametersKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private Integer companycode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getCompanycode() {
        return companycode;
    }

    public void setCompanycode(Integer companycode) {
        this.companycode = companycode;
    }

    /**
     * Returns false for null or any other type; otherwise both fields must match, and nulls match
     * only nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TgeneParametersKey)) {
            return false;
        }
        TgeneParametersKey other = (TgeneParametersKey) o;
        return Objects.equals(code, other.code) && Objects.equals(companycode, other.companycode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, companycode);
    }
}
