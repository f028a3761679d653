/*
 * Read-only JPA entity mapping a parameter code to its value; only the value has an accessor.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Grptbparametres implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String codi;
	private String valorParam;

	public String getValorParam() { return valorParam; }
}
