/*
 * Backs a view-scoped JSF screen that produces the economic liquidation report over
 * TarmDecomisoArma records. On creation it reads the signed-in user from the session, loads every
 * control centre for the selection list, and resolves the user's own centre: principal address,
 * then province, then jurisdiction row, then centre, keeping that centre's institution description
 * and head. generateReport checks the chosen start and end dates against each other and against
 * the current time. It then fills a parameter map with logos, the user name, formatted dates, an
 * optional centre SQL filter and the centre name and head, and hands it to the injected
 * ReportController. seleccionarTodos marks or unmarks every loaded record through its
 * modified-data map.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ReporteLiquidacionEconomicaController extends AbstractController<TarmDecomisoArma> {

    /**
     * Start of the reporting range, bound from the view; generateReport passes it to
     * Calendar.setTime, so it must be set before the report is requested.
     */
    private Date fechaInicio;
    /**
     * End of the reporting range; it may not be earlier than fechaInicio or later than the moment
     * generateReport runs.
     */
    private Date fechaFin;
    /**
     * Output format handed to executeXls; it starts as "pdf" and the view may change it.
     */
    private String format = "pdf";
    private TsafeUserDetail userDetail;
    private String nombreReporte;
    private String idCentroControl;
    private List<TarmCentroControl> centroControlList;
    /**
     * Institution description of the user's own centre, filled by obtenerCentroControl; it stays
     * empty if that lookup fails.
     */
    private String institucionCentroControl = "";
    /**
     * Replaced by the user's own centre in obtenerCentroControl; its personcode drives the
     * head-of-centre parameters of the report.
     */
    private TarmCentroControl centroControl = new TarmCentroControl();
    
    @ManagedProperty("#{reportController}")
    private ReportController reportController;
    
    public ReporteLiquidacionEconomicaController() throws Exception {
        super(TarmDecomisoArma.class);
    }

    /**
     * init runs first, so the alias, page size and empty record list are already set when the
     * inherited startQuery is called.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    private void init() {
        try {
            // The session holds the user under the key "TSAFEUSERDETAIL"; generateReport later
            // uses its personcode to print the user's name.
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");            
            recperpage = 10000;
            lrecord = new ArrayList<TarmDecomisoArma>();
            beanalias = "RPRTELIQUIDACIONECONOMICA";
            // An exception at any of these lookups ends init early and becomes an error message,
            // leaving centroControl as an empty instance and the institution name as "".
            centroControlList = CentroControlArmasController.findAll();
            obtenerCentroControl();


        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Handler for a select-all checkbox: reads the "value" attribute of the component that fired
     * the event and copies it as a Boolean onto each record.
     */
    public void seleccionarTodos(AjaxBehaviorEvent event) {
        try {
            Object valorComponente = event.getComponent().getAttributes().get("value");
            // A null value counts as "false"; Boolean.valueOf ignores case, so "TRUE" or "true"
            // select and any other text deselects.
            Boolean isSelect = Boolean.valueOf(valorComponente != null ? valorComponente.toString() : "false");
            Boolean valorColocar = Boolean.FALSE;
            if(isSelect) {
                valorColocar = Boolean.TRUE;
            }
            for (TarmDecomisoArma decomisoArmaObj : lrecord) {
                // The flag is stored under "isSelect" in each record's modified-data map, the
                // place the view reads it from.
                decomisoArmaObj.getModifiedData().put("isSelect", valorColocar);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }    
            
    @Override
    protected void querydatabase(){
        
    }
    
    /**
     * Date-selection listener that reruns querydatabase when the cut-off date changes.
     */
    public void cambioFechaDeCorte(SelectEvent event){
        querydatabase();
    }
            
    @Override
    public void save() {

    }

    @Override
    public void postCommit(Response response) throws Exception {
        // Commit handling is delegated to the generic base routine, keyed by this bean's alias.
        super.postCommitGeneric(response, beanalias);
    }
    
    /**
     * Three nested checks, each with its own message: start not after now, end not after now,
     * start not after end. Calendar.compareTo compares milliseconds. Example: start day 10, end
     * day 5, now day 20 passes the first two checks and fails the third, giving
     * msg_error_liqeco_fechaInicioMayorAFechaFin.
     */
    public void generateReport() {
        // The current time is captured first and is the same value printed as fechaReporte below.
        Calendar fechaActualCldr = Calendar.getInstance();
        Calendar fechaInicioCldr = Calendar.getInstance(), fechaFinCldr = Calendar.getInstance();
        fechaInicioCldr.setTime(fechaInicio);
        fechaFinCldr.setTime(fechaFin);
        if(fechaActualCldr.compareTo(fechaInicioCldr) >= 0){
            if(fechaActualCldr.compareTo(fechaFinCldr) >= 0){
                if(fechaFinCldr.compareTo(fechaInicioCldr) >= 0){
                    String filename = "liquidacionEconomica";
                    HashMap<String, Object> parameters = new HashMap<String, Object>();
                    //LOGOS DE CADA LADO DEL PDF
                    parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
                    parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
                    try {
                        String nombreUsuario = "";
                        // The user name is looked up only when the session user has a personcode;
                        // otherwise the report prints an empty name.
                        if (userDetail.getPk().getPersoncode() != null) {
                            nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
                        }
                        parameters.put("usuario", nombreUsuario);
                        // Range dates go out as dd-MM-yyyy and the generation time with hours and
                        // minutes, via the two formatting helpers below.
                        parameters.put("fechaInicio", armarFormatoFechaSinHora(fechaInicioCldr));
                        parameters.put("fechaFin", armarFormatoFechaSinHora(fechaFinCldr));
                        parameters.put("fechaReporte", armarFormatoFechaConHora(fechaActualCldr));
                        String path = "armas/reports/liquidacionEconomica";
                        String filtro = "";
                        if(!idCentroControl.equals("TODOS")){
                            // se escapan las comillas simples porque el valor se inserta en el SQL del reporte
                            filtro = String.format("and sol.ccentrocontrol = '%s'", idCentroControl.replace("'", "''"));
                        }
                        parameters.put("filtro", filtro);
                        parameters.put("nombreCentroControl", institucionCentroControl);
                        if(centroControl.getPersoncode() != null){
                            TcustPersonDetail supervisorMilitarObj = PersonDetailController.find(centroControl.getPersoncode().toString());
                            // The military grade, when present, prefixes the name: grade G and
                            // name N give "G - N", and with no grade only N is printed.
                            String gradoSupMilitar = supervisorMilitarObj != null && supervisorMilitarObj.getMilitarygrade() != null ? supervisorMilitarObj.getMilitarygrade() + " - " : "";
                            parameters.put("nombreJefCentro", supervisorMilitarObj != null && supervisorMilitarObj.getName() != null ? gradoSupMilitar + supervisorMilitarObj.getName() : "");
                            // An empty string stands in for the person code when the detail or its
                            // code is missing, so the parameter is always present when a centre
                            // head exists.
                            parameters.put("personCodeJefCentro", supervisorMilitarObj != null && supervisorMilitarObj.getPk().getPersoncode() != null ? supervisorMilitarObj.getPk().getPersoncode() : "");
                        }
                        // executeXls is called with whatever format is selected, including the
                        // default pdf.
                        reportController.executeXls(path, parameters, format, filename, getLoginController());
                    } catch (Exception ex) {
                        MessageHelper.setMessageError(ex);
                    }        
                } else {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin"));
                }
            } else {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaFinMayorAFechaActual"));
            }
        } else {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaActual"));
        }
    }
    
    /**
     * Walks session user, principal address, province, jurisdiction row, centre and finally
     * catalog entry. A missing link anywhere in the chain raises an exception, which init reports
     * as an error.
     */
    private void obtenerCentroControl() throws Exception{
        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        // The centre stores its institution as a catalog/code pair; the catalog detail's
        // description is the readable name printed in the report.
        institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
    }
    
    /**
     * Zero-pads day and month, adding 1 to Calendar.MONTH because it counts from 0. Example: day 5
     * with MONTH 2 gives "05-03-" followed by the unpadded year.
     */
    public StringBuilder armarFormatoFechaSinHora(Calendar fechaCldr){
        StringBuilder fechaStr = new StringBuilder();
        fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaCldr.get(Calendar.DAY_OF_MONTH) : fechaCldr.get(Calendar.DAY_OF_MONTH) );
        fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1) <= 9 ? "0" + (fechaCldr.get(Calendar.MONTH) + 1) : (fechaCldr.get(Calendar.MONTH) + 1));
        fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));
        return fechaStr;
    }    
        
    /**
     * Same date layout plus time: the hour is not padded but the minute is, so hour 9 and minute 5
     * give " 9:05".
     */
    public StringBuilder armarFormatoFechaConHora(Calendar fechaCldr){
        StringBuilder fechaStr = new StringBuilder();
        fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaCldr.get(Calendar.DAY_OF_MONTH) : fechaCldr.get(Calendar.DAY_OF_MONTH) );
        fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1) <= 9 ? "0" + (fechaCldr.get(Calendar.MONTH) + 1) : (fechaCldr.get(Calendar.MONTH) + 1));
        fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));
        fechaStr = fechaStr.append(" ").append(fechaCldr.get(Calendar.HOUR_OF_DAY));
        fechaStr = fechaStr.append(":").append(fechaCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaCldr.get(Calendar.MINUTE) : fechaCldr.get(Calendar.MINUTE));
        return fechaStr;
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

    public List<TarmCentroControl> getCentroControlList() {
        return centroControlList;
    }

    public void setCentroControlList(List<TarmCentroControl> centroControlList) {
        this.centroControlList = centroControlList;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }
    
}
