package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaDocumenteJCatDocument;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: consulta d'un document.
 */
public class SrvConsultaDocumenteJCatBO extends HibernateDaoSupport {

	public byte[] consultarDocumenteJCat(GrpConsultaDocumenteJCatDocument entrada) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void actualitzarComunicacionsSrvConsultaDocument(GrpConsultaDocumenteJCatDocument entrada) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
