/*
 * JPA entity for tramit states, keyed by the string idEstatTramit; the description is mapped but
 * has no accessor, so Java code only reads or sets the id.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class GrptbestatsTramits implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String idEstatTramit;
	private String descEstatTramit;

	public String getIdEstatTramit() { return idEstatTramit; }
	public void setIdEstatTramit(String idEstatTramit) { this.idEstatTramit = idEstatTramit; }
}
