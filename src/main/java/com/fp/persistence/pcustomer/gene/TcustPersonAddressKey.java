/*
 * Composite primary key of a person's address, made of the person code and the address number and
 * embedded in TcustPersonAddress. equals and hashCode use both fields, so JPA and hash collections
 * treat two keys with the same values as the same row.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

/** Key of TcustPersonAddress. */
@Embeddable
public class TcustPersonAddressKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer personcode;
    private Integer addressnumber;

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public Integer getAddressnumber() {
        return addressnumber;
    }

    public void setAddressnumber(Integer addressnumber) {
        this.addressnumber = addressnumber;
    }

    /**
     * Null or any object of another type gives false through the instanceof test; null fields
     * match only null fields through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TcustPersonAddressKey)) {
            return false;
        }
        TcustPersonAddressKey other = (TcustPersonAddressKey) o;
        return Objects.equals(personcode, other.personcode) && Objects.equals(addressnumber, other.addressnumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(personcode, addressnumber);
    }
}
