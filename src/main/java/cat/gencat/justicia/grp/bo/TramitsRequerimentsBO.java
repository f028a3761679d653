package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.ext.GrptbestatsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Tràmits dels requeriments i els seus documents.
 */
@SuppressWarnings("unchecked")
public class TramitsRequerimentsBO extends HibernateDaoSupport {

	public GrptbtramitsRequeriments obtenir(long idTramitReq) {
		return getHibernateTemplate().get(GrptbtramitsRequeriments.class, idTramitReq);
	}

	public GrptbtramitsRequeriments obtenirUltimTramit(long idRequeriment) {
		List<GrptbtramitsRequeriments> llista = getHibernateTemplate().find(
				"from GrptbtramitsRequeriments t where t.grptbrequeriments.idRequeriment = ? and t.indUltimTramit = ?", idRequeriment, "S");
		return llista.isEmpty() ? null : llista.get(0);
	}

	/** La darrera sol·licitud de signatura del tràmit. */
	public Long obtenirIdSolSig(Long idTramitReq) {
		List<Long> llista = getHibernateTemplate().find(
				"select s.idSolicitudSignatura from GrptbsolicitudsSignatura s where s.idTramitReq = ? order by s.idSolicitudSignatura desc", idTramitReq);
		return llista.isEmpty() ? null : llista.get(0);
	}

	public void anularDocumentsTramitReq(long idTramitReq, int tipusCrida) {
		getHibernateTemplate().bulkUpdate("update GrptbdocumentsTramits d set d.indAnulat = ? where d.grptbtramitsRequeriments.idTramitReq = ?", "S", idTramitReq);
	}

	/** Anul·la ("2") el darrer tràmit, a mig fer, del requeriment i els seus documents. */
	public void realitzarResolucioAnulacioDadesTramitsAMitges(long idRequeriment, int tipusCrida) {
		GrptbtramitsRequeriments tramit = obtenirUltimTramit(idRequeriment);
		tramit.setGrptbestatsTramits(getHibernateTemplate().get(GrptbestatsTramits.class, "2"));
		getHibernateTemplate().update(tramit);
		anularDocumentsTramitReq(tramit.getIdTramitReq(), tipusCrida);
	}
}
