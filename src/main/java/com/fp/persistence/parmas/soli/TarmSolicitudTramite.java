/*
 * Maps a procedure of a request under the embedded TarmSolicitudTramiteKey, whose parts are
 * filtered as pk.csolicitud and pk.ctramite, the latter converted to Long. The other fields map to
 * like-named columns by default, and CallerHelper.convert converts filters on them by their types.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;
import java.math.BigDecimal;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** A procedure of a request, with its state and the values to pay. */
@Entity
public class TarmSolicitudTramite extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private TarmSolicitudTramiteKey pk;
    /**
     * A String, so a filter compares text exactly: "007" and "7" do not match.
     */
    private String numerotramite;
    /**
     * Paired like TarmSolicitud's estado and estadocodigo; both are Strings, bound as written.
     */
    private String estadotramite;
    private String estadotramitecodigo;
    /**
     * BigDecimal, so a filter value such as "12.50" is parsed with new BigDecimal; text that is
     * not a number makes the query fail with code 1.
     */
    private BigDecimal valorapagar;
    private BigDecimal valorverificacion;
    private String numerocomprobante;
    private String inicioFlujo;

    public TarmSolicitudTramiteKey getPk() {
        return pk;
    }

    public void setPk(TarmSolicitudTramiteKey pk) {
        this.pk = pk;
    }

    public String getNumerotramite() {
        return numerotramite;
    }

    public void setNumerotramite(String numerotramite) {
        this.numerotramite = numerotramite;
    }

    public String getEstadotramite() {
        return estadotramite;
    }

    public void setEstadotramite(String estadotramite) {
        this.estadotramite = estadotramite;
    }

    public String getEstadotramitecodigo() {
        return estadotramitecodigo;
    }

    public void setEstadotramitecodigo(String estadotramitecodigo) {
        this.estadotramitecodigo = estadotramitecodigo;
    }

    public BigDecimal getValorapagar() {
        return valorapagar;
    }

    public void setValorapagar(BigDecimal valorapagar) {
        this.valorapagar = valorapagar;
    }

    public BigDecimal getValorverificacion() {
        return valorverificacion;
    }

    public void setValorverificacion(BigDecimal valorverificacion) {
        this.valorverificacion = valorverificacion;
    }

    public String getNumerocomprobante() {
        return numerocomprobante;
    }

    public void setNumerocomprobante(String numerocomprobante) {
        this.numerocomprobante = numerocomprobante;
    }

    public String getInicioFlujo() {
        return inicioFlujo;
    }

    public void setInicioFlujo(String inicioFlujo) {
        this.inicioFlujo = inicioFlujo;
    }
}
