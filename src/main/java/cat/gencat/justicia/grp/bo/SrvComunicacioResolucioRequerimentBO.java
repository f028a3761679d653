package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbestatRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbestatsTramits;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioResolucioDocument;
import cat.gencat.justicia.grp.model.xmlbeans.PeticioMossos;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Servei de Mossos: comunicació de la resolució d'un requeriment, que passa a resolt ("3") amb el seu últim tràmit.
 */
public class SrvComunicacioResolucioRequerimentBO extends HibernateDaoSupport {

	@Autowired
	private ComunicacionsBO comunicacionsBO;
	@Autowired
	private TramitsRequerimentsBO tramitsRequerimentsBO;

	public void realitzarComunicacioResolucio(GrpComunicacioResolucioDocument entrada) throws JusticiaBusinessException {
		PeticioMossos.CosMissatge cos = entrada.getGrpComunicacioResolucio().getCosMissatge();
		Grptbrequeriments req = this.comunicacionsBO.obtenirRequerimentMossos(cos);
		req.setGrptbestatRequeriments(getHibernateTemplate().get(GrptbestatRequeriments.class, "3"));
		getHibernateTemplate().update(req);
		GrptbtramitsRequeriments tramit = this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment());
		tramit.setGrptbestatsTramits(getHibernateTemplate().get(GrptbestatsTramits.class, "3"));
		getHibernateTemplate().update(tramit);
		this.comunicacionsBO.altaComunicacioRebuda(req, cos.getDades(), "PRCOMRES");
	}
}
