/*
 * Applies requirement actions asked for by the court processing system (TRA) and builds their XML
 * replies. Each public method creates the reply document and runs one private action, which either
 * returns the requirement id or throws an exception built by error. Only on success does correcte
 * fill in code 1 and the id; a thrown exception leaves the reply unfilled and propagates. The
 * actions load the requirement through requeriment and check the latest step through
 * TramitsRequerimentsBO. They then either add a new step (alta, modificacio, nouTramit) or change
 * the latest step's state (validacio, anulacio), and write a history entry in both cases.
 */
package cat.gencat.justicia.grp.bo;

import static cat.gencat.justicia.grp.ejb.GRPComunicacionsEJBBean.CRIDA_INTERNA;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbestatRequeriments;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAltaRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAltaRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidacioRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpModificacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpModificacioRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRecordatoriRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRecordatoriRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpCessamentRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpCessamentRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAnulacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAnulacioRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.RequerimentTra;
import cat.gencat.justicia.grp.model.xmlbeans.RetornTra;

import java.math.BigInteger;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Requeriments que arriben del sistema de tramitació dels jutjats (TRA). Cada acció respon CodiControl 1 i l'id del requeriment;
 * els errors porten el missatge "codi-text": 1 requeriment inexistent, 2 falten dades obligatòries, 3 l'estat del darrer tràmit no ho permet.
 */
public class IntegracioTraBO extends HibernateDaoSupport {

	@Autowired
	private TramitsRequerimentsBO tramitsRequerimentsBO;
	@Autowired
	private HistoricRequerimentBO historicRequerimentBO;

	public GrpAltaRequerimentTraRetornDocument altaRequerimentTra(GrpAltaRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		GrpAltaRequerimentTraRetornDocument retorn = GrpAltaRequerimentTraRetornDocument.Factory.newInstance();
		RetornTra retornDoc = retorn.addNewGrpAltaRequerimentTraRetorn();
		// The action runs before correcte, so an exception skips the success fields and the
		// half-built reply is never returned.
		correcte(retornDoc, alta(reqTra.getGrpAltaRequerimentTra()));
		return retorn;
	}

	public GrpValidacioRequerimentTraRetornDocument realitzarValidacioRequerimentTra(GrpValidacioRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		GrpValidacioRequerimentTraRetornDocument retorn = GrpValidacioRequerimentTraRetornDocument.Factory.newInstance();
		RetornTra retornDoc = retorn.addNewGrpValidacioRequerimentTraRetorn();
		correcte(retornDoc, validacio(reqTra.getGrpValidacioRequerimentTra()));
		return retorn;
	}

	public GrpModificacioRequerimentTraRetornDocument modificacioRequerimentTra(GrpModificacioRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		GrpModificacioRequerimentTraRetornDocument retorn = GrpModificacioRequerimentTraRetornDocument.Factory.newInstance();
		RetornTra retornDoc = retorn.addNewGrpModificacioRequerimentTraRetorn();
		correcte(retornDoc, modificacio(reqTra.getGrpModificacioRequerimentTra()));
		return retorn;
	}

	public GrpRecordatoriRequerimentTraRetornDocument realitzarRecordatoriRequerimentTra(GrpRecordatoriRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		GrpRecordatoriRequerimentTraRetornDocument retorn = GrpRecordatoriRequerimentTraRetornDocument.Factory.newInstance();
		RetornTra retornDoc = retorn.addNewGrpRecordatoriRequerimentTraRetorn();
		// Reminders and cessations take the same path through nouTramit and differ only in the
		// step type passed.
		correcte(retornDoc, nouTramit(reqTra.getGrpRecordatoriRequerimentTra(), "RC"));
		return retorn;
	}

	public GrpConsultaRequerimentTraRetornDocument consultaRequerimentTra(GrpConsultaRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		GrpConsultaRequerimentTraRetornDocument retorn = GrpConsultaRequerimentTraRetornDocument.Factory.newInstance();
		RetornTra retornDoc = retorn.addNewGrpConsultaRequerimentTraRetorn();
		// consulta also writes the requirement data and the latest step data into the same reply
		// element, before correcte adds code 1 and the id.
		correcte(retornDoc, consulta(reqTra.getGrpConsultaRequerimentTra(), retornDoc));
		return retorn;
	}

	public GrpCessamentRequerimentTraRetornDocument realitzarCessamentRequerimentTra(GrpCessamentRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		GrpCessamentRequerimentTraRetornDocument retorn = GrpCessamentRequerimentTraRetornDocument.Factory.newInstance();
		RetornTra retornDoc = retorn.addNewGrpCessamentRequerimentTraRetorn();
		correcte(retornDoc, nouTramit(reqTra.getGrpCessamentRequerimentTra(), "CE"));
		return retorn;
	}

	public GrpAnulacioRequerimentTraRetornDocument anulacioRequerimentTra(GrpAnulacioRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		GrpAnulacioRequerimentTraRetornDocument retorn = GrpAnulacioRequerimentTraRetornDocument.Factory.newInstance();
		RetornTra retornDoc = retorn.addNewGrpAnulacioRequerimentTraRetorn();
		correcte(retornDoc, anulacio(reqTra.getGrpAnulacioRequerimentTra()));
		return retorn;
	}

	/**
	 * Success marker shared by every reply: code 1 and the requirement id as a BigInteger.
	 */
	private static void correcte(RetornTra retorn, long idRequeriment) {
		retorn.setCodiControl(BigInteger.ONE);
		retorn.setIdRequeriment(BigInteger.valueOf(idRequeriment));
	}

	/**
	 * All TRA errors share the key "grp.tra.error", and the number is put in front of the text.
	 * For example, error(3, "x") gives the message "3-x", which is also the exception's own
	 * message.
	 */
	private static JusticiaBusinessException error(int codi, String text) {
		return new JusticiaBusinessException(null, "grp.tra.error", "2", codi + "-" + text, null);
	}

	/** Crea el requeriment pendent ("1") amb el seu primer tràmit d'alta ("AL"). */
	private long alta(RequerimentTra dades) throws JusticiaBusinessException {
		// All four identifying fields must be present in the request. The other fields are
		// optional and are copied only when set.
		if (!dades.isSetIdUnitat() || !dades.isSetCodiProcediment() || !dades.isSetNumProcediment() || !dades.isSetAnyProcediment()) {
			throw error(2, "Falten dades obligatòries: IdUnitat, CodiProcediment, NumProcediment i AnyProcediment");
		}
		Grptbrequeriments req = new Grptbrequeriments();
		aplicarDades(req, dades);
		// The requirement is saved before its first step is added, so it already has the id that
		// afegirTramit and the return value use.
		req.setGrptbestatRequeriments(getHibernateTemplate().get(GrptbestatRequeriments.class, "1"));
		req.setDataAlta(new Date());
		getHibernateTemplate().save(req);
		afegirTramit(req, "AL", dades, "PRALTTRA");
		return req.getIdRequeriment();
	}

	/** El tràmit pendent ("1") passa, amb el requeriment, a pendent de signatura ("4"). */
	private long validacio(RequerimentTra dades) throws JusticiaBusinessException {
		Grptbrequeriments req = requeriment(dades);
		GrptbtramitsRequeriments ultim = this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment());
		// Validation does not use ultimTramitActiu. Instead it demands exactly state "1" on the
		// latest step, and any other state gives error 3.
		if (!"1".equals(ultim.getGrptbestatsTramits().getIdEstatTramit())) {
			throw error(3, "Només es pot validar un tràmit pendent");
		}
		canviarEstat(req, ultim, "4", dades, "PRVALTRA");
		return req.getIdRequeriment();
	}

	private long modificacio(RequerimentTra dades) throws JusticiaBusinessException {
		Grptbrequeriments req = requeriment(dades);
		// This call only performs the state check; the step it returns is dropped. The edit adds a
		// new "MO" step instead of changing the latest one.
		ultimTramitActiu(req);
		aplicarDades(req, dades);
		getHibernateTemplate().update(req);
		afegirTramit(req, "MO", dades, "PRMODTRA");
		return req.getIdRequeriment();
	}

	/** Afegeix al requeriment el tràmit del tipus donat (recordatori "RC", cessament "CE"), que passa a ser l'últim. */
	private long nouTramit(RequerimentTra dades, String tipus) throws JusticiaBusinessException {
		Grptbrequeriments req = requeriment(dades);
		ultimTramitActiu(req);
		// The history action code is built from the type: "RC" gives "PRRCTRA" and "CE" gives
		// "PRCETRA".
		afegirTramit(req, tipus, dades, "PR" + tipus + "TRA");
		return req.getIdRequeriment();
	}

	private long anulacio(RequerimentTra dades) throws JusticiaBusinessException {
		Grptbrequeriments req = requeriment(dades);
		// Cancelling changes the latest step to state "2" instead of adding a step, and the
		// history is recorded against that step.
		canviarEstat(req, ultimTramitActiu(req), "2", dades, "PRANUTRA");
		return req.getIdRequeriment();
	}

	private long consulta(RequerimentTra dades, RetornTra retorn) throws JusticiaBusinessException {
		Grptbrequeriments req = requeriment(dades);
		// The latest step is read with no state check, so a consultation succeeds whatever the
		// step's state.
		GrptbtramitsRequeriments ultim = this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment());
		retorn.setIdEstatRequeriment(req.getGrptbestatRequeriments().getIdEstatRequeriment());
		retorn.setDescEstatRequeriment(req.getGrptbestatRequeriments().getDescEstatRequeriment());
		retorn.setIdUnitat(req.getIdUnitat());
		retorn.setCodiProcediment(req.getCodiProcediment());
		retorn.setNumProcediment(req.getNumProcediment());
		retorn.setAnyProcediment(req.getAnyProcediment());
		retorn.setIdTipusTramitReq(ultim.getGrptbtipusTramitsReq().getCodiTipusTramitReq());
		retorn.setIdEstatTramit(ultim.getGrptbestatsTramits().getIdEstatTramit());
		return req.getIdRequeriment();
	}

	private Grptbrequeriments requeriment(RequerimentTra dades) throws JusticiaBusinessException {
		// A request without an id is handled like an unknown id. It gives error 1 with nothing
		// after the text, for example "1-No existeix el requeriment ".
		Grptbrequeriments req = dades.isSetIdRequeriment() ? getHibernateTemplate().get(Grptbrequeriments.class, dades.getIdRequeriment()) : null;
		if (req == null) {
			throw error(1, "No existeix el requeriment " + (dades.isSetIdRequeriment() ? dades.getIdRequeriment() : ""));
		}
		return req;
	}

	/** L'últim tràmit del requeriment, si el seu estat encara admet accions. */
	private GrptbtramitsRequeriments ultimTramitActiu(Grptbrequeriments req) throws JusticiaBusinessException {
		GrptbtramitsRequeriments ultim = this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment());
		// Which states admit actions is decided by TramitsRequerimentsBO.admetAccions, and a
		// refusal becomes error 3.
		if (!this.tramitsRequerimentsBO.admetAccions(ultim)) {
			throw error(3, "L'estat del darrer tràmit no permet l'acció");
		}
		return ultim;
	}

	private void canviarEstat(Grptbrequeriments req, GrptbtramitsRequeriments ultim, String estat, RequerimentTra dades, String codiAccio) {
		// The state change is delegated together with the requirement. The history entry carries
		// the user from the request and no communication id.
		this.tramitsRequerimentsBO.canviarEstat(req, ultim, estat);
		this.historicRequerimentBO.altaHistoric(req.getIdRequeriment(), ultim.getIdTramitReq(), codiAccio, dades.getCodiUsuari(), "M", CRIDA_INTERNA, null);
	}

	private void afegirTramit(Grptbrequeriments req, String tipus, RequerimentTra dades, String codiAccio) {
		// The new step comes from TramitsRequerimentsBO with the request's urgency flag, and its
		// id is the one the history entry records.
		GrptbtramitsRequeriments tramit = this.tramitsRequerimentsBO.afegirTramit(req, tipus, dades.getIndUrgent());
		this.historicRequerimentBO.altaHistoric(req.getIdRequeriment(), tramit.getIdTramitReq(), codiAccio, dades.getCodiUsuari(), "M", CRIDA_INTERNA, null);
	}

	private static void aplicarDades(Grptbrequeriments req, RequerimentTra dades) {
		// Two copying styles are used below with the same effect. The if statements skip unset
		// fields, and the conditional expressions write the current value back. Either way an
		// absent element keeps the stored value; for example, a request with only Seccio set
		// changes nothing else.
		if (dades.isSetIdRequerimentTemis()) {
			req.setIdRequerimentTemis(dades.getIdRequerimentTemis());
		}
		if (dades.isSetIdUnitat()) {
			req.setIdUnitat(dades.getIdUnitat());
		}
		if (dades.isSetNumProcediment()) {
			req.setNumProcediment(dades.getNumProcediment());
		}
		if (dades.isSetAnyProcediment()) {
			req.setAnyProcediment(dades.getAnyProcediment());
		}
		if (dades.isSetIdTipusRequeriment()) {
			req.setIdTipusRequeriment(Short.valueOf(dades.getIdTipusRequeriment()));
		}
		req.setCodiProcediment(dades.isSetCodiProcediment() ? dades.getCodiProcediment() : req.getCodiProcediment());
		req.setSeccio(dades.isSetSeccio() ? dades.getSeccio() : req.getSeccio());
		req.setCodiTipusUnitatFun(dades.isSetCodiTipusUnitatFun() ? dades.getCodiTipusUnitatFun() : req.getCodiTipusUnitatFun());
		req.setCodiAmbitJuris(dades.isSetCodiAmbitJuris() ? dades.getCodiAmbitJuris() : req.getCodiAmbitJuris());
		req.setCodiDifusio(dades.isSetCodiDifusio() ? dades.getCodiDifusio() : req.getCodiDifusio());
		req.setIndSeguentDiaHabil(dades.isSetIndSeguentDiaHabil() ? dades.getIndSeguentDiaHabil() : req.getIndSeguentDiaHabil());
		// The request's date values are turned into java.util.Date with getTime() before they are
		// stored on the entity.
		req.setDataCaducitat(dades.isSetDataCaducitat() ? dades.getDataCaducitat().getTime() : req.getDataCaducitat());
		req.setDataPrivacio(dades.isSetDataPrivacio() ? dades.getDataPrivacio().getTime() : req.getDataPrivacio());
		req.setDataFiMesures(dades.isSetDataFiMesures() ? dades.getDataFiMesures().getTime() : req.getDataFiMesures());
		req.setDataFiCitacio(dades.isSetDataFiCitacio() ? dades.getDataFiCitacio().getTime() : req.getDataFiCitacio());
	}
}
