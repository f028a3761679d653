/*
 * JPA entity for one tramit of a requeriment: a generated id, many-to-one links to the
 * requeriment, its tramit type and its tramit state, three indicator strings and a creation
 * timestamp. The view GrpvwtramitsPendentsEnviar selects rows of this table in state "12" whose
 * last-tramit flag is "S".
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class GrptbtramitsRequeriments implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long idTramitReq;
	@ManyToOne
	@JoinColumn(name = "id_requeriment")
	private Grptbrequeriments grptbrequeriments;
	@ManyToOne
	@JoinColumn(name = "codi_tipus_tramit_req")
	private GrptbtipusTramitsReq grptbtipusTramitsReq;
	/**
	 * The state key is a string; the tests move it between values such as "12", "8" and "2" and
	 * read it back with getIdEstatTramit.
	 */
	@ManyToOne
	@JoinColumn(name = "id_estat_tramit")
	private GrptbestatsTramits grptbestatsTramits;
	private String indItineracio;
	/**
	 * The tests set it to "N" on every row before each case, so only tramits created in that case
	 * are last and can appear in the pending view.
	 */
	private String indUltimTramit;
	private String indUrgent;
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataAlta;

	public Long getIdTramitReq() { return idTramitReq; }
	public void setIdTramitReq(Long idTramitReq) { this.idTramitReq = idTramitReq; }
	public Grptbrequeriments getGrptbrequeriments() { return grptbrequeriments; }
	public void setGrptbrequeriments(Grptbrequeriments grptbrequeriments) { this.grptbrequeriments = grptbrequeriments; }
	public GrptbtipusTramitsReq getGrptbtipusTramitsReq() { return grptbtipusTramitsReq; }
	public void setGrptbtipusTramitsReq(GrptbtipusTramitsReq grptbtipusTramitsReq) { this.grptbtipusTramitsReq = grptbtipusTramitsReq; }
	public GrptbestatsTramits getGrptbestatsTramits() { return grptbestatsTramits; }
	public void setGrptbestatsTramits(GrptbestatsTramits grptbestatsTramits) { this.grptbestatsTramits = grptbestatsTramits; }
	public String getIndItineracio() { return indItineracio; }
	public void setIndItineracio(String indItineracio) { this.indItineracio = indItineracio; }
	public String getIndUltimTramit() { return indUltimTramit; }
	public void setIndUltimTramit(String indUltimTramit) { this.indUltimTramit = indUltimTramit; }
	public String getIndUrgent() { return indUrgent; }
	public void setIndUrgent(String indUrgent) { this.indUrgent = indUrgent; }
	public Date getDataAlta() { return dataAlta; }
	public void setDataAlta(Date dataAlta) { this.dataAlta = dataAlta; }
}
