/*
 * Read-only JPA entity for tramit types, keyed by a string code such as "AL", "CE" or "RC" in the
 * tests; the description has no accessor.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class GrptbtipusTramitsReq implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String codiTipusTramitReq;
	private String descTipusTramitReq;

	public String getCodiTipusTramitReq() { return codiTipusTramitReq; }
}
