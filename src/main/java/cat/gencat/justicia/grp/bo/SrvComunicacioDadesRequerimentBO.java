/*
 * Handles the Mossos data-communication message. It resolves the requirement from the message body
 * through ComunicacionsBO, then passes the body's data to altaComunicacioRebuda under code
 * PRCOMDAD, with no procedure step.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioDadesRequerimentDocument;
import cat.gencat.justicia.grp.model.xmlbeans.PeticioMossos;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servei de Mossos: comunicació de dades d'un requeriment.
 */
public class SrvComunicacioDadesRequerimentBO {

	/**
	 * Injected by Spring; the method uses it for both the lookup and the registration.
	 */
	@Autowired
	private ComunicacionsBO comunicacionsBO;

	public void realitzarComunicacioDadesRequeriment(GrpComunicacioDadesRequerimentDocument entrada) throws JusticiaBusinessException {
		PeticioMossos.CosMissatge cos = entrada.getGrpComunicacioDadesRequeriment().getCosMissatge();
		this.comunicacionsBO.altaComunicacioRebuda(this.comunicacionsBO.obtenirRequerimentMossos(cos), null, cos.getDades(), "PRCOMDAD");
	}
}
