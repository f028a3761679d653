/*
 * Read-only JPA entity; of the Temis side only the procedure code can be read, while the three GRP
 * codes also have setters.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Paral·lelisme de procediments: el tipus d'unitat i el procediment de Temis, i els codis d'e-jcat.
 */
@Entity
public class TraParatbparaProcediment implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Long idParalelisme;
	private String codiTipusUnitatFunTemis;
	private String codiProcedimentTemis;
	private String codiTipusUnitatFun;
	private String codiAmbitJuris;
	private String codiProcediment;

	public String getCodiProcedimentTemis() { return codiProcedimentTemis; }
	public String getCodiTipusUnitatFun() { return codiTipusUnitatFun; }
	public void setCodiTipusUnitatFun(String codiTipusUnitatFun) { this.codiTipusUnitatFun = codiTipusUnitatFun; }
	public String getCodiAmbitJuris() { return codiAmbitJuris; }
	public void setCodiAmbitJuris(String codiAmbitJuris) { this.codiAmbitJuris = codiAmbitJuris; }
	public String getCodiProcediment() { return codiProcediment; }
	public void setCodiProcediment(String codiProcediment) { this.codiProcediment = codiProcediment; }
}
