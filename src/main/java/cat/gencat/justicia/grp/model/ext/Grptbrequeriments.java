/*
 * JPA entity for a requeriment: its generated id, the Temis id, the unit and procedure it belongs
 * to, a many-to-one link to its state row, creation and deadline dates and two indicator flags.
 * Other entities point at it through id_requeriment (tramits, itineracio rows), and the view
 * Grpvwrequeriments reads its columns joined to the procedure catalogue. Every field has both a
 * getter and a setter.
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
public class Grptbrequeriments implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the provider on save; the test reads it right after dades.save(req).
	 */
	@Id
	@GeneratedValue
	private Long idRequeriment;
	/**
	 * Null for requeriments with no Temis counterpart; the tests create them with null, or with a
	 * Temis id such as 7001 for a CE tramit that must be ceased there.
	 */
	private Long idRequerimentTemis;
	private Integer idUnitat;
	private Short idTipusRequeriment;
	private String codiProcediment;
	private Integer numProcediment;
	private Short anyProcediment;
	private String seccio;
	private String codiTipusUnitatFun;
	private String codiAmbitJuris;
	private String codiDifusio;
	/**
	 * Column id_estat_requeriment holds the state key, which Grpvwrequeriments reads as a plain
	 * string; the tests use keys such as "8" and "12".
	 */
	@ManyToOne
	@JoinColumn(name = "id_estat_requeriment")
	private GrptbestatRequeriments grptbestatRequeriments;
	/**
	 * TIMESTAMP keeps the creation time; the deadline dates below are DATE and store only the
	 * calendar day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataAlta;
	/**
	 * DATE mapping: the time of day is not stored, so a value read back cannot be compared to full
	 * timestamps as if it kept one.
	 */
	@Temporal(TemporalType.DATE)
	private Date dataCaducitat;
	@Temporal(TemporalType.DATE)
	private Date dataPrivacio;
	@Temporal(TemporalType.DATE)
	private Date dataFiMesures;
	@Temporal(TemporalType.DATE)
	private Date dataFiCitacio;
	/**
	 * String flags rather than booleans; the tests use "S" and "N" for the other indicator columns
	 * in this package.
	 */
	private String indSeguentDiaHabil;
	private String indArxivat;

	public Long getIdRequeriment() { return idRequeriment; }
	public void setIdRequeriment(Long idRequeriment) { this.idRequeriment = idRequeriment; }
	public Long getIdRequerimentTemis() { return idRequerimentTemis; }
	public void setIdRequerimentTemis(Long idRequerimentTemis) { this.idRequerimentTemis = idRequerimentTemis; }
	public Integer getIdUnitat() { return idUnitat; }
	public void setIdUnitat(Integer idUnitat) { this.idUnitat = idUnitat; }
	public Short getIdTipusRequeriment() { return idTipusRequeriment; }
	public void setIdTipusRequeriment(Short idTipusRequeriment) { this.idTipusRequeriment = idTipusRequeriment; }
	public String getCodiProcediment() { return codiProcediment; }
	public void setCodiProcediment(String codiProcediment) { this.codiProcediment = codiProcediment; }
	public Integer getNumProcediment() { return numProcediment; }
	public void setNumProcediment(Integer numProcediment) { this.numProcediment = numProcediment; }
	public Short getAnyProcediment() { return anyProcediment; }
	public void setAnyProcediment(Short anyProcediment) { this.anyProcediment = anyProcediment; }
	public String getSeccio() { return seccio; }
	public void setSeccio(String seccio) { this.seccio = seccio; }
	public String getCodiTipusUnitatFun() { return codiTipusUnitatFun; }
	public void setCodiTipusUnitatFun(String codiTipusUnitatFun) { this.codiTipusUnitatFun = codiTipusUnitatFun; }
	public String getCodiAmbitJuris() { return codiAmbitJuris; }
	public void setCodiAmbitJuris(String codiAmbitJuris) { this.codiAmbitJuris = codiAmbitJuris; }
	public String getCodiDifusio() { return codiDifusio; }
	public void setCodiDifusio(String codiDifusio) { this.codiDifusio = codiDifusio; }
	public GrptbestatRequeriments getGrptbestatRequeriments() { return grptbestatRequeriments; }
	public void setGrptbestatRequeriments(GrptbestatRequeriments grptbestatRequeriments) { this.grptbestatRequeriments = grptbestatRequeriments; }
	public Date getDataAlta() { return dataAlta; }
	public void setDataAlta(Date dataAlta) { this.dataAlta = dataAlta; }
	public Date getDataCaducitat() { return dataCaducitat; }
	public void setDataCaducitat(Date dataCaducitat) { this.dataCaducitat = dataCaducitat; }
	public Date getDataPrivacio() { return dataPrivacio; }
	public void setDataPrivacio(Date dataPrivacio) { this.dataPrivacio = dataPrivacio; }
	public Date getDataFiMesures() { return dataFiMesures; }
	public void setDataFiMesures(Date dataFiMesures) { this.dataFiMesures = dataFiMesures; }
	public Date getDataFiCitacio() { return dataFiCitacio; }
	public void setDataFiCitacio(Date dataFiCitacio) { this.dataFiCitacio = dataFiCitacio; }
	public String getIndArxivat() { return indArxivat; }
	public void setIndArxivat(String indArxivat) { this.indArxivat = indArxivat; }
	public String getIndSeguentDiaHabil() { return indSeguentDiaHabil; }
	public void setIndSeguentDiaHabil(String indSeguentDiaHabil) { this.indSeguentDiaHabil = indSeguentDiaHabil; }
}
