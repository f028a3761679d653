/*
 * Handles the Mossos reply to a communication. It looks up the communication whose id is in the
 * message body, then passes the body's data to altaComunicacioRebuda under code PRRESREQ, linked
 * to that communication's requirement and procedure step.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaRequerimentDocument;
import cat.gencat.justicia.grp.model.xmlbeans.PeticioMossos;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servei de Mossos: resposta a la comunicació d'un requeriment.
 */
public class SrvRespostaRequerimentBO {

	@Autowired
	private ComunicacionsBO comunicacionsBO;

	public void realitzarRespostaRequeriment(GrpRespostaRequerimentDocument entrada) throws JusticiaBusinessException {
		PeticioMossos.CosMissatge cos = entrada.getGrpRespostaRequeriment().getCosMissatge();
		// Without an idComunicacio in the body, the lookup is skipped and the communication counts
		// as missing.
		Grptbcomunicacions comunicacio = cos.isSetIdComunicacio() ? this.comunicacionsBO.obtenirDetallComunicacio(cos.getIdComunicacio()) : null;
		// Both an absent id and an unknown one raise grp.mossos.error.comunicacio with code "2".
		if (comunicacio == null) {
			throw new JusticiaBusinessException(null, "grp.mossos.error.comunicacio", "2", "No existeix la comunicació " + cos.getIdComunicacio(), null);
		}
		this.comunicacionsBO.altaComunicacioRebuda(comunicacio.getGrptbrequeriments(), comunicacio.getGrptbtramitsRequeriments(), cos.getDades(), "PRRESREQ");
	}
}
