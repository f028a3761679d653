package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.ext.Grptbparametres;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Paràmetres de GRP (GRPTBPARAMETRES).
 */
public class ParametresBO extends HibernateDaoSupport {

	public Grptbparametres obtenirDetall(String codi) {
		return getHibernateTemplate().get(Grptbparametres.class, codi);
	}
}
