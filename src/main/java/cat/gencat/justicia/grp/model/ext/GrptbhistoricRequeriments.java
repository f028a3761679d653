/*
 * JPA entity for one history row about a requeriment: the requeriment and tramit ids, action code,
 * user, action type, call type, an optional communication id and a timestamp. Several fields have
 * setters only, so rows are written through this class and read back by queries such as the HQL in
 * the tests.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class GrptbhistoricRequeriments implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the persistence provider on save, so it stays null until the row is stored; it
	 * has no accessor.
	 */
	@Id
	@GeneratedValue
	private Long idHistoric;
	private Long idRequeriment;
	private Long idTramitReq;
	/**
	 * Queried by property name in HQL (h.codiAccio), so renaming the field breaks those queries
	 * even though it has no getter.
	 */
	private String codiAccio;
	private String codiUsuari;
	private String tipusAccio;
	private Integer tipusCrida;
	private Long idComunicacio;
	/**
	 * TIMESTAMP keeps the time of day, unlike the DATE-typed deadline fields of Grptbrequeriments.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataHistoric;

	public Long getIdRequeriment() { return idRequeriment; }
	public void setIdRequeriment(Long idRequeriment) { this.idRequeriment = idRequeriment; }
	public Long getIdTramitReq() { return idTramitReq; }
	public void setIdTramitReq(Long idTramitReq) { this.idTramitReq = idTramitReq; }
	public void setCodiAccio(String codiAccio) { this.codiAccio = codiAccio; }
	public String getCodiUsuari() { return codiUsuari; }
	public void setCodiUsuari(String codiUsuari) { this.codiUsuari = codiUsuari; }
	public void setTipusAccio(String tipusAccio) { this.tipusAccio = tipusAccio; }
	public void setTipusCrida(Integer tipusCrida) { this.tipusCrida = tipusCrida; }
	public Long getIdComunicacio() { return idComunicacio; }
	public void setIdComunicacio(Long idComunicacio) { this.idComunicacio = idComunicacio; }
	public void setDataHistoric(Date dataHistoric) { this.dataHistoric = dataHistoric; }
}
