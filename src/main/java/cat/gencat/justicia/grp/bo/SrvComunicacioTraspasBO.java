package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioTraspasDocument;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: traspàs d'un requeriment a una altra unitat.
 */
public class SrvComunicacioTraspasBO extends HibernateDaoSupport {

	public void realitzarComunicacioTraspas(GrpComunicacioTraspasDocument entrada) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
