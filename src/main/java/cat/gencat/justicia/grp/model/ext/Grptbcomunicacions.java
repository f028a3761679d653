/*
 * JPA entity for one communication of a requirement step. It has a generated id and many-to-one
 * links to the requirement, the step and the step type through the id_requeriment, id_tramit_req
 * and codi_tipus_tramit_req columns. It also holds a state string, the user, error text,
 * observations and two timestamps. GrptbdocumentsCom rows point back to it through id_comunicacio.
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
public class Grptbcomunicacions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the provider on persist.
	 */
	@Id
	@GeneratedValue
	private Long idComunicacio;
	/**
	 * JPA's default fetch for ManyToOne is eager, so loading a communication also loads the linked
	 * requirement, step and type.
	 */
	@ManyToOne
	@JoinColumn(name = "id_requeriment")
	private Grptbrequeriments grptbrequeriments;
	@ManyToOne
	@JoinColumn(name = "id_tramit_req")
	private GrptbtramitsRequeriments grptbtramitsRequeriments;
	@ManyToOne
	@JoinColumn(name = "codi_tipus_tramit_req")
	private GrptbtipusTramitsReq grptbtipusTramitsReq;
	/**
	 * A plain String state rather than a link to a state table, so no foreign key limits its
	 * values.
	 */
	private String estatComunicacio;
	private String codiUsuari;
	private String descError;
	private String observacions;
	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataConsulta;
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataComunicacio;

	public Long getIdComunicacio() { return idComunicacio; }
	public void setIdComunicacio(Long idComunicacio) { this.idComunicacio = idComunicacio; }
	public Grptbrequeriments getGrptbrequeriments() { return grptbrequeriments; }
	public void setGrptbrequeriments(Grptbrequeriments grptbrequeriments) { this.grptbrequeriments = grptbrequeriments; }
	public GrptbtramitsRequeriments getGrptbtramitsRequeriments() { return grptbtramitsRequeriments; }
	public void setGrptbtramitsRequeriments(GrptbtramitsRequeriments grptbtramitsRequeriments) { this.grptbtramitsRequeriments = grptbtramitsRequeriments; }
	public GrptbtipusTramitsReq getGrptbtipusTramitsReq() { return grptbtipusTramitsReq; }
	public void setGrptbtipusTramitsReq(GrptbtipusTramitsReq grptbtipusTramitsReq) { this.grptbtipusTramitsReq = grptbtipusTramitsReq; }
	public String getEstatComunicacio() { return estatComunicacio; }
	public void setEstatComunicacio(String estatComunicacio) { this.estatComunicacio = estatComunicacio; }
	public String getCodiUsuari() { return codiUsuari; }
	public void setCodiUsuari(String codiUsuari) { this.codiUsuari = codiUsuari; }
	public String getDescError() { return descError; }
	public void setDescError(String descError) { this.descError = descError; }
	public String getObservacions() { return observacions; }
	public void setObservacions(String observacions) { this.observacions = observacions; }
	public Date getDataConsulta() { return dataConsulta; }
	public void setDataComunicacio(Date dataComunicacio) { this.dataComunicacio = dataComunicacio; }
}
