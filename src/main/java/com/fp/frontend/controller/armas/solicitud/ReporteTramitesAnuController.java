/*
 * Collects the criteria for a report of cancelled and finished procedures (control centre, status,
 * date range, output format) and hands them to the injected report controller as a parameter map.
 * After injection, postconstruct runs init and then startQuery. init reads the logged-in user from
 * the session, loads every control centre for the page's choice list, and resolves the user's own
 * centre and its institution description. generateReport later reads the fields the page has set,
 * along with the institution description kept from init. querydatabase and save do nothing, so
 * this bean only drives report output.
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
public class ReporteTramitesAnuController extends AbstractController<AbstractDataTransport> {

	private String						idCentroControl;
	private List<TarmCentroControl>		centroControlList;
	private String						idEstado;
	private Date						fechaInicio;
	private Date						fechaFin;
	private String						format			= "pdf";
	private TsafeUserDetail				userDetail;
	private List<TgeneCatalogDetail>	lEstados;

	/**
	 * Injected by JSF from the bean named reportController; generateReport depends on it being
	 * present.
	 */
	@ManagedProperty("#{reportController}")
	private ReportController			reportController;
	private TarmCentroControl			centroControl	= new TarmCentroControl();
	/**
	 * Sent to the report as "unidadmilitar"; it stays empty if the lookup chain in init fails
	 * before the last step.
	 */
	private String						institucionCentroControl = "";
	

	public ReporteTramitesAnuController() throws Exception
	{
		super(AbstractDataTransport.class);
	}

	/**
	 * init must run first, because it sets beanalias and recperpage, which startQuery can use.
	 */
	@PostConstruct
	private void postconstruct()
	{
		this.init();
		super.startQuery();
	}

	@Override
	public void postCommit(Response response) throws Exception
	{
		super.postCommitGeneric(response, this.beanalias);
	}

	@Override
	protected void querydatabase()
	{
		
	}

	private void init()
	{
		// Any failure while loading centres or resolving the user's centre becomes a faces error
		// message, so the view still opens with whatever was set before the failure.
		try {
			userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			recperpage = 10000;
			beanalias = "RPTRAMITESANU";
			centroControlList = CentroControlArmasController.findAll();

			obtenerCentroControl();
		}
		catch (Exception e)
		{
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Follows person code to principal address, then province, jurisdiction row, centre, and
	 * finally the catalog entry that names the institution. No step checks for null, so a missing
	 * link raises an exception that init catches.
	 */
	private void obtenerCentroControl() throws Exception
	{
		TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		
		TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
		
		centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());		
		institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
	}

	public void generateReport()
	{
		Calendar fechaActualCldr = Calendar.getInstance();
		String path = "armas/reports/ReporteTramites";
		String filename = "ReporteTramitesAnuladoFinalizado";
		String nombreUsuario = "";
		HashMap<String, Object> parameters = new HashMap<>();

		// The name is looked up only when the session user has a person code; otherwise the report
		// shows an empty user.
		if (userDetail.getPk().getPersoncode() != null) {
			nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
		} 
		else {
			nombreUsuario = "";
		}
		
		parameters.put("pathLogoIzquierda",		"repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha",		"repo:/maia/1/image/selloarmas");		
		parameters.put("unidadmilitar",			institucionCentroControl);
		parameters.put("lugarFecha", Utilidades.armarFormatoFechaConHora(fechaActualCldr));
		parameters.put("usuario",				nombreUsuario);
				
		if (!idCentroControl.equals("TODOS")) {
			parameters.put("idCentroControl",	idCentroControl);
		}
		
		if (!idEstado.equals("TODOS")) {
			parameters.put("estadotramite",		String.format("'%s'",idEstado.replace("'", "''")));
		} 
		else {
			parameters.put("estadotramite",		"'ANU','FIN'");
		}

		// A missing date is put in the map as null rather than left out; a date that is set is
		// formatted without its time.
		parameters.put("fechaInicio", (fechaInicio == null) ? null : Utilidades.armarFormatoFechaSinHora(fechaInicio));
		parameters.put("fechaFin", (fechaFin == null) ? null : Utilidades.armarFormatoFechaSinHora(fechaFin));
	
		try {
			
			// The report path, filename and user-chosen format all go to executeXls, whatever the
			// format is. Errors are shown as faces messages, not rethrown.
			reportController.executeXls(path, parameters, format, filename, getLoginController());
		} 
		catch (Exception ex) {	MessageHelper.setMessageError(ex); }
	}

	@Override
	public void save()
	{

	}

	// getters & setters
	public String getIdCentroControl()
	{
		return this.idCentroControl;
	}

	public void setIdCentroControl(String idCentroControl)
	{
		this.idCentroControl = idCentroControl;
	}

	public List<TarmCentroControl> getCentroControlList()
	{
		return this.centroControlList;
	}

	public void setCentroControlList(List<TarmCentroControl> centroControlList)
	{
		this.centroControlList = centroControlList;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public String getInstitucionCentroControl() {
		return institucionCentroControl;
	}

	public void setInstitucionCentroControl(String institucionCentroControl) {
		this.institucionCentroControl = institucionCentroControl;
	}

	public TsafeUserDetail getUserDetail()
	{
		return this.userDetail;
	}

	public void setUserDetail(TsafeUserDetail userDetail)
	{
		this.userDetail = userDetail;
	}

	public String getIdEstado()
	{
		return this.idEstado;
	}

	public void setIdEstado(String idEstado)
	{
		this.idEstado = idEstado;
	}

	public ReportController getReportController()
	{
		return this.reportController;
	}

	public void setReportController(ReportController reportController)
	{
		this.reportController = reportController;
	}

	public String getFormat()
	{
		return this.format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public Date getFechaFin()
	{
		return this.fechaFin;
	}

	public void setFechaFin(Date fechaFin)
	{
		this.fechaFin = fechaFin;
	}

	public Date getFechaInicio()
	{
		return this.fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio)
	{
		this.fechaInicio = fechaInicio;
	}

}
