/*
 * JPA entity for one signature within a signature request: a generated id, a many-to-one link to
 * GrptbsolicitudsSignatura through id_solicitud_signatura, the signing user, the unit of that
 * user's post and a request id string. Several signatures can share one request.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Grptbsignatures implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter; the id exists only once the provider has saved the row.
	 */
	@Id
	@GeneratedValue
	private Long idSignatura;
	@ManyToOne
	@JoinColumn(name = "id_solicitud_signatura")
	private GrptbsolicitudsSignatura grptbsolicitudsSignatura;
	private String usuariSignant;
	private Integer idUnitatCarrec;
	private String idPeticioSse;

	public Long getIdSignatura() { return idSignatura; }
	public GrptbsolicitudsSignatura getGrptbsolicitudsSignatura() { return grptbsolicitudsSignatura; }
	public void setGrptbsolicitudsSignatura(GrptbsolicitudsSignatura grptbsolicitudsSignatura) { this.grptbsolicitudsSignatura = grptbsolicitudsSignatura; }
	public String getUsuariSignant() { return usuariSignant; }
	public void setUsuariSignant(String usuariSignant) { this.usuariSignant = usuariSignant; }
	public Integer getIdUnitatCarrec() { return idUnitatCarrec; }
	public void setIdUnitatCarrec(Integer idUnitatCarrec) { this.idUnitatCarrec = idUnitatCarrec; }
	public String getIdPeticioSse() { return idPeticioSse; }
	public void setIdPeticioSse(String idPeticioSse) { this.idPeticioSse = idPeticioSse; }
}
