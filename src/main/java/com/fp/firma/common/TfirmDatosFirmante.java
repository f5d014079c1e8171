/*
 * A plain mutable holder of a signer's identity, contact details, position, institution and
 * validity dates. No field is checked, derived or defaulted. Every getter returns what its setter
 * last stored, or null if it was never set.
 */
package com.fp.firma.common;

import java.util.Date;

/** The signer's data, read from the certificate. */
public class TfirmDatosFirmante {

    private String identificacion;
    private String nombre;
    private String apellido1;
    private String apellido2;
    private String telefono;
    private String cargo;
    private String ciudad;
    private String direccion;
    private String institucion;
    private String ruc;
    /**
     * Both dates are java.util.Date objects. The setter stores and the getter returns the same
     * instance, so changing a returned Date also changes this holder.
     */
    private Date fechaInicioVigencia;
    /**
     * Nothing here relates this date to fechaInicioVigencia; the order of the two dates is not
     * enforced.
     */
    private Date fechaVigencia;

    public String getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(String identificacion) {
        this.identificacion = identificacion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellido1() {
        return apellido1;
    }

    public void setApellido1(String apellido1) {
        this.apellido1 = apellido1;
    }

    public String getApellido2() {
        return apellido2;
    }

    public void setApellido2(String apellido2) {
        this.apellido2 = apellido2;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getInstitucion() {
        return institucion;
    }

    public void setInstitucion(String institucion) {
        this.institucion = institucion;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public Date getFechaInicioVigencia() {
        return fechaInicioVigencia;
    }

    public void setFechaInicioVigencia(Date fechaInicioVigencia) {
        this.fechaInicioVigencia = fechaInicioVigencia;
    }

    public Date getFechaVigencia() {
        return fechaVigencia;
    }

    public void setFechaVigencia(Date fechaVigencia) {
        this.fechaVigencia = fechaVigencia;
    }
}
