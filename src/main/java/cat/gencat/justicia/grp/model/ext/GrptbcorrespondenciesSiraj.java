/*
 * JPA entity mapping a SIRAJ identifier to a requirement id, with a state and an observation.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Correspondència entre un identificador del SIRAJ i un requeriment de GRP.
 */
@Entity
public class GrptbcorrespondenciesSiraj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned, not generated, so set it before persisting; saving a second row with the same
	 * identifier clashes on the primary key.
	 */
	@Id
	private String identificadorSiraj;
	/**
	 * A plain Long, not a JPA link to the requirement entity.
	 */
	private Long idRequeriment;
	private String estat;
	private String observacio;

	public void setIdentificadorSiraj(String identificadorSiraj) { this.identificadorSiraj = identificadorSiraj; }
	public Long getIdRequeriment() { return idRequeriment; }
	public void setIdRequeriment(Long idRequeriment) { this.idRequeriment = idRequeriment; }
	public String getEstat() { return estat; }
	public void setEstat(String estat) { this.estat = estat; }
	public String getObservacio() { return observacio; }
	public void setObservacio(String observacio) { this.observacio = observacio; }
}
