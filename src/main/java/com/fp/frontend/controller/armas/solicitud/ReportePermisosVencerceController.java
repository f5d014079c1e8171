/*
 * Backs a view-scoped JSF screen listing approved habilitating documents
 * (TarmDocumentoHabilitante) whose expiration falls between today and a cut-off date, and exports
 * the same selection as an xlsx report. init sets the cut-off to today plus
 * numeroDiasCaducarseSumar days and loads the provinces for the selection list. It also decides
 * the user's scope: profile "26" makes the user an administrator free to choose a province, while
 * anyone else is fixed to the province of their principal address. querydatabase builds a DtoQuery
 * with lookup subqueries and an SQL filter on state, date range and centre, and runs it through
 * callerhelper into lrecord. generarReportePermisosVencerse builds a comparable centre filter for
 * the report parameters. Both read the shared fields jurisdiccion, administrador and
 * fechavencimiento.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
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

import org.openide.util.Exceptions;

@ManagedBean
@ViewScoped
public class ReportePermisosVencerceController extends AbstractController<TarmDocumentoHabilitante>{

    private static final long serialVersionUID = 1L;
    /**
     * Days added to today for the initial cut-off. It is read only in init, so changing it later
     * through the setter does not move fechavencimiento.
     */
    private Integer numeroDiasCaducarseSumar = 5;
    /**
     * Upper bound of the expiration range, used both by the list query and by the report; the view
     * may overwrite it.
     */
    private Date fechavencimiento;
    private String jurisdiccion;
    private List<TgeneProvince> ljurisdicciones;
    /**
     * True only for profile code "26"; it decides whether a missing centre widens the results to
     * all centres or empties them.
     */
    private boolean administrador = Boolean.FALSE;
        
        
    @ManagedProperty("#{reportController}")
    private ReportController reportController;
    
    @PostConstruct
    public void postConstruct(){
        // init must run before the inherited startQuery, because querydatabase relies on the alias
        // and the cut-off date it sets.
        init();
        super.startQuery();

    }
    
    private void init(){
        beanalias = "PERMISOSVENCERSE";
        recperpage = 15;        
        lrecord = new ArrayList<TarmDocumentoHabilitante>();
        // Provinces offered in the jurisdiction selector are those returned for the code "EC".
        ljurisdicciones = ProvinceController.find("EC");
        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController direccionController = null;
        // With the default of 5, the cut-off lands five days after the moment the view is created.
        fechavencimiento = sumarDiasFecha(new Date(), numeroDiasCaducarseSumar);        
        
        try {
            direccionController = new PersonAddressController();
            TcustPersonAddress tcustPersonAddres;
            tcustPersonAddres = direccionController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
            // Administrators keep jurisdiccion as null until they choose one; every other profile
            // is pinned to its own province.
            if (!super.getLoginController().getProfilecode().equals("26")) {
                jurisdiccion = tcustPersonAddres.getProvincecode();
                administrador = Boolean.FALSE;
            } else {
                administrador = Boolean.TRUE;
            }
        } catch (Exception ex) {
            // A failure here is only printed, so jurisdiccion and administrador keep whatever
            // values were set before the exception.
            Exceptions.printStackTrace(ex);
        }
    }
    
    
    /**
     * Adding to DAY_OF_YEAR rolls over months and years: 5 days added to day 30 of a 31-day month
     * gives day 4 of the next month.
     */
    public Date sumarDiasFecha(Date fecha, int dias){     
    Calendar calendar = Calendar.getInstance();     
    calendar.setTime(fecha);  // Configuramos la fecha que se recibe    
     calendar.add(Calendar.DAY_OF_YEAR, dias);  // numero de días a añadir, o restar en caso de días<0    
     return calendar.getTime();  // Devuelve el objeto Date con los nuevos días añadidos 
    }    
    
    
    public ReportePermisosVencerceController() throws Exception {
        super(TarmDocumentoHabilitante.class);
    }

    /**
     * Starts from the inherited query and adds display columns. Each TgeneCatalogDetail subquery
     * looks up the catalog/code pair stored on the TarmTramite row referenced by t.ctramite.
     */
    private DtoQuery getDtoQuery() throws Exception {

        DtoQuery dto = super.getDtoQuery(true);
        SubQuery subqueryTipoTramite = new SubQuery("TgeneCatalogDetail", "description", "description", ""
                + "i.pk.catalog = (select a.tipotramite from TarmTramite a where a.pk=t.ctramite)"
                + "and i.pk.catalogcode=(select a.tipotramitecodigo from TarmTramite a where a.pk=t.ctramite)");
            dto.addSubQuery(subqueryTipoTramite);
            // Unlike the other catalog lookups, this one returns the catalog key (pk.catalog) as
            // "autorizacion" rather than the description; the description comes in the next
            // subquery as "descriptionTipoAut".
            SubQuery subquerytipoAutorizacion = new SubQuery("TgeneCatalogDetail", "pk.catalog", "autorizacion", ""
                        + "i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk=t.ctramite)"
                        + "and i.pk.catalogcode=(select a.tipoautorizacioncodigo from TarmTramite a where a.pk=t.ctramite)");
                dto.addSubQuery(subquerytipoAutorizacion);
            SubQuery subqueryDescripcionTipoAutorizacion = new SubQuery("TgeneCatalogDetail", "description", "descriptionTipoAut", ""
                    + "i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk=t.ctramite)"
                    + "and i.pk.catalogcode=(select a.tipoautorizacioncodigo from TarmTramite a where a.pk=t.ctramite)");
            dto.addSubQuery(subqueryDescripcionTipoAutorizacion);
            SubQuery subqueryCategoria = new SubQuery("TgeneCatalogDetail", "description", "descriptiontram", ""
                    + "i.pk.catalog = (select a.categoria from TarmTramite a where a.pk=t.ctramite)"
                    + "and i.pk.catalogcode=(select a.categoriacodigo from TarmTramite a where a.pk=t.ctramite)");
                dto.addSubQuery(subqueryCategoria);
            SubQuery subqueryUsocodigo = new SubQuery("TgeneCatalogDetail", "description", "descriptionact", ""
                        + "i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk=t.ctramite)"
                        + "and i.pk.catalogcode=(select a.usoactividadcodigo from TarmTramite a where a.pk=t.ctramite)");
                dto.addSubQuery(subqueryUsocodigo);
        // The row with the greatest dateto is taken as the person's current detail, so
        // identification and name come from the latest version only.
        SubQuery subQueryIdentificacionPersona = new SubQuery("TcustPersonDetail", "identification", "identificacion", "i.pk.personcode = t.personcode and i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            dto.addSubQuery(subQueryIdentificacionPersona);
        SubQuery subQueryNombrePersona = new SubQuery("TcustPersonDetail", "name", "nombre", "i.pk.personcode = t.personcode and i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
            dto.addSubQuery(subQueryNombrePersona);
        // The centre name is the catalog description of the institution pair stored on the
        // document's TarmCentroControl.
        SubQuery subQueryCentroControl = new SubQuery("TgeneCatalogDetail", "description", "nombrecentro", ""
                + "i.pk.catalog = (select nombreinstitucion from TarmCentroControl tac where tac.pk = t.centrocontrol) "
                + "and i.pk.catalogcode = (select nombreinstitucioncodigo from TarmCentroControl tac where tac.pk = t.centrocontrol)");
            dto.addSubQuery(subQueryCentroControl);
        return dto;
    }    
    
    @Override
    protected void querydatabase() {
        try {
            // Dates are written as yyyy-MM-dd text inside the SQL filter.
            final SimpleDateFormat vDate = new SimpleDateFormat("yyyy-MM-dd");
            
            final HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            Date fechaActual = new Date();
            final DtoQuery dto = getDtoQuery();
            
            // The message is shown but the query still runs. With the cut-off before today, the
            // BETWEEN bounds are reversed and SQL matches no row.
            if(fechavencimiento.before(fechaActual))
                MessageHelper.setMessageError("El valor hace referencia al número de dias que queda para que el permiso caduque y debe ser mayor o igual a 0");
            
            final Filter filter = new Filter();
            // Keeps documents in state 'APR' whose expiration is set, lies between today and the
            // cut-off inclusive, and that have no suspension path. With the default settings this
            // spans today through five days ahead.
            String filtro = String.format("t.estado = 'APR' and t.fechaexpiracion is not null AND (t.fechaexpiracion between '%s' and '%s') and t.pathSuspencion is null"
                    ,vDate.format(fechaActual)
                    ,vDate.format(fechavencimiento));
            
                // For an administrator a province with no jurisdiction row adds no centre condition,
                // so the list then covers every centre; any other user with no centre sees nothing.
                TarmCentroControlJur centroControlJurisdiccion = "TODOS".equals(jurisdiccion) ? null : TarmCentroControlJurController.findxProvincia(jurisdiccion);
                if (centroControlJurisdiccion != null) {
                    filtro = String.format("%s and t.centrocontrol='%s'", filtro, centroControlJurisdiccion.getCcentrocontrol());
                } else if (!administrador) {
                    filtro = String.format("%s and 1 = 0", filtro);
                }                    
            
            filter.setSql(filtro);
            dto.addFiltro(filter);

            // Results are sorted by expiration, so the permits closest to expiring come first.
            dto.setOrderby("t.fechaexpiracion");

            // The DtoQuery is registered under beanalias, and the response is read back under the
            // same key below.
            mtables.put(beanalias, dto);

            final Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            final Response resp = callerhelper.executeQuery(request);

            // Response code "0" means success. Any other code clears the list and shows the
            // response's message instead of keeping stale rows.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmDocumentoHabilitante>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmDocumentoHabilitante>) resp.get(beanalias);
                // postQuery receives the new list so the inherited paging state matches it.
                super.postQuery(lrecord);
            }

        } catch (Throwable e) { 
            MessageHelper.setMessageError(e);
        }
    }
        
    /**
     * Builds an xlsx report covering the same date window as the list, from today to
     * fechavencimiento, with a centre filter derived from jurisdiccion.
     */
    public void generarReportePermisosVencerse(){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String path = "armas/reports/reportePermisosVencidos";
            // The file name ends with the cut-off formatted as dd/MM/yyyy.
            String filename = String.format("Permisos-caducarse-%s",sdf.format(fechavencimiento));
            TsafeUserDetail tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            //LOGOS DE CADA LADO DEL PDF
            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            // The centre name printed in the header comes from the user's own address, not from
            // the selected jurisdiction.
            parameters.put("centroControl", obtenerCentroControl());
            Date fechaActual = new Date();
            parameters.put("fechaInicio", String.format("%s", sdf.format(fechaActual)));
            parameters.put("fechaFin", String.format("%s", sdf.format(fechavencimiento)));
            String filtro = "";
            // jurisdiccion is null for administrators who chose nothing; it has no jurisdiction row,
            // so, as with TODOS, every centre is listed. Any other user with no centre gets nothing.
            TarmCentroControlJur jurCentroControl = TarmCentroControlJurController.findxProvincia(jurisdiccion);
            if (jurCentroControl != null && !jurisdiccion.trim().endsWith("TODOS")) {
                 filtro = String.format("and t.ccentrocontrol='%s'", jurCentroControl.getCcentrocontrol());
            } else if (!administrador) {
                 filtro = "and 1 = 0";
            }
           
            parameters.put("filtro", filtro);
            parameters.put("idCentroControl", jurCentroControl == null || jurisdiccion.trim().equals("TODOS") ? null : jurCentroControl.getCcentrocontrol());
            // The report receives the user code, not the person's name.
            parameters.put("usuario", tsafeUserDetailUsuario.getPk().getUsercode());                                            
            // The format is fixed to xlsx here, independent of any format chosen in the view.
            String format = "xlsx"; 
            try {
                // Report failures are caught separately from the parameter-building errors handled
                // below, and both end as an error message.
                reportController.executeXls(path, parameters, format, filename, getLoginController());
            } catch (Exception ex) {            
                MessageHelper.setMessageError(ex);
            }                
            
        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        } 
    }

    /**
     * Returns the institution name of the user's own centre, or an empty string when the user has
     * no principal address, no province or no jurisdiction row for it.
     */
    private String obtenerCentroControl() throws Exception{
        TsafeUserDetail tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");        
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
        if(tcustPersonAddres != null && tcustPersonAddres.getProvincecode() != null){
            TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
            if (centroControlJur == null) {
                return "";
            }
            // The centre found for the province supplies the institution catalog/code pair whose
            // description is returned.
            TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
            return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
        }
        return "";
    }
    

    public Integer getNumeroDiasCaducarseSumar() {
        return numeroDiasCaducarseSumar;
    }

    /**
     * Only affects a later init; the current cut-off date keeps its value.
     */
    public void setNumeroDiasCaducarseSumar(Integer numeroDiasCaducarseSumar) {
        this.numeroDiasCaducarseSumar = numeroDiasCaducarseSumar;
    }
    
    public Date getFechavencimiento() {
        return fechavencimiento;
    }

    /**
     * The view sets the cut-off directly; the next querydatabase or report run uses the new value.
     */
    public void setFechavencimiento(Date fechavencimiento) {
        this.fechavencimiento = fechavencimiento;
    }

    public String getJurisdiccion() {
        return jurisdiccion;
    }

    public void setJurisdiccion(String jurisdiccion) {
        this.jurisdiccion = jurisdiccion;
    }

    public List<TgeneProvince> getLjurisdicciones() {
        return ljurisdicciones;
    }

    public void setLjurisdicciones(List<TgeneProvince> ljurisdicciones) {
        this.ljurisdicciones = ljurisdicciones;
    }

    public boolean isAdministrador() {
        return administrador;
    }

    public void setAdministrador(boolean administrador) {
        this.administrador = administrador;
    }

        public ReportController getReportController() {
            return reportController;
        }

        public void setReportController(ReportController reportController) {
            this.reportController = reportController;
        }
                                                                                      
}
