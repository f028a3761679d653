/*
 * JPA entity recording, for one requirement, an execution id, an action, the user, an integer
 * result and error text.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class GrptbarxivamentAnulacio implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the provider's default strategy; leave it unset before persisting.
	 */
	@Id
	@GeneratedValue
	private Long idArxivamentAnulacio;
	/**
	 * Nothing here makes it unique, so several rows can share one execution id.
	 */
	private Long idExecucio;
	private Long idRequeriment;
	private String accio;
	private String codiUsuari;
	/**
	 * Boxed, so null can stand for no result.
	 */
	private Integer resultat;
	private String descError;

	public void setIdExecucio(Long idExecucio) { this.idExecucio = idExecucio; }
	public Long getIdRequeriment() { return idRequeriment; }
	public void setIdRequeriment(Long idRequeriment) { this.idRequeriment = idRequeriment; }
	public String getAccio() { return accio; }
	public void setAccio(String accio) { this.accio = accio; }
	public String getCodiUsuari() { return codiUsuari; }
	public void setCodiUsuari(String codiUsuari) { this.codiUsuari = codiUsuari; }
	public Integer getResultat() { return resultat; }
	public void setResultat(Integer resultat) { this.resultat = resultat; }
	public String getDescError() { return descError; }
	public void setDescError(String descError) { this.descError = descError; }
}
