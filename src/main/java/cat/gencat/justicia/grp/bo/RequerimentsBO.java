/*
 * Queries and updates requirements for batch processes: sending pending procedures, finding
 * requirements to cease by expired dates, SIRAJ correspondence, SSE signature checks and mass
 * archiving or cancellation. Lookups go through Hibernate, ParametresBO supplies numeric limits
 * and the SSE stub reports signature states. Mass archiving takes two steps:
 * obtenirRequerimentsArxivamentAnulacio builds a positional array, and altaArxivamentAnulacio
 * turns it into audit rows under one execution id. Several existence checks share one helper that
 * reads a single Long from a count query.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.co.HelperRetorn;
import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbarxivamentAnulacio;
import cat.gencat.justicia.grp.model.ext.GrptbcorrespondenciesSiraj;
import cat.gencat.justicia.grp.model.ext.GrptbitineracionsAutomatiques;
import cat.gencat.justicia.grp.model.ext.GrptbreqsPendentsCessarT2;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.Grptbsignatures;
import cat.gencat.justicia.grp.model.ext.GrpvwtramitsPendentsEnviar;
import cat.gencat.justicia.grp.stubs.SseStub;

import es.tsystems.common.model.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Requeriments: consultes dels processos, correspondències amb el SIRAJ i arxivament o anul·lació massius.
 */
@SuppressWarnings("unchecked")
public class RequerimentsBO extends HibernateDaoSupport {

	@Autowired
	private ParametresBO parametresBO;
	@Autowired
	private SseStub sse;

	public Grptbrequeriments obtenirRequeriment(long idRequeriment) {
		return getHibernateTemplate().get(Grptbrequeriments.class, idRequeriment);
	}

	/** Les correspondències del SIRAJ amb els requeriments de GRP: identificador, requeriment, estat i observació. */
	public List obtenirCorrespondenciesSIRAJ() {
		return getHibernateTemplate().find("select c.identificadorSiraj, c.idRequeriment, c.estat, c.observacio from GrptbcorrespondenciesSiraj c order by c.identificadorSiraj");
	}

	public String actualitzarEstatCorrespendeciaSIRAJ(String identificadorSiraj, String estat, String observacio) {
		// A missing identifier is reported in the returned text instead of by an exception, so
		// callers read the outcome from the string.
		GrptbcorrespondenciesSiraj correspondencia = getHibernateTemplate().get(GrptbcorrespondenciesSiraj.class, identificadorSiraj);
		if (correspondencia == null) {
			return "No existeix la correspondència SIRAJ " + identificadorSiraj;
		}
		correspondencia.setEstat(estat);
		correspondencia.setObservacio(observacio);
		getHibernateTemplate().update(correspondencia);
		return "Correspondència SIRAJ " + identificadorSiraj + " actualitzada";
	}

	/** Si el requeriment té identificador de Temis. */
	public boolean existeixReqTemis(long idRequeriment) {
		// The id must exist: HibernateTemplate.get returns null for a missing row, and this call
		// then throws NullPointerException.
		return obtenirRequeriment(idRequeriment).getIdRequerimentTemis() != null;
	}

	/**
	 * Els tràmits pendents d'enviar, urgents i no urgents, amb els màxims d'enviaments (MAXIM_MOSSOS, MAXIM_GLOBAL).
	 * codiRetorn: 0 quan n'hi ha, 1 quan no n'hi ha cap, 2 quan la consulta falla.
	 */
	public Map<String, Object> consultaRequerimentsEnviarComunicacions() {
		Map<String, Object> retorn = new HashMap<String, Object>();
		try {
			List<GrpvwtramitsPendentsEnviar> urgents = getHibernateTemplate().find("from GrpvwtramitsPendentsEnviar v where v.indUrgent = ? order by v.idTramitReq", "S");
			List<GrpvwtramitsPendentsEnviar> noUrgents = getHibernateTemplate().find(
					"from GrpvwtramitsPendentsEnviar v where v.indUrgent is null or v.indUrgent <> ? order by v.idTramitReq", "S");
			// For example, no urgent rows and three non-urgent ones give code 0, and both lists
			// empty give 1.
			retorn.put("codiRetorn", urgents.isEmpty() && noUrgents.isEmpty() ? 1 : 0);
			retorn.put("itUrgents", urgents.iterator());
			retorn.put("itNoUrgents", noUrgents.iterator());
			// A non-numeric parameter makes Integer.valueOf throw NumberFormatException, a
			// RuntimeException, so the code becomes 2. Keys already put stay in the map.
			retorn.put("maximMossos", Integer.valueOf(this.parametresBO.obtenirDetall("MAXIM_MOSSOS").getValorParam()));
			retorn.put("maximGlobal", Integer.valueOf(this.parametresBO.obtenirDetall("MAXIM_GLOBAL").getValorParam()));
		} catch (RuntimeException e) {
			LogUtil.error(this, e);
			retorn.put("codiRetorn", 2);
		}
		return retorn;
	}

	public List<Grptbrequeriments> obtenirRequerimentsCessamentDataCaducitat() {
		return requerimentsACessar("r.dataCaducitat < ?", avui());
	}

	public List<Grptbrequeriments> obtenirRequerimentsCessamentDataPrivacio() {
		return requerimentsACessar("r.dataPrivacio < ?", avui());
	}

	public List<Grptbrequeriments> obtenirRequerimentsCessamentDataFiMesures() {
		return requerimentsACessar("r.dataFiMesures < ?", avui());
	}

	/** Els de data de citació passada que no tenen l'indicador de següent dia hàbil. */
	public List<Grptbrequeriments> obtenirRequerimentsCessamentDataFiCitacio() {
		return requerimentsACessar("r.dataFiCitacio < ? and (r.indSeguentDiaHabil is null or r.indSeguentDiaHabil <> ?)", avui(), "S");
	}

	/** Els requeriments no anul·lats ("2") ni cessats ("6") que compleixen la condició. */
	private List<Grptbrequeriments> requerimentsACessar(String condicio, Object... valors) {
		// The array grows by two slots so that "2" and "6" follow the condition's own values,
		// matching the placeholder order. For example, [today, "S"] becomes [today, "S", "2",
		// "6"].
		Object[] parametres = Arrays.copyOf(valors, valors.length + 2);
		parametres[valors.length] = "2";
		parametres[valors.length + 1] = "6";
		return getHibernateTemplate().find("from Grptbrequeriments r where " + condicio
				+ " and r.grptbestatRequeriments.idEstatRequeriment not in (?, ?) order by r.idRequeriment", parametres);
	}

	/**
	 * Midnight today in the default time zone, so "< today" selects only dates strictly before
	 * today, and a date falling today is not yet expired.
	 */
	private static Date avui() {
		Calendar avui = Calendar.getInstance();
		avui.set(Calendar.HOUR_OF_DAY, 0);
		avui.set(Calendar.MINUTE, 0);
		avui.set(Calendar.SECOND, 0);
		avui.set(Calendar.MILLISECOND, 0);
		return avui.getTime();
	}

	/** Les dates del requeriment que han passat: "dataPriv", "dataCad", "dataMesuresExp" i "dataFiCitacio" (sense següent dia hàbil). */
	public HashMap<String, Integer> reevaluarCessarRequeriment(Long idRequeriment) {
		// This throws NullPointerException for an id with no row. The checks below use the same
		// midnight cut-off as the cessation queries, so both agree on which dates have passed.
		Grptbrequeriments req = obtenirRequeriment(idRequeriment);
		Date avui = avui();
		HashMap<String, Integer> retorn = new HashMap<String, Integer>();
		if (req.getDataPrivacio() != null && req.getDataPrivacio().before(avui)) {
			retorn.put("dataPriv", 1);
		}
		if (req.getDataCaducitat() != null && req.getDataCaducitat().before(avui)) {
			retorn.put("dataCad", 1);
		}
		if (req.getDataFiMesures() != null && req.getDataFiMesures().before(avui)) {
			retorn.put("dataMesuresExp", 1);
		}
		// Setting the indicator to "S" keeps a past citation date from counting, as in
		// obtenirRequerimentsCessamentDataFiCitacio.
		if (req.getDataFiCitacio() != null && req.getDataFiCitacio().before(avui) && !"S".equals(req.getIndSeguentDiaHabil())) {
			retorn.put("dataFiCitacio", 1);
		}
		return retorn;
	}

	public List<GrptbreqsPendentsCessarT2> obtenirRequerimentsPendentsCessarT2() {
		return getHibernateTemplate().find("from GrptbreqsPendentsCessarT2 p order by p.idRequeriment");
	}

	/** Programa una itineració automàtica del procediment d'origen del requeriment, perquè Temis la torni a fer. */
	public void altaReitineracio(ItineracioRequeriments itineracioRequeriments, HelperRetorn retorn) {
		Grptbrequeriments origen = itineracioRequeriments.getRequerimentOrigen();
		GrptbitineracionsAutomatiques itineracio = new GrptbitineracionsAutomatiques();
		// The retry count starts at zero, and the description takes the error text from the failed
		// itineration.
		itineracio.setNumReintents(0L);
		itineracio.setDescItineracio(retorn.getDescError());
		itineracio.setIdUnitatProc(origen.getIdUnitat());
		itineracio.setCodiProcedimentProc(origen.getCodiProcediment());
		itineracio.setNumProcedimentProc(origen.getNumProcediment());
		itineracio.setAnyProcedimentProc(origen.getAnyProcediment());
		itineracio.setCodiTipusUnitatFunProc(origen.getCodiTipusUnitatFun());
		// The procedure fields come from the origin requirement, while the jurisdiction comes from
		// the current requirement.
		itineracio.setCodiAmbitJurisProc(itineracioRequeriments.getGrptbrequeriments().getCodiAmbitJuris());
		getHibernateTemplate().save(itineracio);
	}

	/** Tràmits enviats ("8") d'un requeriment que ha quedat pendent ("1"). */
	public boolean existeixTramitsEstatErroni() {
		return existeix("select count(t) from GrptbtramitsRequeriments t where t.grptbestatsTramits.idEstatTramit = ? and t.grptbrequeriments.grptbestatRequeriments.idEstatRequeriment = ?", "8", "1");
	}

	private boolean existeix(String hqlCount, Object... valors) {
		// A count query returns one Long row, so the result is true exactly when at least one row
		// matches.
		return ((Long) getHibernateTemplate().find(hqlCount, valors).get(0)) > 0;
	}

	public boolean existeixReqSignatsPendentsEnviar() {
		return existeix("select count(r) from Grptbrequeriments r where r.grptbestatRequeriments.idEstatRequeriment = ?", "12");
	}

	/** Requeriments actius (no anul·lats, resolts ni cessats) sense id de Temis. */
	public boolean existeixRequerimentsSenseCorrespondenciaTemis() {
		return existeix("select count(r) from Grptbrequeriments r where r.idRequerimentTemis is null and r.grptbestatRequeriments.idEstatRequeriment not in (?, ?, ?)", "2", "3", "6");
	}

	public boolean existeixRequerimentsItineratsSenseCorrespondenciaTemis() {
		return existeix("select count(x) from GrptbrequerimentsXItineracio x where x.grptbrequeriments.idRequerimentTemis is null");
	}

	/** Compara les signatures pendents ("P") de GRP amb l'estat de SSE: 1 quan SSE les coneix totes; les signades passen a "S". */
	public int validacioAutomaticaSSE() {
		// The result starts at 1 and drops to 0 when any request has no known SSE state. The loop
		// still goes on, so signed requests are marked even then, and other states are left
		// untouched.
		int retorn = 1;
		for (Grptbsignatures signatura : (List<Grptbsignatures>) getHibernateTemplate().find(
				"from Grptbsignatures s where s.idPeticioSse is not null and s.grptbsolicitudsSignatura.estatSolicitud = ?", "P")) {
			String estat = this.sse.estat(signatura.getIdPeticioSse());
			if (estat == null) {
				retorn = 0;
			} else if ("SIGNADA".equals(estat)) {
				signatura.getGrptbsolicitudsSignatura().setEstatSolicitud("S");
				getHibernateTemplate().update(signatura.getGrptbsolicitudsSignatura());
			}
		}
		return retorn;
	}

	/**
	 * Els requeriments donats d'alta entre les dues dates (dd/MM/yyyy, ambdues incloses), del tipus i la unitat si es donen:
	 * {resolts ("3") a arxivar, iniciats (encara actius) a anul·lar, codiUsuari, id de la nova execució}.
	 */
	public Object[] obtenirRequerimentsArxivamentAnulacio(String dataInici, String dataFi, boolean indReqResolt, boolean indReqIniciat, String idTipusReq, String unitat, String codiUsuari) {
		List<Grptbrequeriments> resolts = new ArrayList<Grptbrequeriments>();
		List<Grptbrequeriments> iniciats = new ArrayList<Grptbrequeriments>();
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			List<String> noms = new ArrayList<String>(Arrays.asList("inici", "fi", "estats"));
			// The end date moves forward 24 hours and is compared with "<", so the whole final day
			// is included. The states list must stay at index 2 because it is replaced further
			// down.
			List<Object> valors = new ArrayList<Object>(Arrays.asList(format.parse(dataInici), new Date(format.parse(dataFi).getTime() + 24L * 60 * 60 * 1000), Arrays.asList("3")));
			StringBuilder hql = new StringBuilder("from Grptbrequeriments r where r.dataAlta >= :inici and r.dataAlta < :fi and r.grptbestatRequeriments.idEstatRequeriment in (:estats)");
			if (idTipusReq != null && idTipusReq.length() > 0) {
				hql.append(" and r.idTipusRequeriment = :tipus");
				noms.add("tipus");
				// A non-numeric type or unit throws NumberFormatException, which is not caught
				// here, unlike ParseException.
				valors.add(Short.valueOf(idTipusReq));
			}
			if (unitat != null && unitat.length() > 0) {
				hql.append(" and r.idUnitat = :unitat");
				noms.add("unitat");
				valors.add(Integer.valueOf(unitat));
			}
			hql.append(" order by r.idRequeriment");
			if (indReqResolt) {
				resolts = getHibernateTemplate().findByNamedParam(hql.toString(), noms.toArray(new String[0]), valors.toArray());
			}
			// The same query and parameters are reused, with only the states swapped for the
			// active ones. The swap happens even when no initiated requirements are requested.
			valors.set(2, Arrays.asList("1", "4", "8", "11", "12"));
			if (indReqIniciat) {
				iniciats = getHibernateTemplate().findByNamedParam(hql.toString(), noms.toArray(new String[0]), valors.toArray());
			}
		} catch (ParseException e) {
			throw new IllegalArgumentException("Data incorrecta: " + dataInici + " - " + dataFi, e);
		}
		List<Long> maxim = getHibernateTemplate().find("select max(a.idExecucio) from GrptbarxivamentAnulacio a");
		// The next execution id is the current maximum plus one, or 1 when the table is empty. The
		// array order (resolved, initiated, user, id) is the layout altaArxivamentAnulacio reads.
		return new Object[] {resolts, iniciats, codiUsuari, maxim.get(0) == null ? 1L : maxim.get(0) + 1L};
	}

	/** Registra l'execució: els requeriments resolts amb l'acció "AR" (arxivar) i els iniciats amb "AN" (anul·lar). */
	public List<GrptbarxivamentAnulacio> altaArxivamentAnulacio(Object[] requeriments) {
		List<GrptbarxivamentAnulacio> retorn = new ArrayList<GrptbarxivamentAnulacio>();
		// Index 0 holds the resolved list, which becomes "AR", and index 1 the initiated list,
		// which becomes "AN". Every row shares the user at index 2 and the execution id at index
		// 3.
		for (int i = 0; i < 2; i++) {
			for (Grptbrequeriments req : (List<Grptbrequeriments>) requeriments[i]) {
				GrptbarxivamentAnulacio fila = new GrptbarxivamentAnulacio();
				fila.setIdExecucio((Long) requeriments[3]);
				fila.setIdRequeriment(req.getIdRequeriment());
				fila.setAccio(i == 0 ? "AR" : "AN");
				fila.setCodiUsuari((String) requeriments[2]);
				getHibernateTemplate().save(fila);
				retorn.add(fila);
			}
		}
		return retorn;
	}

	public void modificarArxivamentAnulacio(GrptbarxivamentAnulacio arxivamentAnulacio) {
		getHibernateTemplate().update(arxivamentAnulacio);
	}
}
