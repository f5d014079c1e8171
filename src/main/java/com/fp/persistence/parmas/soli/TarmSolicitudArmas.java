/*
 * Maps a request-weapon row whose identity is the embedded TarmSolicitudArmasKey; filters reach
 * its parts as pk.csolicitud and pk.carma, both bound as Strings.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** A weapon named in a request. */
@Entity
public class TarmSolicitudArmas extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TarmSolicitudArmasKey pk;

    public TarmSolicitudArmasKey getPk() {
        return pk;
    }

    public void setPk(TarmSolicitudArmasKey pk) {
        this.pk = pk;
    }
}
