/*
 * Marks each requirement whose id is given as archived ("S"), loading and updating one entity at a
 * time through the Hibernate template.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Resolució i arxivament dels requeriments.
 */
public class ResolucioBO extends HibernateDaoSupport {

	/** Arxiva els requeriments resolts donats. */
	public void modificaArxivarResolucio(String[] idRequeriments) {
		// Ids arrive as strings; Long.valueOf throws NumberFormatException for a non-numeric one.
		for (String idRequeriment : idRequeriments) {
			Grptbrequeriments req = getHibernateTemplate().get(Grptbrequeriments.class, Long.valueOf(idRequeriment));
			req.setIndArxivat("S");
			getHibernateTemplate().update(req);
		}
	}
}
