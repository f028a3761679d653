package cat.gencat.justicia.grp.model.co;

import java.io.Serializable;

/**
 * Dades d'un requeriment que es mou a un nou identificador de Temis, i el resultat del canvi.
 */
public class MigracioHelper implements Serializable {

	private static final long serialVersionUID = 1L;
}
