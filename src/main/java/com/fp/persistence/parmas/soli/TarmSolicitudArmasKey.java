/*
 * Holds the two String parts of the TarmSolicitudArmas identity. equals and hashCode use both
 * parts through Objects methods that treat two nulls as equal, so Hibernate takes two keys with
 * the same values as the same row, and equal keys give equal hashes.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

/** Key of TarmSolicitudArmas. */
@Embeddable
public class TarmSolicitudArmasKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String csolicitud;
    private String carma;

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public String getCarma() {
        return carma;
    }

    public void setCarma(String carma) {
        this.carma = carma;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof TarmSolicitudArmasKey)) {
            return false;
        }
        TarmSolicitudArmasKey other = (TarmSolicitudArmasKey) o;
        return Objects.equals(csolicitud, other.csolicitud) && Objects.equals(carma, other.carma);
    }

    @Override
    public int hashCode() {
        return Objects.hash(csolicitud, carma);
    }
}
