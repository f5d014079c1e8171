/*
 * Backs a view where the logged-in applicant picks a registered weapons procedure with an amount
 * due and sees that amount plus a surcharge. consultaTramites fills the table with the user's
 * candidate procedures. solicitudSeleccionada passes the chosen row's number to
 * consultarSolicitud, which loads the procedure, its request and catalog names, and adds the
 * INTERESTARJETA rate to the amount due. It then checks the request's verification date against a
 * working-day deadline built from DIASDEPOSITO: late procedures are set to ANU and passed to the
 * inherited update, while timely ones clear isDenied. The page reads record, solicitud and the
 * flag fields shared by these methods through the getters.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.IngresoDatosTipoTramite;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pgeneral.date.TgeneNotAccountingDayController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class PagarTarjetaController extends AbstractController<TarmSolicitudTramite> {

    private TarmSolicitud solicitud;
    private String numTramite;
    private String csolicitud;
    /**
     * Rate taken from the numeric value of INTERESTARJETA and used as a multiplier on the amount
     * due, so 0.05 adds 5%; it is zero when the parameter is absent.
     */
    private Double interes;
    /**
     * Text value of the same parameter, kept alongside the numeric rate; it is "0" when the
     * parameter is absent.
     */
    private String interesPorcentaje;
    private Double totalPagar;
    private TgeneCatalogDetail nombreTramite;
    private TgeneCatalogDetail nombreCategoria;
    private TgeneCatalogDetail nombreUsoActividad;
    private Boolean isEnableCompletarTarea = false;
    private UploadedFile uploadedFileResolucion;
    /**
     * Starts true in init and is cleared only when consultarSolicitud finds the request within the
     * deadline.
     */
    private Boolean isDenied;
    /**
     * Set true only when consultarSolicitud annuls a late procedure.
     */
    private Boolean isOnlyMsj;
    private Boolean isTrueNComprobante;
    /**
     * Number of working days read from DIASDEPOSITO; consultarSolicitud counts back this many days
     * from today to get the deadline.
     */
    private Integer diasLaborablesPermitidos;
    /**
     * True only when the loaded procedure's category is "14", in which case the control centre and
     * its institution name are also loaded.
     */
    private Boolean requiereNoSolAucpBln;
    private Boolean isEnableGrabar;
    private TarmCentroControl centroControl = new TarmCentroControl();
    /**
     * Set through setNombreInstitucion, which stores an empty string instead of null or empty
     * input.
     */
    private String nombreInstitucion;
    

    /**
     * requiereNoSolAucpBln is set here, outside init's try block, so it starts false even when
     * init fails part way.
     */
    @PostConstruct
    private void postconstruct() {
        this.init();
        requiereNoSolAucpBln = false;

    }

    /**
     * Sets paging and the query alias, reads the working-day allowance and resets the page flags.
     * Any failure, such as a missing DIASDEPOSITO parameter, is only printed, and the assignments
     * after the failing line are skipped, so those fields stay null.
     */
    private void init() {
        try {
            recperpage = 500;
            beanalias = "CARGARDEPOSITO";
            isDenied = true;
            diasLaborablesPermitidos = ParametersController.find("DIASDEPOSITO", "1").getNumbervalue().intValue();
            isTrueNComprobante = true;
            isOnlyMsj = false;
            isEnableGrabar = true;
            isEnableCompletarTarea = false;
            obtenerCentroControlSolicitante();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the logged-in user from the session and looks up their principal address. It posts an
     * error message when there is no address or the address has no province, and stores nothing.
     */
    private void obtenerCentroControlSolicitante() throws Exception {
        TsafeUserDetail tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
        if(tcustPersonAddres==null||tcustPersonAddres.getProvincecode()==null){
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_notienedireccionprincipal"));
        }
        
    }

    /**
     * Loads everything the page shows for numTramite. Nothing happens when numTramite is null. The
     * request part is skipped when no procedure or request code is found, though the rate fields
     * are still set. Failures after the request code is known become page messages; earlier ones
     * propagate to the caller.
     */
    public void consultarSolicitud() throws Exception {
        if (numTramite != null) {
            // record is the inherited current entity; every later step, including the
            // annul-and-update path, acts on it.
            record = TarmSolicitudTramiteController.findByNumTramite(numTramite);
            //obtengo parametros para calcular porcentaje de interes
            TgeneParameters pt = ParametersController.find("INTERESTARJETA", "1");
            // A missing parameter yields a zero rate instead of failing.
            interes = pt == null ? 0 : pt.getNumbervalue().doubleValue();
            interesPorcentaje = pt == null ? "0" : pt.getTextvalue();
            if (record != null && record.getPk().getCsolicitud() != null) {
                csolicitud = record.getPk().getCsolicitud();
                TarmTramite tramite = null;
                try {
                    if (record != null) {
                        solicitud = SolicitudArmasController.findByCSolicitud(this.csolicitud);
                        if (solicitud != null && solicitud.getCtramite() != null) {
                            tramite = IngresoDatosTipoTramite.find(solicitud.getCtramite().toString());
                            if (tramite != null) {
                                nombreTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());
                                nombreCategoria = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
                                nombreUsoActividad = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
                                // Amount due plus the surcharge: with valorapagar 200 and interes
                                // 0.1 this gives 200 + 20 = 220.
                                totalPagar = record.getValorapagar().doubleValue() + (record.getValorapagar().doubleValue() * interes);
                                // Category "14" needs the control centre and its institution name;
                                // every other category clears the flag.
                                if (tramite.getCategoria().equals("14")) {
                                    requiereNoSolAucpBln = true;
                                    this.obtenerCentroControl(solicitud);
                                } else {
                                    requiereNoSolAucpBln = false;
                                }
                            } else {
                                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_tramiteSinDatosAsociados"));
                            }
                            //fecha limite con Laborables previo
                            Date fechaLimiteDate = TgeneNotAccountingDayController.diasLaborablesPreviosAUnaFecha(new Date(), diasLaborablesPermitidos);
                            Calendar fechaLimite = Calendar.getInstance();
                            fechaLimite.setTime(fechaLimiteDate);
                            // Truncating to the start of that day means any verification made on
                            // the deadline day itself still counts as on time.
                            fechaLimite.set(Calendar.HOUR_OF_DAY, 0);
                            fechaLimite.set(Calendar.MINUTE, 0);
                            fechaLimite.set(Calendar.SECOND, 0);
                            Calendar fechaSolicitud = Calendar.getInstance();
                            fechaSolicitud.setTime(solicitud.getFverificarequisitos());
                            // Forcing the seconds to 1 makes a verification stamped in the
                            // deadline's first minute compare as later than the truncated
                            // deadline. For example, 00:00:00 on the deadline day becomes 00:00:01
                            // and is kept.
                            fechaSolicitud.set(Calendar.SECOND, 1);
                            //anulo el tramite
                            if (fechaSolicitud.compareTo(fechaLimite) < 0) {
                                isOnlyMsj = true;
                                record.setEstadotramite("ANU");
                                record.setEstadotramitecodigo("ESTADOSOLICITUD");
                                super.update();
                                RequestContext.getCurrentInstance().update("messages");
                            } else {
                                // Within the deadline the page is allowed to continue.
                                isDenied = false;
                            }
                        } else {
                            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_tramiteSinDatosAsociados"));
                        }
                    } else {
                        MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_tramiteSinDatosAsociados"));
                    }
                } catch (Exception e) {
                    MessageHelper.setMessageError(e);
                }
            }

        }
    }

    /**
     * Lists the procedures the logged-in user can still act on and stores them in lrecord for the
     * table.
     */
    public void consultaTramites() {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);
            SubQuery subQuery = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog=    (select o.estado from TarmSolicitud o where o.pk=t.pk.csolicitud) and  i.pk.catalogcode=(select o.estadocodigo from TarmSolicitud o where o.pk=t.pk.csolicitud)");
            // Adds the catalog description of each procedure's state, exposed as estadotramite.
            SubQuery subqueryEstadoTramite = new SubQuery("TgeneCatalogDetail", "description", "estadotramite", "i.pk.catalog=    t.estadotramite and i.pk.catalogcode=t.estadotramitecodigo");
            dto.addSubQuery(subqueryEstadoTramite);
            // Adds the request number, exposed as solicitud.
            SubQuery subquerysolicitud = new SubQuery("TarmSolicitud", "numerosolicitud", "solicitud", "i.pk=t.pk.csolicitud");
            dto.addSubQuery(subquerysolicitud);
            dto.setOrderby("t.pk");
            TsafeUserDetail tsafeUserDetailUsuario = (TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            Filter filtro=new Filter();
            // Keeps procedures that lack a receipt number or a flow start, are in state REG and
            // have a positive amount due, and whose request belongs to the session user and is in
            // state APB. The person code is concatenated into the SQL text.
            filtro.setSql("(numerocomprobante is null OR inicioFlujo is null) and estadotramite='REG' and valorapagar>0 and  csolicitud in(select o.pk from TarmSolicitud o where o.personcode ='"+tsafeUserDetailUsuario.getPk().getPersoncode()+"' and o.estado ='APB')");
            dto.addFiltro(filtro);
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // A non-zero response code empties the list, so the table shows no earlier rows, and
            // reports the response.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmSolicitudTramite>();
                MessageHelper.setMessageError(resp);
            } else {
                // Results are read back under the same alias the query was registered with, then
                // handed to postQuery.
                lrecord = (List<TarmSolicitudTramite>) resp.get(beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void openPay() {

    }

    @Override
    protected void querydatabase() {
    }

    @Override
    public void save() {
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public TgeneCatalogDetail getNombreTramite() {
        return nombreTramite;
    }

    public void setNombreTramite(TgeneCatalogDetail nombreTramite) {
        this.nombreTramite = nombreTramite;
    }

    public TgeneCatalogDetail getNombreCategoria() {
        return nombreCategoria;
    }

    public void setNombreCategoria(TgeneCatalogDetail nombreCategoria) {
        this.nombreCategoria = nombreCategoria;
    }

    public TgeneCatalogDetail getNombreUsoActividad() {
        return nombreUsoActividad;
    }

    public void setNombreUsoActividad(TgeneCatalogDetail nombreUsoActividad) {
        this.nombreUsoActividad = nombreUsoActividad;
    }

    public PagarTarjetaController() throws Exception {
        super(TarmSolicitudTramite.class);
    }

    public TarmSolicitud getSolicitud() {
        return solicitud;
    }

    public void setSolicitud(TarmSolicitud solicitud) {
        this.solicitud = solicitud;
    }

    public Boolean getIsDenied() {
        return isDenied;
    }

    public void setIsDenied(Boolean isDenied) {
        this.isDenied = isDenied;
    }

    public Boolean getIsOnlyMsj() {
        return isOnlyMsj;
    }

    public void setIsOnlyMsj(Boolean isOnlyMsj) {
        this.isOnlyMsj = isOnlyMsj;
    }

    public Boolean getIsTrueNComprobante() {
        return isTrueNComprobante;
    }

    public void setIsTrueNComprobante(Boolean isTrueNComprobante) {
        this.isTrueNComprobante = isTrueNComprobante;
    }

    public Boolean getIsEnableCompletarTarea() {
        return isEnableCompletarTarea;
    }

    public void setIsEnableCompletarTarea(Boolean isEnableCompletarTarea) {
        this.isEnableCompletarTarea = isEnableCompletarTarea;
    }

    public String getNumTramite() {
        return numTramite;
    }

    public void setNumTramite(String numTramite) {
        this.numTramite = numTramite;
    }

    public Boolean getIsEnableGrabar() {
        return isEnableGrabar;
    }

    public void setIsEnableGrabar(Boolean isEnableGrabar) {
        this.isEnableGrabar = isEnableGrabar;
    }

    public Boolean getRequiereNoSolAucpBln() {
        return requiereNoSolAucpBln;
    }

    public void setRequiereNoSolAucpBln(Boolean requiereNoSolAucpBln) {
        this.requiereNoSolAucpBln = requiereNoSolAucpBln;
    }

    public String getNombreInstitucion() {
        return nombreInstitucion;
    }

    /**
     * Stores an empty string for null or empty input but returns the argument unchanged, so
     * passing null returns null.
     */
    public String setNombreInstitucion(String nombreInstitucion) {
        if (nombreInstitucion != null && !nombreInstitucion.isEmpty()) {
            this.nombreInstitucion = nombreInstitucion;
        } else {
            this.nombreInstitucion = "";
        }
        return nombreInstitucion;
    }

    public UploadedFile getUploadedFileResolucion() {
        return uploadedFileResolucion;
    }

    public void setUploadedFileResolucion(UploadedFile uploadedFileResolucion) {
        this.uploadedFileResolucion = uploadedFileResolucion;
    }

    public Double getInteres() {
        return interes;
    }

    public void setInteres(Double interes) {
        this.interes = interes;
    }

    public String getInteresPorcentaje() {
        return interesPorcentaje;
    }

    public void setInteresPorcentaje(String interesPorcentaje) {
        this.interesPorcentaje = interesPorcentaje;
    }

    public Double getTotalPagar() {
        return totalPagar;
    }

    public void setTotalPagar(Double totalPagar) {
        this.totalPagar = totalPagar;
    }

    /**
     * Posts an error when the loaded procedure's verification value is zero or negative. It blocks
     * nothing else and expects record to be loaded.
     */
    public void valorMayorACero() {
        if (record.getValorverificacion().doubleValue() <= 0) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_valorDepositoNegativoCero"));
        }
    }

    /**
     * Row action from the procedure table: takes the row's procedure number and reloads the page
     * data through consultarSolicitud, turning any failure into a message.
     */
    public void solicitudSeleccionada(TarmSolicitudTramite tarmSolicitudTramite) {
        try {
            numTramite = tarmSolicitudTramite.getNumerotramite();
            this.consultarSolicitud();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void guardarTransaccion(String mostrar) {
    }
    /**
     * Loads the request's control centre and stores the catalog description of its institution;
     * consultarSolicitud calls it only for category "14" procedures.
     */
    private void obtenerCentroControl(TarmSolicitud solicitud) throws Exception {
        centroControl = CentroControlArmasController.findPorCodigo(solicitud.getCcentrocontrol());
        this.setNombreInstitucion(CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription());
        
    }

}
