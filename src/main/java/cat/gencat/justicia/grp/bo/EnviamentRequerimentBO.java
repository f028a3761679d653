package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Envia els tràmits dels requeriments a Mossos i en registra la comunicació.
 */
public class EnviamentRequerimentBO extends HibernateDaoSupport {

	public String realitzarEnviamentRequeriment(long idRequeriment, long idTramitReq, String tipusTramit, long idComunicacio, String codiUsuari) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public String realitzarReenviamentRequerimentAmbErrorsCom(long idRequeriment, long idTramitReq, String tipusTramit, long idComunicacio, String codiUsuari) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
