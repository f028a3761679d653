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
	@Transient
	private boolean descartat;

	public Long getIdQuadrament() { return idQuadrament; }
	public void setIdQuadrament(Long idQuadrament) { this.idQuadrament = idQuadrament; }
	public String getNomFitxer() { return nomFitxer; }
	public void setNomFitxer(String nomFitxer) { this.nomFitxer = nomFitxer; }
	public String getEstat() { return estat; }
	public void setEstat(String estat) { this.estat = estat; }
	public Date getDataAlta() { return dataAlta; }
	public void setDataAlta(Date dataAlta) { this.dataAlta = dataAlta; }
	public boolean isDescartat() { return descartat; }
	public void setDescartat(boolean descartat) { this.descartat = descartat; }
}
