/*
 * Serializable carrier passed into and returned from
 * GRPComunicacionsEJBLocal.modificarRequerimentTemis2. The old and new Temis requirement ids and
 * the procedure data go in, and a String result field comes back.
 */
package cat.gencat.justicia.grp.model.co;

import java.io.Serializable;

/**
 * Dades d'un requeriment que es mou a un nou identificador de Temis, i el resultat del canvi.
 */
public class MigracioHelper implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a boxed type, so each can be null when not supplied.
	 */
	private Long idRequerimentTemisAntic;
	private Long idRequerimentTemis;
	/**
	 * Integer here, whereas the local interface passes unit ids as Strings.
	 */
	private Integer idUnitat;
	private String codiProcediment;
	private Integer numProcediment;
	/**
	 * Short, matching the short anyProcediment parameter of gestioReqTemis.
	 */
	private Short anyProcediment;
	private String resultat;

	public Long getIdRequerimentTemisAntic() { return idRequerimentTemisAntic; }
	public void setIdRequerimentTemisAntic(Long idRequerimentTemisAntic) { this.idRequerimentTemisAntic = idRequerimentTemisAntic; }
	public Long getIdRequerimentTemis() { return idRequerimentTemis; }
	public void setIdRequerimentTemis(Long idRequerimentTemis) { this.idRequerimentTemis = idRequerimentTemis; }
	public Integer getIdUnitat() { return idUnitat; }
	public void setIdUnitat(Integer idUnitat) { this.idUnitat = idUnitat; }
	public String getCodiProcediment() { return codiProcediment; }
	public void setCodiProcediment(String codiProcediment) { this.codiProcediment = codiProcediment; }
	public Integer getNumProcediment() { return numProcediment; }
	public void setNumProcediment(Integer numProcediment) { this.numProcediment = numProcediment; }
	public Short getAnyProcediment() { return anyProcediment; }
	public void setAnyProcediment(Short anyProcediment) { this.anyProcediment = anyProcediment; }
	public String getResultat() { return resultat; }
	public void setResultat(String resultat) { this.resultat = resultat; }
}
