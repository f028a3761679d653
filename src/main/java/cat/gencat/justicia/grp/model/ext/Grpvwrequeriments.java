/*
 * Read-only entity over a Hibernate @Subselect that joins each requeriment to the procedure
 * catalogue by procedure code, giving one row per requeriment and language with that language's
 * description. @Synchronize names both tables so Hibernate flushes pending changes to them before
 * querying. A requeriment whose procedure code has no catalogue row is dropped by the inner join.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;
import org.hibernate.annotations.Subselect;
import org.hibernate.annotations.Synchronize;

/**
 * Vista dels requeriments amb la descripció del procediment en cada idioma.
 */
@Entity
@Subselect("select r.id_requeriment, p.codi_idioma, r.id_requeriment_temis, r.id_unitat, r.codi_procediment, p.desc_procediment,"
		+ " r.num_procediment, r.any_procediment, r.seccio, r.id_estat_requeriment from grptbrequeriments r"
		+ " join grpvwprocediments p on p.codi_procediment = r.codi_procediment")
@Synchronize({"grptbrequeriments", "grpvwprocediments"})
public class Grpvwrequeriments implements Serializable {

	private static final long serialVersionUID = 1L;

	// The key is (idRequeriment, codiIdioma), since the join repeats each requeriment once per
	// language.
	@Id
	private Long idRequeriment;
	@Id
	private String codiIdioma;
	private Long idRequerimentTemis;
	private Integer idUnitat;
	private String codiProcediment;
	private String descProcediment;
	private Integer numProcediment;
	private Short anyProcediment;
	private String seccio;
	// Read straight from id_estat_requeriment as a string, without the association
	// Grptbrequeriments uses.
	private String idEstatRequeriment;

	public Long getIdRequeriment() { return idRequeriment; }
	public String getCodiIdioma() { return codiIdioma; }
	public Long getIdRequerimentTemis() { return idRequerimentTemis; }
	public Integer getIdUnitat() { return idUnitat; }
	public String getCodiProcediment() { return codiProcediment; }
	public String getDescProcediment() { return descProcediment; }
	public Integer getNumProcediment() { return numProcediment; }
	public Short getAnyProcediment() { return anyProcediment; }
	public String getSeccio() { return seccio; }
	public String getIdEstatRequeriment() { return idEstatRequeriment; }
}
