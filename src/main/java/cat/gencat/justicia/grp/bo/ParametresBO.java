package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.ext.Grptbparametres;

import java.util.Calendar;
import java.util.Date;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Paràmetres de GRP (GRPTBPARAMETRES).
 */
public class ParametresBO extends HibernateDaoSupport {

	public Grptbparametres obtenirDetall(String codi) {
		return getHibernateTemplate().get(Grptbparametres.class, codi);
	}

	/** La data d'ara menys els dies que indica el paràmetre. */
	public Date obtenirDataLimit(String codiDies) {
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(obtenirDetall(codiDies).getValorParam()));
		return limit.getTime();
	}
}
