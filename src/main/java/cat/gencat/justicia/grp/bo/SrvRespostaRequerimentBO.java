package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaRequerimentDocument;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: resposta a un requeriment.
 */
public class SrvRespostaRequerimentBO extends HibernateDaoSupport {

	public void realitzarRespostaRequeriment(GrpRespostaRequerimentDocument entrada) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
