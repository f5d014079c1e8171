/*
 * Maps a procedure kind through JPA under a Long pk. Its eight String fields come in four pairs,
 * each name with a matching codigo field, and all map to like-named columns by default. Extending
 * AbstractDataTransport lets CallerHelper.query store subquery values in its modified data.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** A kind of procedure: authorisation type, category, use and type, each a catalogue item. */
@Entity
public class TarmTramite extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    /**
     * Long, the same type as the ctramite fields of TarmSolicitud, TarmDocumentoHabilitante and
     * TarmSolicitudTramiteKey, so the filter value "12" binds as 12L in each.
     */
    @Id
    private Long pk;
    private String tipoautorizacion;
    /**
     * String codes need no conversion in CallerHelper.convert; a filter on tipoautorizacioncodigo
     * binds its text as written.
     */
    private String tipoautorizacioncodigo;
    private String categoria;
    private String categoriacodigo;
    private String usoactividad;
    private String usoactividadcodigo;
    private String tipotramite;
    private String tipotramitecodigo;

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public String getTipoautorizacion() {
        return tipoautorizacion;
    }

    public void setTipoautorizacion(String tipoautorizacion) {
        this.tipoautorizacion = tipoautorizacion;
    }

    public String getTipoautorizacioncodigo() {
        return tipoautorizacioncodigo;
    }

    public void setTipoautorizacioncodigo(String tipoautorizacioncodigo) {
        this.tipoautorizacioncodigo = tipoautorizacioncodigo;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getCategoriacodigo() {
        return categoriacodigo;
    }

    public void setCategoriacodigo(String categoriacodigo) {
        this.categoriacodigo = categoriacodigo;
    }

    public String getUsoactividad() {
        return usoactividad;
    }

    public void setUsoactividad(String usoactividad) {
        this.usoactividad = usoactividad;
    }

    public String getUsoactividadcodigo() {
        return usoactividadcodigo;
    }

    public void setUsoactividadcodigo(String usoactividadcodigo) {
        this.usoactividadcodigo = usoactividadcodigo;
    }

    public String getTipotramite() {
        return tipotramite;
    }

    public void setTipotramite(String tipotramite) {
        this.tipotramite = tipotramite;
    }

    public String getTipotramitecodigo() {
        return tipotramitecodigo;
    }

    public void setTipotramitecodigo(String tipotramitecodigo) {
        this.tipotramitecodigo = tipotramitecodigo;
    }
}
