package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * Paral·lelisme d'unitats: el codi d'òrgan de Temis i el codi d'unitat de GRP.
 */
@Entity
public class TraParatbparaUnitat implements Serializable {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TraParatbparaUnitatId id;

	public TraParatbparaUnitatId getId() { return id; }
}
