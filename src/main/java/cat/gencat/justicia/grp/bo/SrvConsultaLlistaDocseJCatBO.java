/*
 * Serves the Mossos document-list query. It resolves the requirement from the message body and
 * returns the documents of all its procedure steps, ordered by document id. A separate method sets
 * the current date as consultation date on every communication of the requirement.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaLlistaDocseJCatDocument;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: consulta de la llista de documents d'un requeriment.
 */
@SuppressWarnings("unchecked")
public class SrvConsultaLlistaDocseJCatBO extends HibernateDaoSupport {

	@Autowired
	private ComunicacionsBO comunicacionsBO;

	public List<GrptbdocumentsTramits> consultarLlistaDocseJCatDocument(GrpConsultaLlistaDocseJCatDocument entrada) throws JusticiaBusinessException {
		// The requirement is resolved through ComunicacionsBO rather than taken straight from the
		// body.
		long idRequeriment = this.comunicacionsBO.obtenirRequerimentMossos(entrada.getGrpConsultaLlistaDocseJCat().getCosMissatge()).getIdRequeriment();
		return getHibernateTemplate().find("from GrptbdocumentsTramits d where d.grptbtramitsRequeriments.grptbrequeriments.idRequeriment = ? order by d.idDocumentTramit", idRequeriment);
	}

	/** Marca com a consultades les comunicacions del requeriment. */
	public void actualitzarComunicacionsSrvConsultaLlistaDocs(GrpConsultaLlistaDocseJCatDocument entrada) {
		// Unlike the list query, this uses the body's idRequeriment as given, without
		// obtenirRequerimentMossos. As a bulk update it leaves entities already in the session
		// unchanged.
		getHibernateTemplate().bulkUpdate("update Grptbcomunicacions c set c.dataConsulta = ? where c.grptbrequeriments.idRequeriment = ?",
				new Date(), entrada.getGrpConsultaLlistaDocseJCat().getCosMissatge().getIdRequeriment());
	}
}
