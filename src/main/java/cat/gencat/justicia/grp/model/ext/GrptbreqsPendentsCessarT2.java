/*
 * JPA entity for a requeriment whose cessation in Temis is pending, holding the Temis id to cease.
 * The test stores one when Temis is unavailable and expects it removed after a later successful
 * send.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class GrptbreqsPendentsCessarT2 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not generated: it reuses the requeriment's own id, so there is at most one pending row per
	 * requeriment.
	 */
	@Id
	private Long idRequeriment;
	private Long idRequerimentTemis;

	public Long getIdRequeriment() { return idRequeriment; }
	public void setIdRequeriment(Long idRequeriment) { this.idRequeriment = idRequeriment; }
	public Long getIdRequerimentTemis() { return idRequerimentTemis; }
	public void setIdRequerimentTemis(Long idRequerimentTemis) { this.idRequerimentTemis = idRequerimentTemis; }
}
