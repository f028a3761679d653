package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsCom;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEMossosDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEMossosRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEERetornDocument;
import java.util.List;
import java.util.Map;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Comunicacions dels tràmits amb Mossos (GRPTBCOMUNICACIONS).
 */
public class ComunicacionsBO extends HibernateDaoSupport {

	public void modificarComunicacio(Grptbcomunicacions comunicacio) {
		throw new UnsupportedOperationException();
	}

	public void anularComunicacio(long idComunicacio, long idRequeriment, long idTramitReq, String codiTramit, String codiUsuari) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public Grptbcomunicacions obtenirDetallComunicacio(long idComunicacio) {
		throw new UnsupportedOperationException();
	}

	public GrptbdocumentsCom obtenirDocumentComunicacio(long idComunicacio) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public List<Object[]> obtenirJusComComunicacions(Map parametres) {
		throw new UnsupportedOperationException();
	}

	public void anularComunicacionsUltimTramitReq(long idTramitReq) {
		throw new UnsupportedOperationException();
	}

	public List<Grptbcomunicacions> obtenirComunicacionsAmbErrorsCom() {
		throw new UnsupportedOperationException();
	}

	public boolean existeixComunicacionsEstatErroni() {
		throw new UnsupportedOperationException();
	}

	public GrpRespostaCEERetornDocument realitzarRespostaCEE(GrpRespostaCEEDocument respostaDoc, String traError) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrpRespostaCEEMossosRetornDocument realitzarRespostaCEEMossos(GrpRespostaCEEMossosDocument respostaDoc, String traError) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
