/*
 * Maps a row tying provincecode to ccentrocontrol under a String pk. All three are Strings, so
 * filters on them pass through CallerHelper.convert unchanged, and the fields map to like-named
 * columns by default.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** The control centre in charge of a province. */
@Entity
public class TarmCentroControlJur extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    private String pk;
    private String provincecode;
    private String ccentrocontrol;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCcentrocontrol() {
        return ccentrocontrol;
    }

    public void setCcentrocontrol(String ccentrocontrol) {
        this.ccentrocontrol = ccentrocontrol;
    }
}
