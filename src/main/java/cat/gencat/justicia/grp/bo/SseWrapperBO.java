package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.co.MailHelper;
import cat.gencat.justicia.grp.model.ext.Grptbsignatures;
import cat.gencat.justicia.grp.model.ext.GrptbsolicitudsSignatura;
import cat.gencat.justicia.grp.model.ext.Grpvwrequeriments;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Peticions de signatura al servei de signatura SSE.
 */
public class SseWrapperBO extends HibernateDaoSupport {

	public List<Grptbsignatures> signaturesPendentsMigracio() {
		throw new UnsupportedOperationException();
	}

	public MailHelper obtenirDadesMailError() {
		throw new UnsupportedOperationException();
	}

	public String noTxAltaPeticioSignatura(Grpvwrequeriments req, GrptbsolicitudsSignatura solSig, String codiUsuari, String nomUsuari, int idUnitat, boolean isLot, boolean isCanviProcediment, MailHelper mailHelper) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
