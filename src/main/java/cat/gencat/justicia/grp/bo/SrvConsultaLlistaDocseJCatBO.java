package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaLlistaDocseJCatDocument;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: consulta de la llista de documents d'un requeriment.
 */
public class SrvConsultaLlistaDocseJCatBO extends HibernateDaoSupport {

	public List<GrptbdocumentsTramits> consultarLlistaDocseJCatDocument(GrpConsultaLlistaDocseJCatDocument entrada) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void actualitzarComunicacionsSrvConsultaLlistaDocs(GrpConsultaLlistaDocseJCatDocument entrada) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
