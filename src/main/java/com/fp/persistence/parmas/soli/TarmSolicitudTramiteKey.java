/*
 * Holds the String and Long parts of the TarmSolicitudTramite identity. equals and hashCode
 * compare both through Objects methods that treat two nulls as equal, so keys built separately
 * with the same values identify the same row.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;
import javax.persistence.Embeddable;

/** Key of TarmSolicitudTramite. */
@Embeddable
public class TarmSolicitudTramiteKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String csolicitud;
    /**
     * Long, the type convert produces for pk.ctramite filters.
     */
    private Long ctramite;

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public Long getCtramite() {
        return ctramite;
    }

    public void setCtramite(Long ctramite) {
        this.ctramite = ctramite;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and other types, so equals(null) is false.
        if (!(o instanceof TarmSolicitudTramiteKey)) {
            return false;
        }
        TarmSolicitudTramiteKey other = (TarmSolicitudTramiteKey) o;
        return Objects.equals(csolicitud, other.csolicitud) && Objects.equals(ctramite, other.ctramite);
    }

    @Override
    public int hashCode() {
        return Objects.hash(csolicitud, ctramite);
    }
}
