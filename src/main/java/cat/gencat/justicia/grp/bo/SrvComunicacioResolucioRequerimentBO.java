/*
 * Handles the Mossos resolution message. It resolves the requirement from the message body, moves
 * the requirement and its latest procedure step to state "3" through TramitsRequerimentsBO, and
 * then passes the body's data to altaComunicacioRebuda under code PRCOMRES.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioResolucioDocument;
import cat.gencat.justicia.grp.model.xmlbeans.PeticioMossos;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servei de Mossos: comunicació de la resolució d'un requeriment, que passa a resolt ("3") amb el seu últim tràmit.
 */
public class SrvComunicacioResolucioRequerimentBO {

	@Autowired
	private ComunicacionsBO comunicacionsBO;
	@Autowired
	private TramitsRequerimentsBO tramitsRequerimentsBO;

	public void realitzarComunicacioResolucio(GrpComunicacioResolucioDocument entrada) throws JusticiaBusinessException {
		PeticioMossos.CosMissatge cos = entrada.getGrpComunicacioResolucio().getCosMissatge();
		Grptbrequeriments req = this.comunicacionsBO.obtenirRequerimentMossos(cos);
		// The state change runs before the registration, so if it throws, no received
		// communication is registered by this method.
		this.tramitsRequerimentsBO.canviarEstat(req, this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment()), "3");
		this.comunicacionsBO.altaComunicacioRebuda(req, null, cos.getDades(), "PRCOMRES");
	}
}
