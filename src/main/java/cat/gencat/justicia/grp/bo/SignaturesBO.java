package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.ext.Grptbsignatures;
import cat.gencat.justicia.grp.model.ext.GrptbsolicitudsSignatura;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Sol·licituds de signatura i signatures dels documents dels tràmits.
 */
@SuppressWarnings("unchecked")
public class SignaturesBO extends HibernateDaoSupport {

	public Grptbsignatures obtenirGrptbsignatures(Long idSolicitudSignatura) {
		List<Grptbsignatures> llista = getHibernateTemplate().find(
				"from Grptbsignatures s where s.grptbsolicitudsSignatura.idSolicitudSignatura = ?", idSolicitudSignatura);
		return llista.isEmpty() ? null : llista.get(0);
	}

	public GrptbsolicitudsSignatura obtenirGrptbsolicitudsSignatura(Long idSolicitudSignatura) {
		return getHibernateTemplate().get(GrptbsolicitudsSignatura.class, idSolicitudSignatura);
	}

	/** Desa l'identificador de la petició de signatura a SSE en què s'ha migrat la signatura. */
	public void actualitzarSignaturaMigracio(Grptbsignatures signatura, String idPeticioSignatura) {
		signatura.setIdPeticioSse(idPeticioSignatura);
		getHibernateTemplate().update(signatura);
	}
}
