package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.grp.model.co.HelperRetorn;
import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbarxivamentAnulacio;
import cat.gencat.justicia.grp.model.ext.GrptbcorrespondenciesSiraj;
import cat.gencat.justicia.grp.model.ext.GrptbreqsPendentsCessarT2;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Requeriments: consultes dels processos, correspondències amb el SIRAJ i arxivament o anul·lació massius.
 */
public class RequerimentsBO extends HibernateDaoSupport {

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

	public Map<String, Object> consultaRequerimentsEnviarComunicacions() {
		throw new UnsupportedOperationException();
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
