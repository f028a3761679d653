package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioResolucioDocument;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: comunicació de la resolució d'un requeriment.
 */
public class SrvComunicacioResolucioRequerimentBO extends HibernateDaoSupport {

	public void realitzarComunicacioResolucio(GrpComunicacioResolucioDocument entrada) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
