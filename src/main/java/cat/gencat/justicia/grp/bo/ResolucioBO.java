package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Resolució i arxivament dels requeriments.
 */
public class ResolucioBO extends HibernateDaoSupport {

	public void modificaArxivarResolucio(String[] idRequeriments) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}
}
