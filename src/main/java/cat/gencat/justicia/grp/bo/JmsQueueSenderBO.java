/*
 * Sends GRP messages to three JMS queues whose names come from configuration, with each public
 * method choosing a queue and passing its payload to one shared helper. Every send reports success
 * as a boolean instead of throwing.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEMossosDocument;

import es.tsystems.common.model.util.LogUtil;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.JmsTemplate;

/**
 * Envia missatges a les cues JMS de GRP. Cada enviament retorna si ha anat bé.
 */
public class JmsQueueSenderBO {

	@Autowired
	private JmsTemplate jmsTemplate;
	@Value("${jms.cua.itineracions}")
	private String cuaItineracions;
	@Value("${jms.cua.quadrament}")
	private String cuaQuadrament;
	@Value("${jms.cua.respostaCEEMossos}")
	private String cuaRespostaCEEMossos;

	public boolean sendItineracionsFromWS(ItineracioRequeriments itineracioRequeriments) {
		return enviar(cuaItineracions, itineracioRequeriments);
	}

	public boolean sendQuadramentAuditoria(Long idQuadrament) {
		return enviar(cuaQuadrament, idQuadrament);
	}

	public boolean sendRespostaCEEMossos(GrpRespostaCEEMossosDocument respostaDoc) {
		// The XML document is sent as its text string, which is Serializable, rather than as the
		// document object.
		return enviar(cuaRespostaCEEMossos, respostaDoc.xmlText());
	}

	private boolean enviar(String cua, Serializable missatge) {
		try {
			// convertAndSend resolves the queue by name and converts the payload. A JmsException
			// is logged and turned into false, so callers must check the result because no
			// exception reaches them.
			this.jmsTemplate.convertAndSend(cua, missatge);
			return true;
		} catch (JmsException e) {
			LogUtil.error(this, e);
			return false;
		}
	}
}
