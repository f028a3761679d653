/*
 * Reads and updates the communication records of requirement steps through Hibernate, keeping each
 * record's state code in line with what it learns. An incoming Mossos message first resolves its
 * requirement with obtenirRequerimentMossos and is then stored by altaComunicacioRebuda, which
 * also writes a history entry. The two CEE reply entry points share aplicarResposta to mark a
 * record as sent or as failed. Cancellation works either on one record, which also moves the step
 * it names to state "2", or in bulk for a step. The other methods are lookups and a
 * criteria-driven HQL listing.
 */
package cat.gencat.justicia.grp.bo;

import static cat.gencat.justicia.grp.ejb.GRPComunicacionsEJBBean.CRIDA_INTERNA;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbestatsTramits;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsCom;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEMossosDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEMossosRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEERetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.PeticioMossos;
import cat.gencat.justicia.grp.model.xmlbeans.Retorn;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Comunicacions dels tràmits amb Mossos (GRPTBCOMUNICACIONS). Estats: "P" pendent, "E" enviada, "X" errònia, "A" anul·lada, "R" rebuda.
 */
@SuppressWarnings("unchecked")
public class ComunicacionsBO extends HibernateDaoSupport {

	/**
	 * Each pair maps a key of the filter map in obtenirJusComComunicacions to the HQL path it is
	 * compared with. The key is also used as the named parameter, so both halves must stay in step
	 * and the key must be a valid HQL parameter name.
	 */
	private static final String[][] CRITERIS = {{"idRequeriment", "c.grptbrequeriments.idRequeriment"},
			{"idTramitReq", "c.grptbtramitsRequeriments.idTramitReq"}, {"estatComunicacio", "c.estatComunicacio"}};

	@Autowired
	private TramitsRequerimentsBO tramitsRequerimentsBO;
	@Autowired
	private HistoricRequerimentBO historicRequerimentBO;

	/** El requeriment que nomena un missatge de Mossos; si no existeix, l'error grp.mossos.error.requeriment. */
	public Grptbrequeriments obtenirRequerimentMossos(PeticioMossos.CosMissatge cos) throws JusticiaBusinessException {
		// Without an id in the message no lookup is made, so a missing id and an unknown id both
		// end in the same error. In the first case the text shows whatever getIdRequeriment
		// returns for an unset element.
		Grptbrequeriments req = cos.isSetIdRequeriment() ? getHibernateTemplate().get(Grptbrequeriments.class, cos.getIdRequeriment()) : null;
		if (req == null) {
			throw new JusticiaBusinessException(null, "grp.mossos.error.requeriment", "2", "No existeix el requeriment " + cos.getIdRequeriment(), null);
		}
		return req;
	}

	/** Registra la comunicació rebuda de Mossos ("R") sobre el tràmit donat (si és null, l'últim del requeriment), amb les dades que porta, i l'històric. */
	public Grptbcomunicacions altaComunicacioRebuda(Grptbrequeriments req, GrptbtramitsRequeriments tramit, String dades, String codiAccio) {
		// When no step is given, the step chosen by TramitsRequerimentsBO.obtenirUltimTramit is
		// used. The step is read on the lines below, so this fallback must find one.
		tramit = tramit != null ? tramit : this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment());
		Grptbcomunicacions comunicacio = new Grptbcomunicacions();
		comunicacio.setGrptbrequeriments(req);
		comunicacio.setGrptbtramitsRequeriments(tramit);
		comunicacio.setGrptbtipusTramitsReq(tramit.getGrptbtipusTramitsReq());
		comunicacio.setEstatComunicacio("R");
		comunicacio.setObservacions(dades);
		comunicacio.setCodiUsuari("Mossos");
		comunicacio.setDataComunicacio(new Date());
		// The save comes before the history call so that the history entry can record this
		// communication's id.
		getHibernateTemplate().save(comunicacio);
		this.historicRequerimentBO.altaHistoric(req.getIdRequeriment(), tramit.getIdTramitReq(), codiAccio, "Mossos", "M", CRIDA_INTERNA, comunicacio.getIdComunicacio());
		return comunicacio;
	}

	public void modificarComunicacio(Grptbcomunicacions comunicacio) {
		getHibernateTemplate().update(comunicacio);
	}

	/** La comunicació passa a anul·lada ("A") i el seu tràmit a anul·lat ("2"). */
	public void anularComunicacio(long idComunicacio, long idRequeriment, long idTramitReq, String codiTramit, String codiUsuari) throws JusticiaBusinessException {
		Grptbcomunicacions comunicacio = obtenirDetallComunicacio(idComunicacio);
		if (comunicacio == null) {
			throw new JusticiaBusinessException(null, "grp.comunicacions.error.noExisteix", "2", "No existeix la comunicació " + idComunicacio, null);
		}
		comunicacio.setEstatComunicacio("A");
		comunicacio.setCodiUsuari(codiUsuari);
		getHibernateTemplate().update(comunicacio);
		// The step to cancel is loaded from the idTramitReq argument, not taken from the loaded
		// communication, so callers must pass the step the communication belongs to.
		GrptbtramitsRequeriments tramit = getHibernateTemplate().get(GrptbtramitsRequeriments.class, idTramitReq);
		// States are loaded by their code, so the row "2" must exist in GrptbestatsTramits.
		tramit.setGrptbestatsTramits(getHibernateTemplate().get(GrptbestatsTramits.class, "2"));
		getHibernateTemplate().update(tramit);
	}

	public Grptbcomunicacions obtenirDetallComunicacio(long idComunicacio) {
		return getHibernateTemplate().get(Grptbcomunicacions.class, idComunicacio);
	}

	public GrptbdocumentsCom obtenirDocumentComunicacio(long idDocumentCom) throws JusticiaBusinessException {
		GrptbdocumentsCom document = getHibernateTemplate().get(GrptbdocumentsCom.class, idDocumentCom);
		if (document == null) {
			throw new JusticiaBusinessException(null, "grp.comunicacions.error.document", "2", "No existeix el document de comunicació " + idDocumentCom, null);
		}
		return document;
	}

	/**
	 * Les comunicacions que seleccionen els criteris del mapa (idRequeriment, idTramitReq, estatComunicacio), en files
	 * {idComunicacio, idRequeriment, idTramitReq, codiTipusTramitReq, estatComunicacio, dataComunicacio}.
	 */
	public List<Object[]> obtenirJusComComunicacions(Map parametres) {
		// The constant "where 1 = 1" lets every criterion that is present be appended the same
		// way, as " and ...", however many of them there are.
		StringBuilder hql = new StringBuilder("select c.idComunicacio, c.grptbrequeriments.idRequeriment, c.grptbtramitsRequeriments.idTramitReq,"
				+ " c.grptbtipusTramitsReq.codiTipusTramitReq, c.estatComunicacio, c.dataComunicacio from Grptbcomunicacions c where 1 = 1");
		List<String> noms = new ArrayList<String>();
		List<Object> valors = new ArrayList<Object>();
		// Example: a map with idTramitReq 42 and estatComunicacio "X" appends " and
		// c.grptbtramitsRequeriments.idTramitReq = :idTramitReq and c.estatComunicacio =
		// :estatComunicacio". Keys with null values and keys not in CRITERIS are ignored, so an
		// empty map lists every communication.
		for (String[] criteri : CRITERIS) {
			if (parametres.get(criteri[0]) != null) {
				hql.append(" and ").append(criteri[1]).append(" = :").append(criteri[0]);
				noms.add(criteri[0]);
				valors.add(parametres.get(criteri[0]));
			}
		}
		hql.append(" order by c.idComunicacio");
		// The names and values lists are filled together, so their positions line up as
		// findByNamedParam requires. Each row is an Object[] whose columns follow the order of the
		// select clause.
		return getHibernateTemplate().findByNamedParam(hql.toString(), noms.toArray(new String[0]), valors.toArray());
	}

	public void anularComunicacionsUltimTramitReq(long idTramitReq) {
		// Every communication of the step becomes "A", whatever its current state. Being a bulk
		// HQL update, it writes straight to the database, and communication objects already loaded
		// in the session keep their old state.
		getHibernateTemplate().bulkUpdate("update Grptbcomunicacions c set c.estatComunicacio = ? where c.grptbtramitsRequeriments.idTramitReq = ?", "A", idTramitReq);
	}

	public List<Grptbcomunicacions> obtenirComunicacionsAmbErrorsCom() {
		// The positional parameter is bound to "X", and the results are sorted by ascending id.
		return getHibernateTemplate().find("from Grptbcomunicacions c where c.estatComunicacio = ? order by c.idComunicacio", "X");
	}

	public boolean existeixComunicacionsEstatErroni() {
		// True when at least one communication is in state "X", judged by the same query as
		// obtenirComunicacionsAmbErrorsCom.
		return !obtenirComunicacionsAmbErrorsCom().isEmpty();
	}

	public GrpRespostaCEERetornDocument realitzarRespostaCEE(GrpRespostaCEEDocument respostaDoc, String traError) {
		GrpRespostaCEERetornDocument retorn = GrpRespostaCEERetornDocument.Factory.newInstance();
		// The reply element is created inside the new document, so aplicarResposta writes straight
		// into the document that is returned. An unknown id is reported inside that element rather
		// than thrown.
		aplicarResposta(respostaDoc.getGrpRespostaCEE().getIdComunicacio(), traError, retorn.addNewGrpRespostaCEERetorn());
		return retorn;
	}

	public GrpRespostaCEEMossosRetornDocument realitzarRespostaCEEMossos(GrpRespostaCEEMossosDocument respostaDoc, String traError) {
		GrpRespostaCEEMossosRetornDocument retorn = GrpRespostaCEEMossosRetornDocument.Factory.newInstance();
		// Same flow as realitzarRespostaCEE, applied to the Mossos variants of the request and
		// reply documents.
		aplicarResposta(respostaDoc.getGrpRespostaCEEMossos().getIdComunicacio(), traError, retorn.addNewGrpRespostaCEEMossosRetorn());
		return retorn;
	}

	/** Aplica la resposta a la comunicació: amb traError és errònia ("X"), sense, enviada ("E"). CodiControl 0 quan s'ha aplicat. */
	private void aplicarResposta(long idComunicacio, String traError, Retorn retorn) {
		Grptbcomunicacions comunicacio = obtenirDetallComunicacio(idComunicacio);
		if (comunicacio == null) {
			// Code -1 marks an unknown id, and nothing is written to the database in this case.
			retorn.setCodiControl(BigInteger.ONE.negate());
			retorn.setDescError("No existeix la comunicació " + idComunicacio);
			return;
		}
		// A null traError and an empty one both mean success. For example, "" stores "E" and
		// clears descError, which removes the text of an earlier failure, while "timeout" stores
		// "X" with that text.
		boolean error = traError != null && traError.length() > 0;
		comunicacio.setEstatComunicacio(error ? "X" : "E");
		comunicacio.setDescError(error ? traError : null);
		getHibernateTemplate().update(comunicacio);
		// Code 0 is set only after the update call has returned without an exception.
		retorn.setCodiControl(BigInteger.ZERO);
	}
}
