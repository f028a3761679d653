/*
 * Reads and updates the steps (tràmits) of a requirement through Spring's HibernateTemplate. Each
 * requirement keeps one step flagged indUltimTramit = "S" as its last. afegirTramit clears that
 * flag on all the requirement's steps and then saves the new step with "S", and obtenirUltimTramit
 * finds the last step by the flag. State changes look up state rows by their string code.
 * realitzarResolucioAnulacioDadesTramitsAMitges chains obtenirUltimTramit, a state change and
 * anularDocumentsTramitReq.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.ext.GrptbestatRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbestatsTramits;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtipusTramitsReq;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Tràmits dels requeriments i els seus documents.
 */
@SuppressWarnings("unchecked")
public class TramitsRequerimentsBO extends HibernateDaoSupport {

	/** Si el requeriment encara admet accions: el seu darrer tràmit no és anul·lat ("2"), resolt ("3") ni cessat ("6"). */
	public boolean admetAccions(GrptbtramitsRequeriments ultimTramit) {
		// A step whose state code is anything else, null included, still admits actions; a null
		// step or a null state throws NullPointerException.
		return !Arrays.asList("2", "3", "6").contains(ultimTramit.getGrptbestatsTramits().getIdEstatTramit());
	}

	public GrptbtramitsRequeriments obtenir(long idTramitReq) {
		return getHibernateTemplate().get(GrptbtramitsRequeriments.class, idTramitReq);
	}

	public GrptbtramitsRequeriments obtenirUltimTramit(long idRequeriment) {
		// The query has no order by, so the result relies on only one step per requirement
		// carrying "S", which afegirTramit keeps.
		List<GrptbtramitsRequeriments> llista = getHibernateTemplate().find(
				"from GrptbtramitsRequeriments t where t.grptbrequeriments.idRequeriment = ? and t.indUltimTramit = ?", idRequeriment, "S");
		// Null when the requirement has no flagged step.
		return llista.isEmpty() ? null : llista.get(0);
	}

	/** El requeriment i el seu tràmit passen a l'estat donat. */
	public void canviarEstat(Grptbrequeriments req, GrptbtramitsRequeriments tramit, String estat) {
		// The same code is used as the id in both state tables, so it must exist in each; a
		// missing row leaves that state null.
		req.setGrptbestatRequeriments(getHibernateTemplate().get(GrptbestatRequeriments.class, estat));
		getHibernateTemplate().update(req);
		tramit.setGrptbestatsTramits(getHibernateTemplate().get(GrptbestatsTramits.class, estat));
		getHibernateTemplate().update(tramit);
	}

	/** Afegeix al requeriment un tràmit pendent ("1") del tipus donat, que passa a ser-ne l'últim. */
	public GrptbtramitsRequeriments afegirTramit(Grptbrequeriments req, String tipus, String indUrgent) {
		// This must run before the save: if it ran after, the bulk update would clear the new
		// step's flag too. Bulk HQL bypasses the session, so step objects already loaded keep
		// their old flag in memory.
		getHibernateTemplate().bulkUpdate("update GrptbtramitsRequeriments t set t.indUltimTramit = ? where t.grptbrequeriments.idRequeriment = ?", "N", req.getIdRequeriment());
		GrptbtramitsRequeriments tramit = new GrptbtramitsRequeriments();
		tramit.setGrptbrequeriments(req);
		tramit.setGrptbtipusTramitsReq(getHibernateTemplate().get(GrptbtipusTramitsReq.class, tipus));
		tramit.setGrptbestatsTramits(getHibernateTemplate().get(GrptbestatsTramits.class, "1"));
		tramit.setIndUltimTramit("S");
		tramit.setIndUrgent(indUrgent);
		tramit.setDataAlta(new Date());
		getHibernateTemplate().save(tramit);
		return tramit;
	}

	/** La darrera sol·licitud de signatura del tràmit. */
	public Long obtenirIdSolSig(Long idTramitReq) {
		// Newest first by id: request ids 12, 40 and 35 give 40, and a step with no request gives
		// null.
		List<Long> llista = getHibernateTemplate().find(
				"select s.idSolicitudSignatura from GrptbsolicitudsSignatura s where s.idTramitReq = ? order by s.idSolicitudSignatura desc", idTramitReq);
		return llista.isEmpty() ? null : llista.get(0);
	}

	public void anularDocumentsTramitReq(long idTramitReq, int tipusCrida) {
		// Flags every document of the step in one statement, whether or not it is already
		// annulled.
		getHibernateTemplate().bulkUpdate("update GrptbdocumentsTramits d set d.indAnulat = ? where d.grptbtramitsRequeriments.idTramitReq = ?", "S", idTramitReq);
	}

	/** Anul·la ("2") el darrer tràmit, a mig fer, del requeriment i els seus documents. */
	public void realitzarResolucioAnulacioDadesTramitsAMitges(long idRequeriment, int tipusCrida) {
		// Needs a flagged step: without one, tramit is null and the next line throws
		// NullPointerException.
		GrptbtramitsRequeriments tramit = obtenirUltimTramit(idRequeriment);
		tramit.setGrptbestatsTramits(getHibernateTemplate().get(GrptbestatsTramits.class, "2"));
		getHibernateTemplate().update(tramit);
		anularDocumentsTramitReq(tramit.getIdTramitReq(), tipusCrida);
	}
}
