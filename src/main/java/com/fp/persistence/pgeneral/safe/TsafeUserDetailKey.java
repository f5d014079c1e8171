/*
 * Composite key of a user row, made of the user code string and the person code, so the key itself
 * ties the user to a person. equals and hashCode use both fields; TestFaces builds one of these
 * for the signed-in test user.
 */
package com.fp.persistence.pgeneral.safe;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

/** Key of TsafeUserDetail. */
@Embeddable
public class TsafeUserDetailKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String usercode;
    private Integer personcode;

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TsafeUserDetailKey)) {
            return false;
        }
        TsafeUserDetailKey other = (TsafeUserDetailKey) o;
        return Objects.equals(usercode, other.usercode) && Objects.equals(personcode, other.personcode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(usercode, personcode);
    }
}
