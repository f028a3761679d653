package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioDadesRequerimentDocument;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: comunicació de dades d'un requeriment.
 */
public class SrvComunicacioDadesRequerimentBO extends HibernateDaoSupport {

	public void realitzarComunicacioDadesRequeriment(GrpComunicacioDadesRequerimentDocument entrada) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
