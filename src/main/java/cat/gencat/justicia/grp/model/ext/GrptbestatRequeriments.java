/*
 * JPA lookup entity for requirement states, keyed by a String code that
 * TramitsRequerimentsBO.canviarEstat loads by id.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class GrptbestatRequeriments implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned code, not generated; a code missing from this table leaves the requirement's state
	 * null in canviarEstat.
	 */
	@Id
	private String idEstatRequeriment;
	private String descEstatRequeriment;

	public String getIdEstatRequeriment() { return idEstatRequeriment; }
	public void setIdEstatRequeriment(String idEstatRequeriment) { this.idEstatRequeriment = idEstatRequeriment; }
	public String getDescEstatRequeriment() { return descEstatRequeriment; }
	public void setDescEstatRequeriment(String descEstatRequeriment) { this.descEstatRequeriment = descEstatRequeriment; }
}
