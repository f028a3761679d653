/*
 * JPA entity for a signature request on a tramit's document: a generated id, the tramit and
 * document ids as plain numbers rather than associations, and a write-only status string.
 * Grptbsignatures rows refer to it.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class GrptbsolicitudsSignatura implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long idSolicitudSignatura;
	/**
	 * A plain Long, not a mapping, so loading a request never loads the tramit.
	 */
	private Long idTramitReq;
	private Long idDocumentTramit;
	private String estatSolicitud;

	public Long getIdSolicitudSignatura() { return idSolicitudSignatura; }
	public Long getIdTramitReq() { return idTramitReq; }
	public void setIdTramitReq(Long idTramitReq) { this.idTramitReq = idTramitReq; }
	public Long getIdDocumentTramit() { return idDocumentTramit; }
	public void setIdDocumentTramit(Long idDocumentTramit) { this.idDocumentTramit = idDocumentTramit; }
	public void setEstatSolicitud(String estatSolicitud) { this.estatSolicitud = estatSolicitud; }
}
