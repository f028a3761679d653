package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.co.HelperRetorn;
import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbitineracionsAutomatiques;
import cat.gencat.justicia.grp.model.ext.GrptbitineracionsLogs;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbrequerimentsXItineracio;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisDocument;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Itineracions de requeriments entre jutjats i procediments.
 */
public class ItineracionsBO extends HibernateDaoSupport {

	@Autowired
	private ParametresBO parametresBO;

	public GrptbitineracionsLogs altaItineracionsLog(ItineracioRequeriments itineracioRequeriments, GrpRealitzarItineracioTemisDocument itineracioIn) {
		throw new UnsupportedOperationException();
	}

	public GrptbitineracionsLogs altaItineracionsLog(String descripcio) {
		throw new UnsupportedOperationException();
	}

	public void modificaItineracionsLog(GrptbitineracionsLogs itineracioLog) {
		throw new UnsupportedOperationException();
	}

	public Map<String, Object> validarDades(Grptbrequeriments requeriment, ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public Map<String, Object> realitzarParalelismes(String codiTipusUnitatFun, String codiProcediment) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public Map<String, Object> validarEstatRequeriment(String idEstatRequeriment) {
		throw new UnsupportedOperationException();
	}

	public GrptbrequerimentsXItineracio anularItineracioPerItineracio(GrptbtramitsRequeriments tramitReq, String idUnitat, String codiUsuari) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public HelperRetorn realitzarItineracioReqFromWS(ItineracioRequeriments itineracioRequeriments, Grptbrequeriments requerimentAntic, GrptbtramitsRequeriments tramitReq) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void obtenirEnviamentMailItineracions(String missatge) {
		throw new UnsupportedOperationException();
	}

	public void obtenirEnviamentMailItineracionsAutomatiques(String destinatari, String missatge) {
		throw new UnsupportedOperationException();
	}

	public int obtenirEnviamentMailMoureDocuments(String missatge) {
		throw new UnsupportedOperationException();
	}

	public List<GrptbitineracionsAutomatiques> obtenirItineracionsAutomatiquesPendents() {
		throw new UnsupportedOperationException();
	}

	public void modificarDadesItineracioAutomatica(GrptbitineracionsAutomatiques itineracio) {
		throw new UnsupportedOperationException();
	}

	public Map<String, Object> obtenirParalelismesT2ItineracioAutomatica(GrptbitineracionsAutomatiques itineracio) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public List<Grptbrequeriments> obtenirLlistaRequerimentsProcediment(GrptbitineracionsAutomatiques itineracio) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public HashMap<String, Object> realitzarCridaTemisItineracioAutomatica(Grptbrequeriments req, GrptbitineracionsAutomatiques itineracio, Map<String, Object> paralelismesT2) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrptbrequerimentsXItineracio obtenirItineracionsXRequeriment(Long idRequeriment) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void docRealitzarItineracioReqMoureDocs(ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public GrptbdocumentsTramits realitzarItineracioReqGenerarNouDoc(ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public byte[] crearReportItineracio(Grptbrequeriments requeriment, String codiUsuari, String titol, String codiIdioma, boolean esCanviProcediment, String observacions) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void realitzarItineracioReqPujarDocs(ItineracioRequeriments itineracioRequeriments, GrptbdocumentsTramits document, byte[] fitxer) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void realitzarItineracioReqEnviarSignatura(ItineracioRequeriments itineracioRequeriments, GrptbdocumentsTramits document) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public Object[] anularRebutjarItineracio(Long idSignatura, Date dataRebuig, String motiuRebuig, String observacions, Long idSolicitudSignatura, String idUnitat, String codiUsuari, boolean esRebuig, boolean esLot) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void docAnularRebutjarItineracioDocumentum(String idUnitat, Grptbrequeriments requeriment, String codiUsuari) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public Object[] realitzarRebuigItineracioFromTemis(ItineracioRequeriments itineracioRequeriments, String motiuRebuig) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void anularEsborrarItineracioDocReq(long idTramitReqDoc, String idUnitat, String codiUsuari) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public Map<String, Object> validarDadesCanviProcedimentTemis(ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public HelperRetorn validarCanviProcedimentTemis(ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	/** Esborra les peticions d'itineració anteriors als dies del paràmetre DIES_PETICIONS_ITINERACIO; la clau de l'error és el codi de retorn del procés. */
	public void esborrarPeticionsItineracionsAntigues() throws JusticiaBusinessException {
		try {
			getHibernateTemplate().bulkUpdate("delete from GrptbitineracionsLogs l where l.dataPeticio < ?", this.parametresBO.obtenirDataLimit("DIES_PETICIONS_ITINERACIO"));
		} catch (RuntimeException e) {
			throw new JusticiaBusinessException(e, "6", "2");
		}
	}
}
