/*
 * Handles the Mossos transfer message. It resolves the requirement from the message body,
 * reassigns it to the body's destination unit and saves it, then passes the body's data to
 * altaComunicacioRebuda under code PRCOMTRA.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioTraspasDocument;
import cat.gencat.justicia.grp.model.xmlbeans.PeticioMossos;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: traspàs d'un requeriment a la unitat que indica el missatge.
 */
public class SrvComunicacioTraspasBO extends HibernateDaoSupport {

	@Autowired
	private ComunicacionsBO comunicacionsBO;

	public void realitzarComunicacioTraspas(GrpComunicacioTraspasDocument entrada) throws JusticiaBusinessException {
		PeticioMossos.CosMissatge cos = entrada.getGrpComunicacioTraspas().getCosMissatge();
		Grptbrequeriments req = this.comunicacionsBO.obtenirRequerimentMossos(cos);
		req.setIdUnitat(cos.getIdUnitatDesti());
		// The update runs before the registration, so the communication is recorded against the
		// requirement with its new unit.
		getHibernateTemplate().update(req);
		this.comunicacionsBO.altaComunicacioRebuda(req, null, cos.getDades(), "PRCOMTRA");
	}
}
