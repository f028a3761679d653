/*
 * Works with the SSE signature service. It lists signatures that still lack an SSE request id,
 * builds a mail helper addressed to the value of parameter EMAIL_ADMIN_GRP, and registers in SSE a
 * request for the document of a signature request. When SSE throws, the error is mailed to the
 * helper's recipient and rethrown as a business exception.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.co.MailHelper;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.ext.Grptbsignatures;
import cat.gencat.justicia.grp.model.ext.GrptbsolicitudsSignatura;
import cat.gencat.justicia.grp.model.ext.Grpvwrequeriments;
import cat.gencat.justicia.grp.stubs.SseStub;
import cat.gencat.justicia.grp.util.Constants;
import cat.gencat.justicia.mail.EJCATSimpleMail;

import es.tsystems.common.model.util.LogUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Peticions de signatura al servei de signatura SSE.
 */
@SuppressWarnings("unchecked")
public class SseWrapperBO extends HibernateDaoSupport {

	@Autowired
	private SseStub sse;
	@Autowired
	private ParametresBO parametresBO;

	/** Les signatures que encara no tenen petició a SSE. */
	public List<Grptbsignatures> signaturesPendentsMigracio() {
		// Ordering by signature id returns pending signatures in a stable order.
		return getHibernateTemplate().find("from Grptbsignatures s where s.idPeticioSse is null order by s.idSignatura");
	}

	public MailHelper obtenirDadesMailError() {
		MailHelper mailHelper = new MailHelper();
		// Only the recipient is set; the sender comes from Constants when the mail is sent.
		mailHelper.setTo(this.parametresBO.obtenirDetall("EMAIL_ADMIN_GRP").getValorParam());
		return mailHelper;
	}

	/** Dona d'alta a SSE la petició de signatura del document de la sol·licitud; si SSE falla, ho avisa per correu. */
	public String noTxAltaPeticioSignatura(Grpvwrequeriments req, GrptbsolicitudsSignatura solSig, String codiUsuari, String nomUsuari, int idUnitat, boolean isLot,
			boolean isCanviProcediment, MailHelper mailHelper) throws JusticiaBusinessException {
		// The description sent to SSE, and quoted in the mail and the error, is the PDF id of the
		// document step the request points to.
		String descripcio = getHibernateTemplate().get(GrptbdocumentsTramits.class, solSig.getIdDocumentTramit()).getIdDocumentumPdf();
		try {
			return this.sse.altaPeticio(descripcio);
		} catch (RuntimeException e) {
			try {
				new EJCATSimpleMail().send(Constants.AVIS_COM_URGENT_FROM, mailHelper.getTo(), "Error en la petició de signatura a SSE", descripcio + ": " + e.getMessage());
			} catch (Exception errorMail) {
				LogUtil.error(this, errorMail);
			}
			throw new JusticiaBusinessException(e, "grp.sse.error.alta", "2", "Error en la petició de signatura " + descripcio, null);
		}
	}
}
