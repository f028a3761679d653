package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbquadramentAuditoria;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Quadrament dels requeriments amb els fitxers que arriben per FTP.
 */
public class QuadreRequerimentsBO extends HibernateDaoSupport {

	public void altaQuadramentAuditoria(GrptbquadramentAuditoria quadrament) {
		throw new UnsupportedOperationException();
	}

	public void modificarQuadramentAuditoria(GrptbquadramentAuditoria quadrament, String estat) {
		throw new UnsupportedOperationException();
	}

	public GrptbquadramentAuditoria obtenirFitxerQuadramentFTP() throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void obtenirFitxerQuadrament(GrptbquadramentAuditoria quadrament) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void docPujadaDocumentQuadre(GrptbquadramentAuditoria quadrament) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void validarICarregarQuadrament(GrptbquadramentAuditoria quadrament) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void docPujadaResultatQuadre(GrptbquadramentAuditoria quadrament) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void crearEnviamentMail(GrptbquadramentAuditoria quadrament) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void consultarFitxersCaducats() throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public List<String> obtenirFitxersQuadrament() throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
