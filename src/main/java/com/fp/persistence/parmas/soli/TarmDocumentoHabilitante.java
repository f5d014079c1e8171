/*
 * Maps an enabling document under a String pk, and its fields map to like-named columns by
 * default. CallerHelper.convert converts filter values by each field's declared type: ctramite as
 * Long, personcode as Integer, fechaexpiracion as a date, and the Strings unchanged.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** An enabling document (permit) issued for a request. */
@Entity
public class TarmDocumentoHabilitante extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    private String pk;
    private String estado;
    /**
     * DATE keeps only the day, so a time of day set here is not stored. A filter on this field
     * must be written yyyy-[m]m-[d]d, because convert uses java.sql.Date.valueOf.
     */
    @Temporal(TemporalType.DATE)
    private Date fechaexpiracion;
    private String pathSuspencion;
    private String centrocontrol;
    /**
     * Long like TarmTramite's pk, so the same filter text binds as the same Long.
     */
    private Long ctramite;
    private Integer personcode;
    private String csolicitud;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Date getFechaexpiracion() {
        return fechaexpiracion;
    }

    public void setFechaexpiracion(Date fechaexpiracion) {
        this.fechaexpiracion = fechaexpiracion;
    }

    public String getPathSuspencion() {
        return pathSuspencion;
    }

    public void setPathSuspencion(String pathSuspencion) {
        this.pathSuspencion = pathSuspencion;
    }

    public String getCentrocontrol() {
        return centrocontrol;
    }

    public void setCentrocontrol(String centrocontrol) {
        this.centrocontrol = centrocontrol;
    }

    public Long getCtramite() {
        return ctramite;
    }

    public void setCtramite(Long ctramite) {
        this.ctramite = ctramite;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }
}
