package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.co.HelperRetorn;
import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbarxivamentAnulacio;
import cat.gencat.justicia.grp.model.ext.GrptbcorrespondenciesSiraj;
import cat.gencat.justicia.grp.model.ext.GrptbreqsPendentsCessarT2;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrpvwtramitsPendentsEnviar;

import es.tsystems.common.model.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Requeriments: consultes dels processos, correspondències amb el SIRAJ i arxivament o anul·lació massius.
 */
@SuppressWarnings("unchecked")
public class RequerimentsBO extends HibernateDaoSupport {

	@Autowired
	private ParametresBO parametresBO;

	public Grptbrequeriments obtenirRequeriment(long idRequeriment) {
		return getHibernateTemplate().get(Grptbrequeriments.class, idRequeriment);
	}

	/** Les correspondències del SIRAJ amb els requeriments de GRP: identificador, requeriment, estat i observació. */
	public List obtenirCorrespondenciesSIRAJ() {
		return getHibernateTemplate().find("select c.identificadorSiraj, c.idRequeriment, c.estat, c.observacio from GrptbcorrespondenciesSiraj c order by c.identificadorSiraj");
	}

	public String actualitzarEstatCorrespendeciaSIRAJ(String identificadorSiraj, String estat, String observacio) {
		GrptbcorrespondenciesSiraj correspondencia = getHibernateTemplate().get(GrptbcorrespondenciesSiraj.class, identificadorSiraj);
		if (correspondencia == null) {
			return "No existeix la correspondència SIRAJ " + identificadorSiraj;
		}
		correspondencia.setEstat(estat);
		correspondencia.setObservacio(observacio);
		getHibernateTemplate().update(correspondencia);
		return "Correspondència SIRAJ " + identificadorSiraj + " actualitzada";
	}

	public boolean existeixReqTemis(long idRequeriment) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Els tràmits pendents d'enviar, urgents i no urgents, amb els màxims d'enviaments (MAXIM_MOSSOS, MAXIM_GLOBAL).
	 * codiRetorn: 0 quan n'hi ha, 1 quan no n'hi ha cap, 2 quan la consulta falla.
	 */
	public Map<String, Object> consultaRequerimentsEnviarComunicacions() {
		Map<String, Object> retorn = new HashMap<String, Object>();
		try {
			List<GrpvwtramitsPendentsEnviar> urgents = getHibernateTemplate().find("from GrpvwtramitsPendentsEnviar v where v.indUrgent = ? order by v.idTramitReq", "S");
			List<GrpvwtramitsPendentsEnviar> noUrgents = getHibernateTemplate().find(
					"from GrpvwtramitsPendentsEnviar v where v.indUrgent is null or v.indUrgent <> ? order by v.idTramitReq", "S");
			retorn.put("codiRetorn", urgents.isEmpty() && noUrgents.isEmpty() ? 1 : 0);
			retorn.put("itUrgents", urgents.iterator());
			retorn.put("itNoUrgents", noUrgents.iterator());
			retorn.put("maximMossos", Integer.valueOf(this.parametresBO.obtenirDetall("MAXIM_MOSSOS").getValorParam()));
			retorn.put("maximGlobal", Integer.valueOf(this.parametresBO.obtenirDetall("MAXIM_GLOBAL").getValorParam()));
		} catch (RuntimeException e) {
			LogUtil.error(this, e);
			retorn.put("codiRetorn", 2);
		}
		return retorn;
	}

	public List<Grptbrequeriments> obtenirRequerimentsCessamentDataCaducitat() {
		throw new UnsupportedOperationException();
	}

	public List<Grptbrequeriments> obtenirRequerimentsCessamentDataPrivacio() {
		throw new UnsupportedOperationException();
	}

	public List<Grptbrequeriments> obtenirRequerimentsCessamentDataFiMesures() {
		throw new UnsupportedOperationException();
	}

	public List<Grptbrequeriments> obtenirRequerimentsCessamentDataFiCitacio() {
		throw new UnsupportedOperationException();
	}

	public HashMap<String, Integer> reevaluarCessarRequeriment(Long idRequeriment) {
		throw new UnsupportedOperationException();
	}

	public List<GrptbreqsPendentsCessarT2> obtenirRequerimentsPendentsCessarT2() {
		throw new UnsupportedOperationException();
	}

	public void altaReitineracio(ItineracioRequeriments itineracioRequeriments, HelperRetorn retorn) {
		throw new UnsupportedOperationException();
	}

	public boolean existeixTramitsEstatErroni() {
		throw new UnsupportedOperationException();
	}

	public boolean existeixReqSignatsPendentsEnviar() {
		throw new UnsupportedOperationException();
	}

	public boolean existeixRequerimentsSenseCorrespondenciaTemis() {
		throw new UnsupportedOperationException();
	}

	public boolean existeixRequerimentsItineratsSenseCorrespondenciaTemis() {
		throw new UnsupportedOperationException();
	}

	public int validacioAutomaticaSSE() {
		throw new UnsupportedOperationException();
	}

	public Object[] obtenirRequerimentsArxivamentAnulacio(String dataInici, String dataFi, boolean indReqResolt, boolean indReqIniciat, String idTipusReq, String unitat, String codiUsuari) {
		throw new UnsupportedOperationException();
	}

	public List<GrptbarxivamentAnulacio> altaArxivamentAnulacio(Object[] requeriments) {
		throw new UnsupportedOperationException();
	}

	public void modificarArxivamentAnulacio(GrptbarxivamentAnulacio arxivamentAnulacio) {
		throw new UnsupportedOperationException();
	}
}
