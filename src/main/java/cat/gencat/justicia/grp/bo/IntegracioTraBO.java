package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAltaRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAltaRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAnulacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAnulacioRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpCessamentRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpCessamentRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpModificacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpModificacioRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRecordatoriRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRecordatoriRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidacioRequerimentTraRetornDocument;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Requeriments que arriben del sistema de tramitació dels jutjats (TRA).
 */
public class IntegracioTraBO extends HibernateDaoSupport {

	public GrpAltaRequerimentTraRetornDocument altaRequerimentTra(GrpAltaRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrpValidacioRequerimentTraRetornDocument realitzarValidacioRequerimentTra(GrpValidacioRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrpModificacioRequerimentTraRetornDocument modificacioRequerimentTra(GrpModificacioRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrpRecordatoriRequerimentTraRetornDocument realitzarRecordatoriRequerimentTra(GrpRecordatoriRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrpConsultaRequerimentTraRetornDocument consultaRequerimentTra(GrpConsultaRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrpCessamentRequerimentTraRetornDocument realitzarCessamentRequerimentTra(GrpCessamentRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrpAnulacioRequerimentTraRetornDocument anulacioRequerimentTra(GrpAnulacioRequerimentTraDocument reqTra) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
