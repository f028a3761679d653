/*
 * Read-only catalogue entity of procedure descriptions, one row per procedure and language.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Catàleg de procediments per idioma.
 */
@Entity
public class Grpvwprocediments implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String codiProcediment;
	@Id
	private String codiIdioma;
	private String descProcediment;

	public String getCodiProcediment() { return codiProcediment; }
	public void setCodiProcediment(String codiProcediment) { this.codiProcediment = codiProcediment; }
	public String getCodiIdioma() { return codiIdioma; }
	public void setCodiIdioma(String codiIdioma) { this.codiIdioma = codiIdioma; }
	public String getDescProcediment() { return descProcediment; }
}
