/*
 * JPA entity that ties a requeriment, through id_requeriment, to a set of fields with the suffix
 * Ant: Temis id, unit, procedure code, number, year, section, functional unit type and
 * jurisdiction scope. Each of these mirrors a field of Grptbrequeriments with the same name and
 * type, while the linked requeriment holds the current values. Only the generated id lacks
 * accessors.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class GrptbrequerimentsXItineracio implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long idItineracioReq;
	/**
	 * Many rows may point to the same requeriment, so one requeriment can collect several of these
	 * rows.
	 */
	@ManyToOne
	@JoinColumn(name = "id_requeriment")
	private Grptbrequeriments grptbrequeriments;
	private Long idRequerimentTemisAnt;
	private Integer idUnitatAnt;
	private String codiProcedimentAnt;
	private Integer numProcedimentAnt;
	/**
	 * Types match the mirrored Grptbrequeriments fields (Short year, Integer number), so values
	 * can be copied across without conversion.
	 */
	private Short anyProcedimentAnt;
	private String seccioAnt;
	private String codiTipusUnitatFunAnt;
	private String codiAmbitJurisAnt;

	public Grptbrequeriments getGrptbrequeriments() { return grptbrequeriments; }
	public void setGrptbrequeriments(Grptbrequeriments grptbrequeriments) { this.grptbrequeriments = grptbrequeriments; }
	public Long getIdRequerimentTemisAnt() { return idRequerimentTemisAnt; }
	public void setIdRequerimentTemisAnt(Long idRequerimentTemisAnt) { this.idRequerimentTemisAnt = idRequerimentTemisAnt; }
	public Integer getIdUnitatAnt() { return idUnitatAnt; }
	public void setIdUnitatAnt(Integer idUnitatAnt) { this.idUnitatAnt = idUnitatAnt; }
	public String getCodiProcedimentAnt() { return codiProcedimentAnt; }
	public void setCodiProcedimentAnt(String codiProcedimentAnt) { this.codiProcedimentAnt = codiProcedimentAnt; }
	public Integer getNumProcedimentAnt() { return numProcedimentAnt; }
	public void setNumProcedimentAnt(Integer numProcedimentAnt) { this.numProcedimentAnt = numProcedimentAnt; }
	public Short getAnyProcedimentAnt() { return anyProcedimentAnt; }
	public void setAnyProcedimentAnt(Short anyProcedimentAnt) { this.anyProcedimentAnt = anyProcedimentAnt; }
	public String getSeccioAnt() { return seccioAnt; }
	public void setSeccioAnt(String seccioAnt) { this.seccioAnt = seccioAnt; }
	public String getCodiTipusUnitatFunAnt() { return codiTipusUnitatFunAnt; }
	public void setCodiTipusUnitatFunAnt(String codiTipusUnitatFunAnt) { this.codiTipusUnitatFunAnt = codiTipusUnitatFunAnt; }
	public String getCodiAmbitJurisAnt() { return codiAmbitJurisAnt; }
	public void setCodiAmbitJurisAnt(String codiAmbitJurisAnt) { this.codiAmbitJurisAnt = codiAmbitJurisAnt; }
}
