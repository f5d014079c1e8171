/*
 * Maps a request under a String pk, and its fields map to like-named columns by default.
 * CallerHelper.convert converts filters by declared type: ctramite as Long, personcode as Integer,
 * fverificarequisitos as a date, and the Strings unchanged.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/** A request for a firearms procedure. */
@Entity
public class TarmSolicitud extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    private String pk;
    private Long ctramite;
    /**
     * TIMESTAMP keeps the time of day as well as the date, unlike the DATE field of
     * TarmDocumentoHabilitante.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date fverificarequisitos;
    private String ccentrocontrol;
    private String estado;
    /**
     * Paired with estado, like the codigo fields of TarmTramite; both are Strings, so filters bind
     * their text unchanged.
     */
    private String estadocodigo;
    /**
     * Integer, so a filter value such as "15" is converted with Integer.valueOf, and non-numeric
     * text makes the query fail with code 1.
     */
    private Integer personcode;
    private String numerosolicitud;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public Long getCtramite() {
        return ctramite;
    }

    public void setCtramite(Long ctramite) {
        this.ctramite = ctramite;
    }

    public Date getFverificarequisitos() {
        return fverificarequisitos;
    }

    public void setFverificarequisitos(Date fverificarequisitos) {
        this.fverificarequisitos = fverificarequisitos;
    }

    public String getCcentrocontrol() {
        return ccentrocontrol;
    }

    public void setCcentrocontrol(String ccentrocontrol) {
        this.ccentrocontrol = ccentrocontrol;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getEstadocodigo() {
        return estadocodigo;
    }

    public void setEstadocodigo(String estadocodigo) {
        this.estadocodigo = estadocodigo;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public String getNumerosolicitud() {
        return numerosolicitud;
    }

    public void setNumerosolicitud(String numerosolicitud) {
        this.numerosolicitud = numerosolicitud;
    }
}
