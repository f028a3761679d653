/*
 * Reads one row of the requirements view for a requirement and a language code: the first match of
 * an unordered HQL query, or null when nothing matches.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.ext.Grpvwrequeriments;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Consultes sobre les vistes de GRP.
 */
@SuppressWarnings("unchecked")
public class ConsultesBO extends HibernateDaoSupport {

	public Grpvwrequeriments obtenirVistaRequeriments(Long idRequeriment, String codiIdioma) {
		List<Grpvwrequeriments> llista = getHibernateTemplate().find(
				"from Grpvwrequeriments v where v.idRequeriment = ? and v.codiIdioma = ?", idRequeriment, codiIdioma);
		return llista.isEmpty() ? null : llista.get(0);
	}
}
