/*
 * Queries and saves the records that link a request to a procedure. The query step enriches each
 * row with catalog descriptions and the applicant's identity. querydatabase builds one DtoQuery
 * keyed by beanalias: it sorts by descending pk, can add a raw SQL fragment held in the "tramites"
 * field, and attaches six subqueries. It runs through callerhelper and keeps both the list and its
 * first row as record. save sends the current record back through the same helper. The static
 * finders each build a throwaway instance and call init, then set the page size and filters and
 * run querydatabase. They return null on an empty result or on any error, and findTramites first
 * resolves the user's control centre.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.context.FacesContext;

public class TarmSolicitudTramiteController extends AbstractController<TarmSolicitudTramite> {

	private static final long serialVersionUID = 3067036498159997318L;
	/**
	 * Each instance keeps its own, so that one user's finder does not see another's centre.
	 * obtenerCentroControl overwrites them and findTramites reads them.
	 */
	private TsafeUserDetail tsafeUserDetailUsuario = null;
	private TarmCentroControl centroControl = null;

	/** constructor */
	protected TarmSolicitudTramiteController() throws Exception
	{
		super(TarmSolicitudTramite.class);
	}

	/**
	 * Filters are cleared right after the initial query, so any filter present at that point does
	 * not carry into later searches from the page.
	 */
	@PostConstruct
	private void postconstruct()
	{
		this.init();

		/** para controllers q necesitan q al ingresar se ejecute el query */
		super.startQuery();
		super.getMfilters().clear();
	}

	/**
	 * The static finders call this directly, because instances they create with new get no
	 * container lifecycle. beanalias keys the query map, the save map and the response lookup
	 * alike.
	 */
	private void init()
	{
		try {
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias = "TARMSOLICITUDTRAMITECONTROLLER";
			tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			centroControl = new TarmCentroControl();
			this.create();
		}
		catch (Exception e)
		{
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase()
	{
		try
		{
			DtoQuery dto = super.getDtoQuery(true);
			
			// With rows sorted this way, finders that return record give the row with the highest
			// pk when several match.
			dto.setOrderby("t.pk desc");
			
			// Seteamos el query adicional para cargar los filtros
			Filter f = new Filter();
			// Only findTramites sets this field in this code; its text is added verbatim as an SQL
			// filter.
			if(this.getMfields().get("tramites") != null)
			{
				f.setSql(this.getMfields().get("tramites").toString());
				dto.addFiltro(f);
			}
			
			/** Descripcion del tipo */
			SubQuery subqueryTipo = new SubQuery("TgeneCatalogDetail", "description", "tipotramitedesc", "i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.tipoautorizacioncodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(subqueryTipo);
			
			/** Descripcion de la categoria */
			SubQuery subqueryCategoria = new SubQuery("TgeneCatalogDetail", "description", "categoriadesc", "i.pk.catalog = (select a.categoria from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.categoriacodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(subqueryCategoria);
			
			/** Descripcion del uso */
			SubQuery subqueryUso = new SubQuery("TgeneCatalogDetail", "description", "usodesc", "i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.usoactividadcodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(subqueryUso);
			
			/** Cedula del solicitante */
			SubQuery subqueryCedula = new SubQuery("TcustPersonDetail", "identification", "cedula", "i.pk.personcode = (select a.personcode from TarmSolicitud a where a.pk = t.pk.csolicitud) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(subqueryCedula);
			
			/** Nombre del solicitante */
			SubQuery subqueryNombre = new SubQuery("TcustPersonDetail", "name", "nombre", "i.pk.personcode = (select a.personcode from TarmSolicitud a where a.pk = t.pk.csolicitud) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(subqueryNombre);
			
			/** Codigo de persona del solicitante */
			SubQuery subqueryPersonCode = new SubQuery("TcustPersonDetail", "pk.personcode", "personcode", "i.pk.personcode = (select a.personcode from TarmSolicitud a where a.pk = t.pk.csolicitud) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(subqueryPersonCode);

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" empties the list, and record keeps its previous
			// value.
			if (resp.getResponseCode().compareTo("0") != 0)
			{
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			}
			else
			{
				// record is replaced only when at least one row came back. That is why callers
				// test lrecord rather than record.
				lrecord = (List<TarmSolicitudTramite>) resp.get(this.beanalias);
				if (!lrecord.isEmpty())
					this.record = lrecord.get(0);

				super.postQuery(lrecord);
			}

		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
		}

	}
	
	/**
	 * Changes only the in-memory record; nothing is stored until save runs.
	 */
	public void cambiarEstado(String estadoTramite, String estadoTramiteCodigo)
	{
		record.setEstadotramite(estadoTramite);
		record.setEstadotramitecodigo(estadoTramiteCodigo);
	}

	@Override
	public void save()
	{
		try
		{
			this.update();

			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<>();
			Request request = callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = callerhelper.executeSave(request);
			// On success postCommit runs before the info message. On failure only the error is
			// shown, and record keeps the new state values.
			if (resp.getResponseCode().compareTo("0") == 0)
			{
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}
			else
			{
				MessageHelper.setMessageError(resp);
			}
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Returns null when the user has no principal address, or the province no jurisdiction row. In
	 * that case centroControl is left unchanged.
	 */
	private String obtenerCentroControl() throws Exception
	{
		tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
				
		TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
		if(tcustPersonAddres == null)
			return null;
		
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
		if(centroControlJur == null)
			return null;
		
		// centroControl is replaced before the description lookup, so it already holds the new
		// centre even if that lookup throws.
		centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());		
		return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
	}
	
	public static TarmSolicitudTramite findPorCtramite(String ctramite)
	{
		try
		{
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			// Set after init, because init resets the page size to 15.
			cc.recperpage = 300;
			cc.addFilter("pk.ctramite", ctramite);			
			cc.querydatabase();
			// init's create leaves a blank record when no row comes back, so the list tells.
			if (cc.lrecord.isEmpty())
				return null;

			return cc.record;
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * Same filter as findPorCtramite, but returns every row up to 300. An empty result gives null
	 * rather than an empty list.
	 */
	public static List<TarmSolicitudTramite> findPorCodigoTramite(String ctramite)
	{
		try
		{
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.ctramite", ctramite);			
			cc.querydatabase();
			if (cc.lrecord.isEmpty())
				return null;

			return cc.lrecord;
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	public static TarmSolicitudTramite findPorCSolicitud(String csolicitud)
	{
		try
		{
			// A null or empty key returns null without running any query.
			if(csolicitud == null || csolicitud.isEmpty())
				return null;
			
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.csolicitud", csolicitud);
			cc.querydatabase();
			if (cc.lrecord.isEmpty())
				return null;

			return cc.record;
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * Filters on both parts of the pk, so at most the row for that request-and-procedure pair is
	 * expected.
	 */
	public static TarmSolicitudTramite findPorCSolicitudYCTramite(String csolicitud, String ctramite)
	{
		try
		{
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.csolicitud", csolicitud);
			cc.addFilter("pk.ctramite", ctramite);
			cc.querydatabase();
			if (cc.lrecord.isEmpty())
				return null;

			return cc.record;
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * Filters on numerotramite rather than a pk column; with duplicates, the highest pk wins.
	 */
	public static TarmSolicitudTramite findByNumTramite(String numerotramite)
	{
		try
		{
			if(numerotramite == null || numerotramite.isEmpty())
				return null;
			
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("numerotramite", numerotramite);
			cc.querydatabase();
			if (cc.lrecord.isEmpty())
				return null;

			return cc.record;
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * The very large page size lets all matching rows come back in one query. Any exception,
	 * including one from the centre lookup, yields null.
	 */
	public static List<TarmSolicitudTramite> findTramites()
	{
		try
		{
			TarmSolicitudTramiteController cc = new TarmSolicitudTramiteController();
			cc.init();
			cc.recperpage = 30000000;
			
			// Must run before the filter is built, because the filter reads centroControl's pk
			// from the field it sets. The returned description is ignored.
			cc.obtenerCentroControl();
			// The fragment keeps procedures with tipoautorizacion '1' and categoria '14' in state
			// APB or FIN. It also requires a request at the user's centre, a habilitating document
			// in state APR, and at least one linked arm whose lote is null. If
			// obtenerCentroControl returned early, the pk comes from the blank centre set in init.
			cc.addField("tramites", " ctramite in (select b.pk from TarmTramite b where b.tipoautorizacion = '1' and b.categoria = '14') and estadotramite in ('APB','FIN') and csolicitud in (select a.pk from TarmSolicitud a where a.ccentrocontrol = '" + cc.centroControl.getPk() + "') and csolicitud in (select d.csolicitud from TarmDocumentoHabilitante d where d.estado = 'APR' )" +
					"  AND EXISTS(SELECT arm FROM TarmSolicitudArmas solarm, TarmArmas arm WHERE solarm.pk.csolicitud = t.pk.csolicitud AND solarm.pk.carma = arm.pk AND arm.lote is null)");
			cc.querydatabase();
			if (cc.lrecord.isEmpty())
				return null;

			return cc.lrecord;
		}
		catch (Throwable e)
		{
			MessageHelper.setMessageError(e);
			return null;
		}
	}
}
