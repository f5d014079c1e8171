/*
 * Maps a control centre row through JPA. The String pk is its identifier, and the other instance
 * fields map by default to like-named columns. CallerHelper queries it as TarmCentroControl, its
 * simple class name.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** A control centre; its name is a catalogue item and personcode is its head. */
@Entity
public class TarmCentroControl extends AbstractDataTransport {

    private static final long serialVersionUID = 1L;

    @Id
    private String pk;
    private String nombreinstitucion;
    /**
     * Paired with nombreinstitucion; a String, so a filter on it passes through convert unchanged.
     */
    private String nombreinstitucioncodigo;
    /**
     * An Integer, so a filter value on it such as "15" is converted with Integer.valueOf.
     */
    private Integer personcode;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getNombreinstitucion() {
        return nombreinstitucion;
    }

    public void setNombreinstitucion(String nombreinstitucion) {
        this.nombreinstitucion = nombreinstitucion;
    }

    public String getNombreinstitucioncodigo() {
        return nombreinstitucioncodigo;
    }

    public void setNombreinstitucioncodigo(String nombreinstitucioncodigo) {
        this.nombreinstitucioncodigo = nombreinstitucioncodigo;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }
}
