/*
 * JPA entity for one logged itineracio request: the request text, an error code and description,
 * and the request time. Unlike most generated ids in this package, this id also has a setter.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class GrptbitineracionsLogs implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long idPeticioItineracio;
	/**
	 * Mapped as a large object, so the request text is not bound by a normal column length;
	 * write-only here.
	 */
	@Lob
	private String peticio;
	/**
	 * Integer error code; Constants defines -1 and -2 for automatic itineracio errors.
	 */
	private Integer codiError;
	private String descError;
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataPeticio;

	public Long getIdPeticioItineracio() { return idPeticioItineracio; }
	public void setIdPeticioItineracio(Long idPeticioItineracio) { this.idPeticioItineracio = idPeticioItineracio; }
	public void setPeticio(String peticio) { this.peticio = peticio; }
	public Integer getCodiError() { return codiError; }
	public void setCodiError(Integer codiError) { this.codiError = codiError; }
	public String getDescError() { return descError; }
	public void setDescError(String descError) { this.descError = descError; }
	public void setDataPeticio(Date dataPeticio) { this.dataPeticio = dataPeticio; }
}
