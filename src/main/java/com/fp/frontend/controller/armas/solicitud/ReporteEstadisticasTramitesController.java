/*
 * Prepares and launches the procedure statistics report for the logged-in user. On creation it
 * loads every control centre and the TIPOAUTORIZACION catalog as the page's filter choices. It
 * also derives the institution name of the user's own control centre from the province of their
 * principal address. generateReport then gathers these values, the chosen filters and the dates
 * into report parameters and hands them to the injected ReportController. Failures in either step
 * surface as page messages.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class ReporteEstadisticasTramitesController extends AbstractController<AbstractDataTransport>{
    private Date fechaInicio;
    private Date fechaFin;
    /**
     * Output format passed to the report call; it defaults to pdf.
     */
    private String format = "pdf";
    private TsafeUserDetail userDetail;
    private String nombreReporte;
    private String idCentroControl;
    private String idAutorizacion;
    private List<TarmCentroControl> centroControlList;
    private List<TgeneCatalogDetail> autorizacionList;
    /**
     * Institution of the user's control centre, sent to the report as unidadmilitar; it stays
     * empty if its lookup fails in init.
     */
    private String institucionCentroControl = "";
    private TarmCentroControl centroControl = new TarmCentroControl();

    /**
     * Injected by JSF; generateReport runs the report through it.
     */
    @ManagedProperty("#{reportController}")
    private ReportController reportController;
    @ManagedProperty(value = "#{logincontroller}")
    private LoginController logincontroller;

    public ReporteEstadisticasTramitesController() throws Exception {
        super(AbstractDataTransport.class);
    }

    /**
     * Runs init, then the inherited startQuery.
     */
    @PostConstruct
    private void postconstruct() {
        this.init();
        super.startQuery();
    }

    /**
     * An error from any lookup stops the remaining steps and is shown as a message, and the fields
     * not yet reached keep their defaults.
     */
    private void init() {
        try {
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            this.recperpage = 10000;
            this.beanalias = "RPRTEESTADISTICASTRAMITE";
            centroControlList = CentroControlArmasController.findAll();
            autorizacionList = CatalogDetailController.find("TIPOAUTORIZACION");
            this.obtenerCentroControl();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
        
    }

    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Builds the report parameters from the page state and runs the estadisticastramites report.
     */
    public void generateReport() {
        Calendar fechaActualCldr = Calendar.getInstance();
        String path = "armas/reports/estadisticastramites";
        String filename = "estadisticastramites";
        

        String nombreUsuario = "";

        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // The user's name comes from their person detail; with no person code the report gets an
        // empty name.
        if (userDetail.getPk().getPersoncode() != null) {
            nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
        } else {
            nombreUsuario = "";
        }
        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
        parameters.put("unidadmilitar", institucionCentroControl);
        parameters.put("lugarFecha", Utilidades.armarFormatoFechaConHora(fechaActualCldr));
        parameters.put("usuario", nombreUsuario);
        if(!idCentroControl.equals("TODOS")){
            parameters.put("idCentroControl",idCentroControl);
        }
        if(!idAutorizacion.equals("TODOS")){
            parameters.put("idAutorizacion",idAutorizacion);
        }
        
        // Dates are sent as formatted text without a time, or as null when not chosen.
        parameters.put("fechaInicio", fechaInicio==null?null:Utilidades.armarFormatoFechaSinHora(fechaInicio));
        parameters.put("fechaFin", fechaFin==null?null:Utilidades.armarFormatoFechaSinHora(fechaFin));
        try {
            // Runs the report with the chosen format and the fixed filename; any failure becomes a
            // page message.
            reportController.executeXls(path, parameters, format, filename, this.getLoginController());
        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Walks from the session user to their principal address, from its province to the
     * jurisdiction entry, then to the control centre, and finally to the catalog description of
     * its institution. That description is stored in institucionCentroControl for the report
     * header.
     */
    private void obtenerCentroControl() throws Exception {
        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();

    }

    @Override
    public void save() {
        
    }
    
   

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public TsafeUserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(TsafeUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public String getNombreReporte() {
        return nombreReporte;
    }

    public void setNombreReporte(String nombreReporte) {
        this.nombreReporte = nombreReporte;
    }

    public String getIdCentroControl() {
        return idCentroControl;
    }

    public void setIdCentroControl(String idCentroControl) {
        this.idCentroControl = idCentroControl;
    }

    public String getIdAutorizacion() {
        return idAutorizacion;
    }

    public void setIdAutorizacion(String idAutorizacion) {
        this.idAutorizacion = idAutorizacion;
    }

    public List<TarmCentroControl> getCentroControlList() {
        return centroControlList;
    }

    public void setCentroControlList(List<TarmCentroControl> centroControlList) {
        this.centroControlList = centroControlList;
    }

    public List<TgeneCatalogDetail> getAutorizacionList() {
        return autorizacionList;
    }

    public void setAutorizacionList(List<TgeneCatalogDetail> autorizacionList) {
        this.autorizacionList = autorizacionList;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public String getInstitucionCentroControl() {
        return institucionCentroControl;
    }

    public void setInstitucionCentroControl(String institucionCentroControl) {
        this.institucionCentroControl = institucionCentroControl;
    }

    public LoginController getLogincontroller() {
        return logincontroller;
    }

    public void setLogincontroller(LoginController logincontroller) {
        this.logincontroller = logincontroller;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }
    
    

}
