/*
 * Composite key of a province, made of a country code and a province code, so the same province
 * code may recur in different countries as distinct keys; equals and hashCode both compare these
 * two strings.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

/** Key of TgeneProvince. */
@Embeddable
public class TgeneProvinceKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String countrycode;
    private String provincecode;

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    /**
     * Any non-key object, null included, is unequal; otherwise both codes must match through
     * Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TgeneProvinceKey)) {
            return false;
        }
        TgeneProvinceKey other = (TgeneProvinceKey) o;
        return Objects.equals(countrycode, other.countrycode) && Objects.equals(provincecode, other.provincecode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countrycode, provincecode);
    }
}
