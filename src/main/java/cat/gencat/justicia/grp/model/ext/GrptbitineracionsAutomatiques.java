/*
 * JPA entity for an automatic itineracio: a generated id, a retry counter, a state code, a
 * description, and the procedure identifiers it carries (unit, year, number, procedure code,
 * jurisdiction scope and functional unit type). The id has a getter but no setter, so it is only
 * assigned by the provider on save.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class GrptbitineracionsAutomatiques implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long idItineracio;
	/**
	 * A wrapper Long with no default, so it is null on a new entity, not zero; adding to it
	 * without a null check throws.
	 */
	private Long numReintents;
	private String idEstatItineracio;
	/**
	 * Setter only, so it is written for storage and never read back through this class.
	 */
	private String descItineracio;
	private Integer idUnitatProc;
	private Short anyProcedimentProc;
	private Integer numProcedimentProc;
	private String codiProcedimentProc;
	/**
	 * Write-only like descItineracio; every other procedure field can also be read back.
	 */
	private String codiAmbitJurisProc;
	private String codiTipusUnitatFunProc;

	public Long getIdItineracio() { return idItineracio; }
	public Long getNumReintents() { return numReintents; }
	public void setNumReintents(Long numReintents) { this.numReintents = numReintents; }
	public String getIdEstatItineracio() { return idEstatItineracio; }
	public void setIdEstatItineracio(String idEstatItineracio) { this.idEstatItineracio = idEstatItineracio; }
	public void setDescItineracio(String descItineracio) { this.descItineracio = descItineracio; }
	public Integer getIdUnitatProc() { return idUnitatProc; }
	public void setIdUnitatProc(Integer idUnitatProc) { this.idUnitatProc = idUnitatProc; }
	public Short getAnyProcedimentProc() { return anyProcedimentProc; }
	public void setAnyProcedimentProc(Short anyProcedimentProc) { this.anyProcedimentProc = anyProcedimentProc; }
	public Integer getNumProcedimentProc() { return numProcedimentProc; }
	public void setNumProcedimentProc(Integer numProcedimentProc) { this.numProcedimentProc = numProcedimentProc; }
	public String getCodiProcedimentProc() { return codiProcedimentProc; }
	public void setCodiProcedimentProc(String codiProcedimentProc) { this.codiProcedimentProc = codiProcedimentProc; }
	public void setCodiAmbitJurisProc(String codiAmbitJurisProc) { this.codiAmbitJurisProc = codiAmbitJurisProc; }
	public String getCodiTipusUnitatFunProc() { return codiTipusUnitatFunProc; }
	public void setCodiTipusUnitatFunProc(String codiTipusUnitatFunProc) { this.codiTipusUnitatFunProc = codiTipusUnitatFunProc; }
}
