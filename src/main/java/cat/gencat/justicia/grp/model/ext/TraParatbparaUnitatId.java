/*
 * Embeddable composite key of a Temis organ code and a GRP unit code, with value-based equals and
 * hashCode as an identifier class needs.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Embeddable;

@Embeddable
public class TraParatbparaUnitatId implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long codiOrganTemis;
	private String codiUnitat;

	public Long getCodiOrganTemis() { return codiOrganTemis; }
	public String getCodiUnitat() { return codiUnitat; }

	@Override
	public boolean equals(Object o) {
		// String.valueOf turns a null field into "null", so two keys with null in the same place
		// are equal without a null check.
		return o instanceof TraParatbparaUnitatId && String.valueOf(codiOrganTemis).equals(String.valueOf(((TraParatbparaUnitatId) o).codiOrganTemis))
				&& String.valueOf(codiUnitat).equals(String.valueOf(((TraParatbparaUnitatId) o).codiUnitat));
	}

	@Override
	public int hashCode() {
		// Uses the same string forms as equals, so equal keys always get equal hashes.
		return String.valueOf(codiOrganTemis).hashCode() * 31 + String.valueOf(codiUnitat).hashCode();
	}
}
