/*
 * Serves the Mossos document query with two independent methods. One reads the document bytes from
 * DocumentumStub by the id in the message body and fails if none come back. The other sets the
 * current date as consultation date on the communications of every procedure step owning a
 * document whose PDF id equals that same id.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaDocumenteJCatDocument;
import cat.gencat.justicia.grp.stubs.DocumentumStub;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: consulta d'un document del gestor documental.
 */
public class SrvConsultaDocumenteJCatBO extends HibernateDaoSupport {

	@Autowired
	private DocumentumStub documentum;

	public byte[] consultarDocumenteJCat(GrpConsultaDocumenteJCatDocument entrada) throws JusticiaBusinessException {
		String idDocument = entrada.getGrpConsultaDocumenteJCat().getCosMissatge().getIdDocument();
		byte[] document = this.documentum.llegir(idDocument);
		// A null read becomes a business error with key grp.mossos.error.document and code "2",
		// quoting the requested id.
		if (document == null) {
			throw new JusticiaBusinessException(null, "grp.mossos.error.document", "2", "No existeix el document " + idDocument, null);
		}
		return document;
	}

	/** Marca com a consultades les comunicacions del tràmit del document. */
	public void actualitzarComunicacionsSrvConsultaDocument(GrpConsultaDocumenteJCatDocument entrada) {
		// As a bulk HQL update it bypasses entities already loaded in the session, which keep
		// their old dataConsulta. When no document matches, no rows change.
		getHibernateTemplate().bulkUpdate("update Grptbcomunicacions c set c.dataConsulta = ? where c.grptbtramitsRequeriments.idTramitReq in "
				+ "(select d.grptbtramitsRequeriments.idTramitReq from GrptbdocumentsTramits d where d.idDocumentumPdf = ?)",
				new Date(), entrada.getGrpConsultaDocumenteJCat().getCosMissatge().getIdDocument());
	}
}
