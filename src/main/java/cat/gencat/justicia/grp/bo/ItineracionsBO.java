/*
 * Moves requirements between courts or procedures and undoes those moves.
 * realitzarItineracioReqFromWS saves the requirement's previous identifying fields in a
 * GrptbrequerimentsXItineracio row, copies the new fields onto the requirement and adds an "MD"
 * step in state "11". Other methods build the itinerary report PDF, attach it to a document row,
 * store it in Documentum, ask SSE for a signature and move the requirement's documents to a unit
 * folder. desferItineracio reverses a pending move, and the cancel, reject and Temis-rejection
 * entry points all go through it. Validation helpers answer with maps holding codiControl and
 * descError.
 */
package cat.gencat.justicia.grp.bo;

import static cat.gencat.justicia.grp.ejb.GRPComunicacionsEJBBean.CRIDA_INTERNA;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.co.HelperRetorn;
import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbestatRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbestatsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbitineracionsAutomatiques;
import cat.gencat.justicia.grp.model.ext.GrptbitineracionsLogs;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbrequerimentsXItineracio;
import cat.gencat.justicia.grp.model.ext.Grptbsignatures;
import cat.gencat.justicia.grp.model.ext.GrptbsolicitudsSignatura;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.ext.TraParatbparaProcediment;
import cat.gencat.justicia.grp.model.ext.TraParatbparaUnitat;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisDocument;
import cat.gencat.justicia.grp.stubs.DocumentumStub;
import cat.gencat.justicia.grp.stubs.SseStub;
import cat.gencat.justicia.grp.stubs.TemisStub;
import cat.gencat.justicia.grp.util.Constants;
import cat.gencat.justicia.mail.EJCATSimpleMail;

import es.tsystems.common.model.util.LogUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JREmptyDataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Itineracions de requeriments entre jutjats i procediments: l'itineració guarda les dades anteriors (GRPTBREQUERIMENTS_X_ITINERACIO),
 * actualitza el requeriment i hi afegeix el tràmit "MD" (itinerat pendent de signatura, "11"); el rebuig o l'anul·lació les restitueixen.
 */
@SuppressWarnings("unchecked")
public class ItineracionsBO extends HibernateDaoSupport {

	@Autowired
	private ParametresBO parametresBO;
	@Autowired
	private TramitsRequerimentsBO tramitsRequerimentsBO;
	@Autowired
	private HistoricRequerimentBO historicRequerimentBO;
	@Autowired
	private TemisBO temisBO;
	@Autowired
	private DocumentumStub documentum;
	@Autowired
	private SseStub sse;
	@Autowired
	private TemisStub temis;
	/**
	 * Compiled report, built on the first call to crearReportItineracio and reused by later calls
	 * on this instance.
	 */
	private JasperReport reportItineracio;

	public GrptbitineracionsLogs altaItineracionsLog(ItineracioRequeriments itineracioRequeriments, GrpRealitzarItineracioTemisDocument itineracioIn) {
		// Stores the XML text of the request document as the log's petition.
		return altaItineracionsLog(itineracioIn.xmlText());
	}

	public GrptbitineracionsLogs altaItineracionsLog(String peticio) {
		GrptbitineracionsLogs log = new GrptbitineracionsLogs();
		log.setPeticio(peticio);
		log.setDataPeticio(new Date());
		// The saved log object is returned, and later changes to it are written through
		// modificaItineracionsLog.
		getHibernateTemplate().save(log);
		return log;
	}

	public void modificaItineracionsLog(GrptbitineracionsLogs itineracioLog) {
		getHibernateTemplate().update(itineracioLog);
	}

	/**
	 * Shared shape of the validation answers: codiControl 1 means valid and a negative code names
	 * the failure, with descError null on success.
	 */
	private static Map<String, Object> resultat(int codiControl, String descError) {
		Map<String, Object> retorn = new HashMap<String, Object>();
		retorn.put("codiControl", codiControl);
		retorn.put("descError", descError);
		return retorn;
	}

	public Map<String, Object> validarDades(Grptbrequeriments requeriment, ItineracioRequeriments itineracioRequeriments) {
		// All five values must be non-null. Any missing one gives -2, without saying which one is
		// missing.
		boolean correctes = itineracioRequeriments.getIdRequerimentTemisAntic() != null && requeriment.getIdRequerimentTemis() != null
				&& requeriment.getCodiProcediment() != null && requeriment.getNumProcediment() != null && requeriment.getAnyProcediment() != null;
		return resultat(correctes ? 1 : -2, correctes ? null : "Falten dades obligatòries del requeriment");
	}

	/** Els codis d'e-jcat (codiTipusUnitatFun, codiAmbitJuris, codiProcediment) del tipus d'unitat i el procediment de Temis. */
	public Map<String, Object> realitzarParalelismes(String codiTipusUnitatFun, String codiProcediment) {
		TraParatbparaProcediment paralelisme = this.temisBO.obtenirParalelismeProcediment(codiTipusUnitatFun, codiProcediment);
		// A missing mapping row gives -3, with both inputs in the text. A row that is found adds
		// its three codes next to codiControl 1.
		if (paralelisme == null) {
			return resultat(-3, "No hi ha paral·lelisme pel procediment " + codiTipusUnitatFun + " " + codiProcediment);
		}
		Map<String, Object> retorn = resultat(1, null);
		retorn.put("codiTipusUnitatFun", paralelisme.getCodiTipusUnitatFun());
		retorn.put("codiAmbitJuris", paralelisme.getCodiAmbitJuris());
		retorn.put("codiProcediment", paralelisme.getCodiProcediment());
		return retorn;
	}

	/** Un requeriment pendent de signatura ("4", "11") o signat pendent d'enviar ("12") està bloquejat (-19). */
	public Map<String, Object> validarEstatRequeriment(String idEstatRequeriment) {
		// A null state is not in the list, so it counts as not locked and gives 1.
		boolean bloquejat = Arrays.asList("4", "11", "12").contains(idEstatRequeriment);
		return resultat(bloquejat ? -19 : 1, bloquejat ? "El requeriment està bloquejat per una signatura pendent" : null);
	}

	/**
	 * Fa la itineració: desa les dades anteriors (les de la itineració anul·lada, si n'hi ha), actualitza el requeriment i hi afegeix el
	 * tràmit "MD" itinerat pendent de signatura ("11").
	 */
	public HelperRetorn realitzarItineracioReqFromWS(ItineracioRequeriments itineracioRequeriments, Grptbrequeriments requerimentAntic, GrptbtramitsRequeriments tramitReq) {
		// A row kept from a cancelled itinerary is reused as it is, keeping the values recorded
		// earlier. Only when no such row exists are the current fields copied into a new snapshot.
		GrptbrequerimentsXItineracio anterior = itineracioRequeriments.getItineracioEsborrada();
		if (anterior == null) {
			anterior = new GrptbrequerimentsXItineracio();
			anterior.setIdRequerimentTemisAnt(requerimentAntic.getIdRequerimentTemis());
			anterior.setIdUnitatAnt(requerimentAntic.getIdUnitat());
			anterior.setCodiProcedimentAnt(requerimentAntic.getCodiProcediment());
			anterior.setNumProcedimentAnt(requerimentAntic.getNumProcediment());
			anterior.setAnyProcedimentAnt(requerimentAntic.getAnyProcediment());
			anterior.setSeccioAnt(requerimentAntic.getSeccio());
			anterior.setCodiTipusUnitatFunAnt(requerimentAntic.getCodiTipusUnitatFun());
			anterior.setCodiAmbitJurisAnt(requerimentAntic.getCodiAmbitJuris());
		}
		// The snapshot is saved before the requirement is overwritten, so desferItineracio can
		// restore these values later.
		anterior.setGrptbrequeriments(requerimentAntic);
		getHibernateTemplate().save(anterior);
		Grptbrequeriments nou = itineracioRequeriments.getGrptbrequeriments();
		requerimentAntic.setIdRequerimentTemis(nou.getIdRequerimentTemis());
		requerimentAntic.setIdUnitat(nou.getIdUnitat());
		requerimentAntic.setCodiProcediment(nou.getCodiProcediment());
		requerimentAntic.setNumProcediment(nou.getNumProcediment());
		requerimentAntic.setAnyProcediment(nou.getAnyProcediment());
		requerimentAntic.setSeccio(nou.getSeccio());
		requerimentAntic.setCodiTipusUnitatFun(nou.getCodiTipusUnitatFun());
		requerimentAntic.setCodiAmbitJuris(nou.getCodiAmbitJuris());
		// Both the requirement and the new step get state "11". While it holds,
		// validarEstatRequeriment reports the requirement as locked (-19).
		requerimentAntic.setGrptbestatRequeriments(getHibernateTemplate().get(GrptbestatRequeriments.class, "11"));
		getHibernateTemplate().update(requerimentAntic);
		// The step is added with no urgency flag and then marked as an itinerary step with "S".
		// desferItineracio's query uses that flag to skip itinerary steps that were cancelled.
		GrptbtramitsRequeriments tramit = this.tramitsRequerimentsBO.afegirTramit(requerimentAntic, "MD", null);
		tramit.setIndItineracio("S");
		tramit.setGrptbestatsTramits(getHibernateTemplate().get(GrptbestatsTramits.class, "11"));
		getHibernateTemplate().update(tramit);
		this.historicRequerimentBO.altaHistoric(requerimentAntic.getIdRequeriment(), tramit.getIdTramitReq(), "PRITINER", itineracioRequeriments.getCodiUsuariTemis(), "M", CRIDA_INTERNA, null);
		// The updated requirement and the new step are handed back through the itinerary object.
		// docRealitzarItineracioReqMoureDocs, realitzarItineracioReqGenerarNouDoc,
		// realitzarItineracioReqPujarDocs and realitzarItineracioReqEnviarSignatura read them from
		// there.
		itineracioRequeriments.setRequerimentGRP(requerimentAntic);
		itineracioRequeriments.setTramitsRequeriments(tramit);
		HelperRetorn retorn = new HelperRetorn();
		retorn.setCodiControl(1);
		return retorn;
	}

	/**
	 * Desfà la itineració pendent del requeriment: restitueix les dades anteriors, anul·la ("2") el tràmit "MD" i torna a fer últim
	 * el tràmit més nou que no sigui una itineració anul·lada. Retorna les dades anteriors, ja esborrades.
	 */
	private GrptbrequerimentsXItineracio desferItineracio(Grptbrequeriments req, GrptbtramitsRequeriments tramitMD, String codiUsuari) throws JusticiaBusinessException {
		// Only the latest snapshot row, the one with the highest id, is restored. A requirement
		// without a snapshot, or a step whose type is not "MD", is refused.
		GrptbrequerimentsXItineracio anterior = obtenirItineracionsXRequeriment(req.getIdRequeriment());
		if (anterior == null || !"MD".equals(tramitMD.getGrptbtipusTramitsReq().getCodiTipusTramitReq())) {
			throw new JusticiaBusinessException(null, "grp.itineracions.error.noItinerat", "2", "El requeriment " + req.getIdRequeriment() + " no té cap itineració pendent", null);
		}
		req.setIdRequerimentTemis(anterior.getIdRequerimentTemisAnt());
		req.setIdUnitat(anterior.getIdUnitatAnt());
		req.setCodiProcediment(anterior.getCodiProcedimentAnt());
		req.setNumProcediment(anterior.getNumProcedimentAnt());
		req.setAnyProcediment(anterior.getAnyProcedimentAnt());
		req.setSeccio(anterior.getSeccioAnt());
		req.setCodiTipusUnitatFun(anterior.getCodiTipusUnitatFunAnt());
		req.setCodiAmbitJuris(anterior.getCodiAmbitJurisAnt());
		// The snapshot row is deleted once its values are copied back. The object is still
		// returned so that callers can read the previous unit.
		getHibernateTemplate().delete(anterior);
		tramitMD.setGrptbestatsTramits(getHibernateTemplate().get(GrptbestatsTramits.class, "2"));
		// The MD step gives up its latest-step flag before an earlier step takes it back.
		tramitMD.setIndUltimTramit("N");
		getHibernateTemplate().update(tramitMD);
		// The candidate steps exclude the MD step itself and any itinerary step already cancelled
		// (flag "S" and state "2"); a null flag counts as not an itinerary. The newest candidate
		// by id becomes the latest step again. Example: with steps 40 (AL), 41 (an MD cancelled
		// earlier) and 45 (this MD), step 40 is restored.
		List<GrptbtramitsRequeriments> anteriors = getHibernateTemplate().find(
				"from GrptbtramitsRequeriments t where t.grptbrequeriments.idRequeriment = ? and t.idTramitReq <> ? and (t.indItineracio is null"
				+ " or t.indItineracio <> ? or t.grptbestatsTramits.idEstatTramit <> ?) order by t.idTramitReq desc", req.getIdRequeriment(), tramitMD.getIdTramitReq(), "S", "2");
		// When no other step remains, the requirement keeps its current state and no step is
		// marked as the latest.
		if (!anteriors.isEmpty()) {
			anteriors.get(0).setIndUltimTramit("S");
			getHibernateTemplate().update(anteriors.get(0));
			// The step's state code is used as a requirement state key, so both state tables must
			// share that code.
			req.setGrptbestatRequeriments(getHibernateTemplate().get(GrptbestatRequeriments.class, anteriors.get(0).getGrptbestatsTramits().getIdEstatTramit()));
		}
		getHibernateTemplate().update(req);
		this.historicRequerimentBO.altaHistoric(req.getIdRequeriment(), tramitMD.getIdTramitReq(), "PRDESITI", codiUsuari, "M", CRIDA_INTERNA, null);
		return anterior;
	}

	public GrptbrequerimentsXItineracio anularItineracioPerItineracio(GrptbtramitsRequeriments tramitReq, String idUnitat, String codiUsuari) throws JusticiaBusinessException {
		// The step passed in must be the requirement's MD step, or desferItineracio throws.
		return desferItineracio(tramitReq.getGrptbrequeriments(), tramitReq, codiUsuari);
	}

	/** Anul·la la itineració de la sol·licitud de signatura: retorna {requeriment, unitat on tornen els documents}. */
	public Object[] anularRebutjarItineracio(Long idSignatura, Date dataRebuig, String motiuRebuig, String observacions, Long idSolicitudSignatura, String idUnitat,
			String codiUsuari, boolean esRebuig, boolean esLot) throws JusticiaBusinessException {
		GrptbsolicitudsSignatura solicitud = getHibernateTemplate().get(GrptbsolicitudsSignatura.class, idSolicitudSignatura);
		solicitud.setEstatSolicitud("A");
		getHibernateTemplate().update(solicitud);
		// The signature request stores the MD step's id, which is how the itinerary to undo is
		// found.
		GrptbtramitsRequeriments tramit = this.tramitsRequerimentsBO.obtenir(solicitud.getIdTramitReq());
		GrptbrequerimentsXItineracio anterior = desferItineracio(tramit.getGrptbrequeriments(), tramit, codiUsuari);
		return new Object[] {tramit.getGrptbrequeriments(), anterior.getIdUnitatAnt()};
	}

	/** Temis rebutja la itineració del requeriment amb el seu nou id: retorna {resultat, requeriment, unitat on tornen els documents}. */
	public Object[] realitzarRebuigItineracioFromTemis(ItineracioRequeriments itineracioRequeriments, String motiuRebuig) throws JusticiaBusinessException {
		Grptbrequeriments req;
		try {
			// The requirement is looked up by the Temis id carried in the request. A lookup
			// failure is wrapped again under its own key.
			req = this.temisBO.obtenirGrptbrequerimentPerIdTemis(itineracioRequeriments.getGrptbrequeriments().getIdRequerimentTemis());
		} catch (JusticiaBusinessException e) {
			throw new JusticiaBusinessException(e, "grp.itineracions.error.requeriment", "2");
		}
		// The latest step is taken as the MD step. If a step of another type is now the latest,
		// desferItineracio refuses.
		GrptbrequerimentsXItineracio anterior = desferItineracio(req, this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment()), itineracioRequeriments.getCodiUsuariTemis());
		HelperRetorn retorn = new HelperRetorn();
		retorn.setCodiControl(1);
		return new Object[] {retorn, req, anterior.getIdUnitatAnt()};
	}

	public void anularEsborrarItineracioDocReq(long idTramitReqDoc, String idUnitat, String codiUsuari) throws JusticiaBusinessException {
		GrptbtramitsRequeriments tramit = this.tramitsRequerimentsBO.obtenir(idTramitReqDoc);
		GrptbrequerimentsXItineracio anterior = desferItineracio(tramit.getGrptbrequeriments(), tramit, codiUsuari);
		// Unlike the other undo paths, this one also moves the documents back to the previous
		// unit's folder.
		docAnularRebutjarItineracioDocumentum(String.valueOf(anterior.getIdUnitatAnt()), tramit.getGrptbrequeriments(), codiUsuari);
	}

	/** Torna els documents del requeriment a la carpeta de la unitat. */
	public void docAnularRebutjarItineracioDocumentum(String idUnitat, Grptbrequeriments requeriment, String codiUsuari) throws JusticiaBusinessException {
		moureDocuments(requeriment, idUnitat);
	}

	public void docRealitzarItineracioReqMoureDocs(ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException {
		// The target folder is the requirement's unit after the move, read from the itinerary
		// object that realitzarItineracioReqFromWS filled.
		moureDocuments(itineracioRequeriments.getRequerimentGRP(), String.valueOf(itineracioRequeriments.getRequerimentGRP().getIdUnitat()));
	}

	private void moureDocuments(Grptbrequeriments req, String carpeta) throws JusticiaBusinessException {
		try {
			// The stored PDF of every step of the requirement is moved one at a time. A runtime
			// failure stops the loop, so documents handled before it stay moved, and the failure
			// is wrapped in a business exception.
			for (String idDocument : (List<String>) getHibernateTemplate().find("select d.idDocumentumPdf from GrptbdocumentsTramits d"
					+ " where d.grptbtramitsRequeriments.grptbrequeriments.idRequeriment = ? and d.idDocumentumPdf is not null", req.getIdRequeriment())) {
				this.documentum.moure(idDocument, carpeta);
			}
		} catch (RuntimeException e) {
			throw new JusticiaBusinessException(e, "grp.itineracions.error.documentum", "2", "Error movent els documents del requeriment " + req.getIdRequeriment(), null);
		}
	}

	public void obtenirEnviamentMailItineracions(String missatge) {
		// No recipient is given, so enviarMail falls back to the EMAIL_ITINERACIONS parameter.
		enviarMail(null, "Error en la itineració de requeriments", missatge);
	}

	public void obtenirEnviamentMailItineracionsAutomatiques(String destinatari, String missatge) {
		enviarMail(destinatari, "Itineració automàtica de requeriments", missatge);
	}

	public int obtenirEnviamentMailMoureDocuments(String missatge) {
		// Only this variant passes the 0 or -1 result back to its caller.
		return enviarMail(null, "Moviment de documents dels requeriments itinerats", missatge);
	}

	/** Envia el correu al destinatari o, si no n'hi ha, a EMAIL_ITINERACIONS: 0 si ha anat bé, -1 si no. */
	private int enviarMail(String destinatari, String titol, String missatge) {
		try {
			// Any exception raised while reading the parameter or sending the mail is logged and
			// turned into -1 instead of propagating.
			new EJCATSimpleMail().send(Constants.AVIS_COM_URGENT_FROM, destinatari != null ? destinatari
					: this.parametresBO.obtenirDetall("EMAIL_ITINERACIONS").getValorParam(), titol, missatge);
			return 0;
		} catch (Exception e) {
			LogUtil.error(this, e);
			return -1;
		}
	}

	/** Les itineracions automàtiques programades o amb errors a l'últim intent ("E"), o null si no n'hi ha. */
	public List<GrptbitineracionsAutomatiques> obtenirItineracionsAutomatiquesPendents() {
		List<GrptbitineracionsAutomatiques> llista = getHibernateTemplate().find(
				"from GrptbitineracionsAutomatiques i where i.idEstatItineracio is null or i.idEstatItineracio = ? order by i.idItineracio", "E");
		return llista.isEmpty() ? null : llista;
	}

	public void modificarDadesItineracioAutomatica(GrptbitineracionsAutomatiques itineracio) {
		getHibernateTemplate().update(itineracio);
	}

	/** Els codis de Temis (T2) de la unitat i el procediment de la itineració automàtica. */
	public Map<String, Object> obtenirParalelismesT2ItineracioAutomatica(GrptbitineracionsAutomatiques itineracio) throws JusticiaBusinessException {
		// The unit id is compared as text with codiUnitat in the composite key. When several
		// mapping rows match, only the first of each query is used.
		List<TraParatbparaUnitat> unitats = getHibernateTemplate().find("from TraParatbparaUnitat u where u.id.codiUnitat = ?", String.valueOf(itineracio.getIdUnitatProc()));
		List<TraParatbparaProcediment> procediments = getHibernateTemplate().find("from TraParatbparaProcediment p where p.codiTipusUnitatFun = ? and p.codiProcediment = ?",
				itineracio.getCodiTipusUnitatFunProc(), itineracio.getCodiProcedimentProc());
		if (unitats.isEmpty() || procediments.isEmpty()) {
			// A missing mapping of either kind is thrown as an exception, unlike
			// realitzarParalelismes, which answers with a code.
			throw new JusticiaBusinessException(null, "grp.itineracions.error.paralelismeT2", "2", "No hi ha paral·lelisme T2 per la itineració " + itineracio.getIdItineracio(), null);
		}
		Map<String, Object> retorn = new HashMap<String, Object>();
		retorn.put("codiOrganTemis", unitats.get(0).getId().getCodiOrganTemis());
		retorn.put("codiProcedimentTemis", procediments.get(0).getCodiProcedimentTemis());
		return retorn;
	}

	public List<Grptbrequeriments> obtenirLlistaRequerimentsProcediment(GrptbitineracionsAutomatiques itineracio) throws JusticiaBusinessException {
		// Returns the requirements of the same procedure, matching unit, code, number and year, in
		// id order, or an empty list when there are none.
		return getHibernateTemplate().find("from Grptbrequeriments r where r.idUnitat = ? and r.codiProcediment = ? and r.numProcediment = ? and r.anyProcediment = ?"
				+ " order by r.idRequeriment", itineracio.getIdUnitatProc(), itineracio.getCodiProcedimentProc(), itineracio.getNumProcedimentProc(), itineracio.getAnyProcedimentProc());
	}

	/** Demana a Temis que torni a itinerar el requeriment: codiRetorn 1, o -1 (error de dades, sense cridar Temis) si no té id de Temis. */
	public HashMap<String, Object> realitzarCridaTemisItineracioAutomatica(Grptbrequeriments req, GrptbitineracionsAutomatiques itineracio, Map<String, Object> paralelismesT2) {
		HashMap<String, Object> retorn = new HashMap<String, Object>();
		// Without a Temis id the service is not called, and the map carries -1 with a message
		// under codiRetorn and descRetorn.
		if (req.getIdRequerimentTemis() == null) {
			retorn.put("codiRetorn", -1);
			retorn.put("descRetorn", "Error: el requeriment " + req.getIdRequeriment() + " no té identificador de Temis");
			return retorn;
		}
		// The casts require codiOrganTemis to be a Long and codiProcedimentTemis to be a String in
		// the map. A stub failure propagates, and no code is set in that case.
		this.temis.itinerarRequeriment(req.getIdRequerimentTemis(), (Long) paralelismesT2.get("codiOrganTemis"), (String) paralelismesT2.get("codiProcedimentTemis"));
		retorn.put("codiRetorn", 1);
		return retorn;
	}

	/** Les dades anteriors de la darrera itineració del requeriment, o null si no n'hi ha. */
	public GrptbrequerimentsXItineracio obtenirItineracionsXRequeriment(Long idRequeriment) throws JusticiaBusinessException {
		// The highest idItineracioReq counts as the latest snapshot.
		List<GrptbrequerimentsXItineracio> llista = getHibernateTemplate().find(
				"from GrptbrequerimentsXItineracio x where x.grptbrequeriments.idRequeriment = ? order by x.idItineracioReq desc", idRequeriment);
		return llista.isEmpty() ? null : llista.get(0);
	}

	public GrptbdocumentsTramits realitzarItineracioReqGenerarNouDoc(ItineracioRequeriments itineracioRequeriments) {
		// The document row is saved without a PDF id; realitzarItineracioReqPujarDocs fills it in
		// once the file is stored.
		GrptbdocumentsTramits document = new GrptbdocumentsTramits();
		document.setGrptbtramitsRequeriments(itineracioRequeriments.getTramitsRequeriments());
		document.setDescDocument("Ofici d'itineració");
		document.setDataMdf(new Date());
		getHibernateTemplate().save(document);
		return document;
	}

	/** L'ofici d'itineració en PDF (reports/itineracio.jrxml). */
	public byte[] crearReportItineracio(Grptbrequeriments requeriment, String codiUsuari, String titol, String codiIdioma, boolean esCanviProcediment, String observacions)
			throws JusticiaBusinessException {
		try {
			// The template is compiled once per instance and then reused. A missing resource, or a
			// compile, fill or export error, is wrapped under "grp.itineracions.error.report".
			if (this.reportItineracio == null) {
				this.reportItineracio = JasperCompileManager.compileReport(getClass().getResourceAsStream("/reports/itineracio.jrxml"));
			}
			Map<String, Object> parametres = new HashMap<String, Object>();
			parametres.put("TITOL", titol);
			// The report has no data rows (JREmptyDataSource), so all of its content comes from
			// the TITOL and TEXT parameters.
			parametres.put("TEXT", "Requeriment " + requeriment.getIdRequeriment() + " (" + codiIdioma + "), procediment d'origen " + requeriment.getCodiProcediment() + " "
					+ requeriment.getNumProcediment() + "/" + requeriment.getAnyProcediment() + " de la unitat " + requeriment.getIdUnitat() + ". Usuari: " + codiUsuari);
			return JasperExportManager.exportReportToPdf(JasperFillManager.fillReport(this.reportItineracio, parametres, new JREmptyDataSource()));
		} catch (Exception e) {
			throw new JusticiaBusinessException(e, "grp.itineracions.error.report", "2", "Error generant l'ofici d'itineració", null);
		}
	}

	public void realitzarItineracioReqPujarDocs(ItineracioRequeriments itineracioRequeriments, GrptbdocumentsTramits document, byte[] fitxer) throws JusticiaBusinessException {
		try {
			// The file goes into the folder of the requirement's current unit. The returned id is
			// written to the document row only after the store has succeeded.
			document.setIdDocumentumPdf(this.documentum.guardar(String.valueOf(itineracioRequeriments.getRequerimentGRP().getIdUnitat()), fitxer));
		} catch (RuntimeException e) {
			throw new JusticiaBusinessException(e, "grp.itineracions.error.documentum", "2", "Error desant l'ofici d'itineració", null);
		}
		getHibernateTemplate().update(document);
	}

	/** Demana a SSE la signatura de l'ofici i, si l'accepta, en desa la sol·licitud i la signatura. */
	public void realitzarItineracioReqEnviarSignatura(ItineracioRequeriments itineracioRequeriments, GrptbdocumentsTramits document) throws JusticiaBusinessException {
		String idPeticioSse;
		try {
			// SSE is called first, so if it fails no request or signature row is saved.
			idPeticioSse = this.sse.altaPeticio(document.getIdDocumentumPdf());
		} catch (RuntimeException e) {
			throw new JusticiaBusinessException(e, "grp.itineracions.error.signatura", "2", "Error demanant a SSE la signatura de l'ofici", null);
		}
		GrptbsolicitudsSignatura solicitud = new GrptbsolicitudsSignatura();
		solicitud.setIdTramitReq(document.getGrptbtramitsRequeriments().getIdTramitReq());
		solicitud.setIdDocumentTramit(document.getIdDocumentTramit());
		solicitud.setEstatSolicitud("P");
		// The request is saved before the signature, which refers to it.
		getHibernateTemplate().save(solicitud);
		Grptbsignatures signatura = new Grptbsignatures();
		signatura.setGrptbsolicitudsSignatura(solicitud);
		// The signer is the fixed user name, and the unit is the requirement's current unit.
		signatura.setUsuariSignant("UsuTemisGRP");
		signatura.setIdUnitatCarrec(itineracioRequeriments.getRequerimentGRP().getIdUnitat());
		signatura.setIdPeticioSse(idPeticioSse);
		getHibernateTemplate().save(signatura);
	}

	/** Codi 1 quan existeix el requeriment de l'id de Temis antic; -21 quan no. */
	public Map<String, Object> validarDadesCanviProcedimentTemis(ItineracioRequeriments itineracioRequeriments) {
		// Only existence is checked, so several matches also give 1.
		List<?> llista = getHibernateTemplate().find("from Grptbrequeriments r where r.idRequerimentTemis = ?", itineracioRequeriments.getIdRequerimentTemisAntic());
		return resultat(llista.isEmpty() ? -21 : 1, llista.isEmpty() ? "No existeix el requeriment amb l'id de Temis antic" : null);
	}

	/** El canvi de procediment és vàlid (1) quan el darrer tràmit del requeriment encara admet accions; si no, -20. */
	public HelperRetorn validarCanviProcedimentTemis(ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException {
		// A lookup failure propagates as an exception, not as a code.
		Grptbrequeriments req = this.temisBO.obtenirGrptbrequerimentPerIdTemis(itineracioRequeriments.getIdRequerimentTemisAntic());
		boolean valid = this.tramitsRequerimentsBO.admetAccions(this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment()));
		HelperRetorn retorn = new HelperRetorn();
		retorn.setCodiControl(valid ? 1 : -20);
		// Unlike the other validators, descError is filled in on success as well.
		retorn.setDescError(valid ? "Canvi de procediment vàlid" : "L'estat de l'últim tràmit no permet el canvi de procediment");
		return retorn;
	}

	/** Esborra les peticions d'itineració anteriors als dies del paràmetre DIES_PETICIONS_ITINERACIO; la clau de l'error és el codi de retorn del procés. */
	public void esborrarPeticionsItineracionsAntigues() throws JusticiaBusinessException {
		try {
			// The cut-off date comes from ParametresBO. Any runtime failure, including one while
			// reading the parameter, is wrapped with key "6".
			getHibernateTemplate().bulkUpdate("delete from GrptbitineracionsLogs l where l.dataPeticio < ?", this.parametresBO.obtenirDataLimit("DIES_PETICIONS_ITINERACIO"));
		} catch (RuntimeException e) {
			throw new JusticiaBusinessException(e, "6", "2");
		}
	}
}
