/*
 * JPA entity for an audit reconciliation file: stored columns for file name, state, creation time
 * and two document ids, plus three transient fields (discarded flag, raw content and result text)
 * that exist only in memory while the object is handled and are never persisted.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
public class GrptbquadramentAuditoria implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long idQuadrament;
	private String nomFitxer;
	private String estat;
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataAlta;
	private String idDocumentFitxer;
	private String idDocumentResultat;
	/**
	 * Transient, so it is false on every entity loaded from the database.
	 */
	@Transient
	private boolean descartat;
	/**
	 * The file bytes are kept in memory only; an entity read back from the database has null here.
	 */
	@Transient
	private byte[] contingut;
	/**
	 * Transient like contingut, so it is also null after a reload.
	 */
	@Transient
	private String resultat;

	public Long getIdQuadrament() { return idQuadrament; }
	public String getNomFitxer() { return nomFitxer; }
	public void setNomFitxer(String nomFitxer) { this.nomFitxer = nomFitxer; }
	public String getEstat() { return estat; }
	public void setEstat(String estat) { this.estat = estat; }
	public void setDataAlta(Date dataAlta) { this.dataAlta = dataAlta; }
	public String getIdDocumentFitxer() { return idDocumentFitxer; }
	public void setIdDocumentFitxer(String idDocumentFitxer) { this.idDocumentFitxer = idDocumentFitxer; }
	public String getIdDocumentResultat() { return idDocumentResultat; }
	public void setIdDocumentResultat(String idDocumentResultat) { this.idDocumentResultat = idDocumentResultat; }
	public byte[] getContingut() { return contingut; }
	public void setContingut(byte[] contingut) { this.contingut = contingut; }
	public String getResultat() { return resultat; }
	public void setResultat(String resultat) { this.resultat = resultat; }
	public boolean isDescartat() { return descartat; }
	public void setDescartat(boolean descartat) { this.descartat = descartat; }
}
