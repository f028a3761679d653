package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbhistoricRequeriments;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Històric de les accions fetes sobre els requeriments.
 */
public class HistoricRequerimentBO extends HibernateDaoSupport {

	@Autowired
	private ParametresBO parametresBO;

	public void altaHistoric(long idRequeriment, long idTramitReq, String codiAccio, String codiUsuari, String tipusAccio, int tipusCrida, Long idComunicacio) {
		GrptbhistoricRequeriments historic = new GrptbhistoricRequeriments();
		historic.setIdRequeriment(idRequeriment);
		historic.setIdTramitReq(idTramitReq);
		historic.setCodiAccio(codiAccio);
		historic.setCodiUsuari(codiUsuari);
		historic.setTipusAccio(tipusAccio);
		historic.setTipusCrida(tipusCrida);
		historic.setIdComunicacio(idComunicacio);
		historic.setDataHistoric(new Date());
		getHibernateTemplate().save(historic);
	}

	/**
	 * Esborra l'històric dels requeriments cessats ("6") i resolts ("3") anterior als dies que indica el paràmetre DIES_HISTORIC.
	 * La clau de l'excepció és el codi de retorn del procés de cessament.
	 */
	public void esborrarHistoricRequerimentsCessatsResoltsAntics() throws JusticiaBusinessException {
		try {
			getHibernateTemplate().bulkUpdate("delete from GrptbhistoricRequeriments h where h.dataHistoric < ? and h.idRequeriment in "
					+ "(select r.idRequeriment from Grptbrequeriments r where r.grptbestatRequeriments.idEstatRequeriment in (?, ?))",
					this.parametresBO.obtenirDataLimit("DIES_HISTORIC"), "3", "6");
		} catch (RuntimeException e) {
			throw new JusticiaBusinessException(e, "7", "2");
		}
	}
}
