/*
 * Read-only entity over a Hibernate @Subselect exposing, per tramit ready to send, its requeriment
 * id, type code and urgency flag, keyed by tramit id. Pending changes to grptbtramits_requeriments
 * are flushed before it is queried because of @Synchronize.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.Id;
import org.hibernate.annotations.Subselect;
import org.hibernate.annotations.Synchronize;

/**
 * Vista dels últims tràmits signats pendents d'enviar (estat "12") sense comunicació errònia ("X").
 */
@Entity
@Subselect("select t.id_tramit_req, t.id_requeriment, t.codi_tipus_tramit_req, t.ind_urgent from grptbtramits_requeriments t"
		+ " where t.id_estat_tramit = '12' and t.ind_ultim_tramit = 'S'"
		+ " and not exists (select 1 from grptbcomunicacions c where c.id_tramit_req = t.id_tramit_req and c.estat_comunicacio = 'X')")
@Synchronize("grptbtramits_requeriments")
public class GrpvwtramitsPendentsEnviar implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private Long idTramitReq;
	private Long idRequeriment;
	private String codiTipusTramitReq;
	/**
	 * The tests mark urgent tramits with "S".
	 */
	private String indUrgent;

	public Long getIdTramitReq() { return idTramitReq; }
	public Long getIdRequeriment() { return idRequeriment; }
	public String getCodiTipusTramitReq() { return codiTipusTramitReq; }
	public String getIndUrgent() { return indUrgent; }
}
