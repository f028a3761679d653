/*
 * Serves requirement (requeriment) communications, Temis itinerations, cessations, inbound
 * web-service messages and scheduled batch jobs. Each step is handed to a Spring-managed business
 * object that is looked up once into a field and reused by every call. Web-service methods copy
 * the request header into a freshly built reply, run one business call and turn its outcome into a
 * control code: usually 1 for success, -1 for a business exception and -500 for anything else.
 * Itineration entry points decrypt and check the caller's credentials, map Temis unit and
 * procedure codes to local ones, check requirement and tramit states, and then hand off to the
 * itineration objects and a JMS queue. Batch methods walk lists of pending items, catch failures
 * per item and return an integer that sums up what went wrong. Many progress messages are logged
 * at error level with a "** NO ES ERROR" prefix that marks them as informational.
 */
package cat.gencat.justicia.grp.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.bo.ComunicacionsBO;
import cat.gencat.justicia.grp.bo.ConsultesBO;
import cat.gencat.justicia.grp.bo.EnviamentRequerimentBO;
import cat.gencat.justicia.grp.bo.HistoricRequerimentBO;
import cat.gencat.justicia.grp.bo.IntegracioTraBO;
import cat.gencat.justicia.grp.bo.ItineracionsBO;
import cat.gencat.justicia.grp.bo.JmsQueueSenderBO;
import cat.gencat.justicia.grp.bo.ParametresBO;
import cat.gencat.justicia.grp.bo.QuadreRequerimentsBO;
import cat.gencat.justicia.grp.bo.RequerimentsBO;
import cat.gencat.justicia.grp.bo.ResolucioBO;
import cat.gencat.justicia.grp.bo.SignaturesBO;
import cat.gencat.justicia.grp.bo.SrvComunicacioDadesRequerimentBO;
import cat.gencat.justicia.grp.bo.SrvComunicacioResolucioRequerimentBO;
import cat.gencat.justicia.grp.bo.SrvComunicacioTraspasBO;
import cat.gencat.justicia.grp.bo.SrvConsultaDocumenteJCatBO;
import cat.gencat.justicia.grp.bo.SrvConsultaLlistaDocseJCatBO;
import cat.gencat.justicia.grp.bo.SrvRespostaRequerimentBO;
import cat.gencat.justicia.grp.bo.SseWrapperBO;
import cat.gencat.justicia.grp.bo.TemisBO;
import cat.gencat.justicia.grp.bo.TramitsRequerimentsBO;
import cat.gencat.justicia.grp.ejb.helpers.ItineracionsHelper;
import cat.gencat.justicia.grp.model.co.HelperRetorn;
import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.co.MailHelper;
import cat.gencat.justicia.grp.model.co.MigracioHelper;
import cat.gencat.justicia.grp.model.ext.GrptbarxivamentAnulacio;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsCom;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbitineracionsAutomatiques;
import cat.gencat.justicia.grp.model.ext.GrptbitineracionsLogs;
import cat.gencat.justicia.grp.model.ext.GrptbquadramentAuditoria;
import cat.gencat.justicia.grp.model.ext.GrptbreqsPendentsCessarT2;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbrequerimentsXItineracio;
import cat.gencat.justicia.grp.model.ext.Grptbsignatures;
import cat.gencat.justicia.grp.model.ext.GrptbsolicitudsSignatura;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.ext.Grpvwprocediments;
import cat.gencat.justicia.grp.model.ext.Grpvwrequeriments;
import cat.gencat.justicia.grp.model.ext.GrpvwtramitsPendentsEnviar;
import cat.gencat.justicia.grp.model.ext.TraParatbparaUnitat;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAltaRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAltaRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAnulacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAnulacioRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpCessamentRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpCessamentRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioDadesRequerimentDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioDadesRequerimentRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioResolucioDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioResolucioRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioTraspasDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioTraspasRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaDocumenteJCatDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaDocumenteJCatRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaLlistaDocseJCatDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaLlistaDocseJCatRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpModificacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpModificacioRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRebutjarItineracioTemisDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRebutjarItineracioTemisRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRecordatoriRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRecordatoriRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEMossosDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEMossosRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEERetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaRequerimentDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaRequerimentRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidacioRequerimentTraRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidarCanviProcedimentTemisDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidarCanviProcedimentTemisRetornDocument;
import cat.gencat.justicia.grp.util.Constants;
import cat.gencat.justicia.mail.EJCATSimpleMail;

import es.tsystems.common.model.util.LogUtil;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;
import javax.ejb.SessionContext;

import net.gencat.justicia.logging.ejb.AbstractStatelessSessionBean;

import org.springframework.context.access.ContextSingletonBeanFactoryLocator;

/**
 * Only onEjbCreate and setResolucioBO write the fields below. Business methods read them and never
 * reassign them, so an instance keeps no state between calls beyond these references.
 */
public class GRPComunicacionsEJBBean extends AbstractStatelessSessionBean implements GRPComunicacionsEJBLocal {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed unchanged as the call-origin argument in every history and tramit call made from this
	 * bean.
	 */
	public static final int CRIDA_INTERNA = 0;

	/**
	 * Each business object field is filled by bean name in onEjbCreate. Until that runs the field
	 * is null, and any method that uses it fails with a NullPointerException.
	 */
	private ComunicacionsBO comunicacionsBO;
	private EnviamentRequerimentBO enviamentRequerimentBO;
	private SrvComunicacioDadesRequerimentBO srvComunicacioDadesRequerimentBO;
	private SrvComunicacioResolucioRequerimentBO srvComunicacioResolucioRequerimentBO;
	private SrvComunicacioTraspasBO srvComunicacioTraspasBO;
	private SrvConsultaDocumenteJCatBO srvConsultaDocumenteJCatBO;
	private SrvConsultaLlistaDocseJCatBO srvConsultaLlistaDocseJCatBO;
	private SrvRespostaRequerimentBO srvRespostaRequerimentBO;
	private ItineracionsBO itineracionsBO;
	/**
	 * Same type as itineracionsBO but fetched under the bean name "itineracionsExternBO".
	 * Rejections, annulments, Temis automatic-itineration calls and T2 parallelism lookups go
	 * through this one, while logging, mail and validation go through itineracionsBO, so the two
	 * must not be swapped.
	 */
	private ItineracionsBO itineracionsExternBO;
	private TemisBO temisBO;
	private IntegracioTraBO integracioTraBO;
	private HistoricRequerimentBO historicRequerimentBO;
	private ParametresBO parametresBO;
	private RequerimentsBO requerimentsBO;
	private TramitsRequerimentsBO tramitsRequerimentsBO;
	private SignaturesBO signaturesBO;
	private QuadreRequerimentsBO quadreRequerimentsBO;
	private JmsQueueSenderBO jmsQueueSenderBO;
	private SseWrapperBO sseWrapperBO;
	private ConsultesBO consultesBO;
	private ResolucioBO resolucioBO;
		
	/**
	 * Resolves every business object through getBeanFactory(), which depends on the locator and
	 * key set in setSessionContext. A misspelled bean name makes the lookup throw, and a bean of
	 * the wrong class makes the cast throw ClassCastException.
	 */
	public void onEjbCreate() {
		
		this.comunicacionsBO = (ComunicacionsBO) getBeanFactory().getBean("comunicacionsBO");
		this.enviamentRequerimentBO = (EnviamentRequerimentBO) getBeanFactory().getBean("enviamentRequerimentBO");
		this.srvComunicacioDadesRequerimentBO = (SrvComunicacioDadesRequerimentBO) getBeanFactory().getBean("srvComunicacioDadesRequerimentBO");
		this.srvComunicacioResolucioRequerimentBO = (SrvComunicacioResolucioRequerimentBO) getBeanFactory().getBean("srvComunicacioResolucioRequerimentBO");
		this.srvComunicacioTraspasBO = (SrvComunicacioTraspasBO) getBeanFactory().getBean("srvComunicacioTraspasBO");
		this.srvConsultaDocumenteJCatBO = (SrvConsultaDocumenteJCatBO) getBeanFactory().getBean("srvConsultaDocumenteJCatBO");
		this.srvConsultaLlistaDocseJCatBO = (SrvConsultaLlistaDocseJCatBO) getBeanFactory().getBean("srvConsultaLlistaDocseJCatBO");
		this.srvRespostaRequerimentBO = (SrvRespostaRequerimentBO) getBeanFactory().getBean("srvRespostaRequerimentBO");		
		this.itineracionsBO = (ItineracionsBO) getBeanFactory().getBean("itineracionsBO");		
		this.itineracionsExternBO = (ItineracionsBO) getBeanFactory().getBean("itineracionsExternBO");		
		this.integracioTraBO = (IntegracioTraBO) getBeanFactory().getBean("integracioTraBO");	
		this.historicRequerimentBO = (HistoricRequerimentBO) getBeanFactory().getBean("historicRequerimentBO");	
		this.parametresBO = (ParametresBO)getBeanFactory().getBean("parametresBO");
		this.requerimentsBO = (RequerimentsBO)getBeanFactory().getBean("requerimentsBO");
		this.tramitsRequerimentsBO = (TramitsRequerimentsBO)getBeanFactory().getBean("tramitsRequerimentsBO");
		this.signaturesBO = (SignaturesBO)getBeanFactory().getBean("signaturesBO");
		this.temisBO = (TemisBO)getBeanFactory().getBean("temisBO");
		this.quadreRequerimentsBO = (QuadreRequerimentsBO)getBeanFactory().getBean("quadreRequerimentsBO");
		this.jmsQueueSenderBO = (JmsQueueSenderBO)getBeanFactory().getBean("jmsQueueSenderBO");
		this.sseWrapperBO = (SseWrapperBO)getBeanFactory().getBean("sseWrapperBO");
		this.consultesBO = (ConsultesBO)getBeanFactory().getBean("consultesBO");
		this.resolucioBO = (ResolucioBO)getBeanFactory().getBean("resolucioBO");	
	}
	
	/**
	 * Crea una instància
	 * 
	 * @throws javax.ejb.CreateException
	 */
	@Override
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}

	/**
	 * Points the bean at the shared Spring context. The locator reads every classpath resource
	 * that matches spring/negoci-beanRefContext.xml, and the key selects the
	 * "serviceLayer-context" definition inside it. The superclass call runs first so the session
	 * context is stored before the locator is set.
	 */
	@Override
	public void setSessionContext(SessionContext sessionContext) {
		super.setSessionContext(sessionContext);
		setBeanFactoryLocator(ContextSingletonBeanFactoryLocator.getInstance("classpath*:spring/negoci-beanRefContext.xml"));
		setBeanFactoryLocatorKey("serviceLayer-context");
	}
		
	@Override
	public void modificarComunicacio(Grptbcomunicacions in) {
		this.comunicacionsBO.modificarComunicacio(in);
	}

	/**
	 * Annuls the communication first. Then, only for an itineration tramit of type "MD", it
	 * rejects the pending signature and moves the documents back. Finally it writes a history
	 * entry with code "PRANCOM1" and mode "M". A JusticiaBusinessException from the annulment or
	 * the rejection propagates before the history entry is written; a failure while moving
	 * documents is only logged and mailed.
	 */
	@Override
	public void anularComunicacio(long idComunicacio,long idRequeriment,long idTramitReq,String codiTramit, String codiUsuari)throws JusticiaBusinessException{
		this.comunicacionsBO.anularComunicacio(idComunicacio, idRequeriment, idTramitReq, codiTramit, codiUsuari);
		
		GrptbtramitsRequeriments tramitReq = this.tramitsRequerimentsBO.obtenir(idTramitReq);
		// A missing tramit, or an indicator other than "S" (case ignored), skips the rejection
		// branch entirely. The "MD" type check inside needs getGrptbtipusTramitsReq() to be
		// non-null.
		if (tramitReq != null && "S".equalsIgnoreCase(tramitReq.getIndItineracio())){
			if ("MD".equalsIgnoreCase(tramitReq.getGrptbtipusTramitsReq().getCodiTipusTramitReq())){
				Grptbrequeriments req = this.requerimentsBO.obtenirRequeriment(idRequeriment);
				// The unit id is taken from the stored requirement and turned into text, because
				// the rejection call takes it as a String.
				String idUnitat = String.valueOf(req.getIdUnitat());
				Long idSolSig = this.tramitsRequerimentsBO.obtenirIdSolSig(tramitReq.getIdTramitReq());
				Grptbsignatures sig = this.signaturesBO.obtenirGrptbsignatures(idSolSig);
				Long idSig = sig.getIdSignatura();
				// Passes both the signature id and its request id, the current time as the date,
				// and false for the two trailing flags. The returned array holds the updated
				// requirement at index 0 and the unit id as an Integer at index 1; the two casts
				// below depend on that layout.
				Object[] retornAnulacio = this.itineracionsExternBO.anularRebutjarItineracio(idSig, new Date(System.currentTimeMillis()), null,
						"", idSolSig , idUnitat, codiUsuari, false, false);
				// Informational despite the error level, as its marker text says. It separates the
				// annulment step from the document move in the log.
				LogUtil.error(this,  "** NO ES ERROR: final anulacio, principi rebuig gdo");
				Grptbrequeriments reqAux = (Grptbrequeriments)retornAnulacio[0]; 
				Integer idUni = (Integer)retornAnulacio[1];
				// The document move runs after the rejection has been stored, so a failure here
				// leaves the rejection in place. Its message goes to the itineration mail routine
				// instead of being rethrown.
				try{
					this.itineracionsExternBO.docAnularRebutjarItineracioDocumentum(String.valueOf(idUni), reqAux, codiUsuari);
				}catch(JusticiaBusinessException e){
					LogUtil.error(this,  "ERROR: ha funcionat el rebuig, però no funciona el moviment de documents. Id req: " + reqAux.getIdRequeriment());
					this.itineracionsBO.obtenirEnviamentMailItineracions(e.getMessage());
				}					
			}
		}
		// Written whether or not the itineration branch ran, and tagged with the communication id.
		this.historicRequerimentBO.altaHistoric(idRequeriment, idTramitReq, "PRANCOM1", codiUsuari, "M", CRIDA_INTERNA, idComunicacio);
	}

	@Override
	public Grptbcomunicacions obtenirDetallComunicacio(long id){
		return this.comunicacionsBO.obtenirDetallComunicacio(id);
	}
	
	@Override
	public GrptbdocumentsCom obtenirDocumentComunicacio(long id) throws JusticiaBusinessException{
		return this.comunicacionsBO.obtenirDocumentComunicacio(id);
	}
	
	@Override
	public List<Object[]> obtenirJusComComunicacions(Map parametres){
		return this.comunicacionsBO.obtenirJusComComunicacions(parametres);
	}

	@Override
	public void anularComunicacionsUltimTramitReq(long idTramitReq) {
		this.comunicacionsBO.anularComunicacionsUltimTramitReq(idTramitReq);		
	}
	
	/**
	 * Decides whether to cease the requirement in Temis first by looking at its latest tramit, not
	 * at the tramit given by idTramitReq. For a cessation ("CE") tramit the Temis call must
	 * succeed: if it throws, the exception propagates and the send is never tried. Elsewhere in
	 * this bean an empty returned string is treated as a successful send.
	 */
	@Override
	public String enviarRequeriment(long idRequeriment, long idTramitReq,String tipusTramit, long idComunicacio, String codiUsuari) throws JusticiaBusinessException {

		GrptbtramitsRequeriments tramit = this.tramitsRequerimentsBO.obtenirUltimTramit(idRequeriment);
		if (tramit.getGrptbtipusTramitsReq().getCodiTipusTramitReq().equalsIgnoreCase("CE")) {
			// Cessa a TEMIS el requeriment amb tipus de tràmit Cessament.
			this.temisBO.realitzarCessamentRequerimentTEMIS(idRequeriment, this.requerimentsBO.obtenirRequeriment(idRequeriment).getIdRequerimentTemis());
		}

		return this.enviamentRequerimentBO.realitzarEnviamentRequeriment(idRequeriment, idTramitReq, tipusTramit, idComunicacio, codiUsuari);
	}

	/**
	 * The EJBLocalObject methods give fixed answers: no home, no primary key, never identical to
	 * another object, and remove does nothing.
	 */
	public EJBLocalHome getEJBLocalHome() throws EJBException {
		return null;
	}

	public Object getPrimaryKey() throws EJBException {
		return null;
	}

	public boolean isIdentical(EJBLocalObject arg0) throws EJBException {
		return false;
	}

	public void remove() throws RemoveException, EJBException {
	}

	@Override
	public void anularEsborrarItineracioDocReq(long idTramitReqDoc, String idUnitat, String codiUsuari) throws JusticiaBusinessException {
		this.itineracionsBO.anularEsborrarItineracioDocReq(idTramitReqDoc, idUnitat, codiUsuari);
		
	}

	/**
	 * Same rejection sequence as the itineration branch of anularComunicacio, but it always runs
	 * on the requirement's latest tramit and uses the unit supplied by the caller. That tramit
	 * must have a signature request and a signature record, since neither lookup result is checked
	 * for null. The history entry uses code "PRANRBIT" and no communication id.
	 */
	@Override
	public void anularEsborrarItineracioRebutjada(long idRequeriment, String idUnitat, String codiUsuari) throws JusticiaBusinessException {
		GrptbtramitsRequeriments tramitReq = this.tramitsRequerimentsBO.obtenirUltimTramit(idRequeriment);

		// Cal anular el tramit de Signatura a GDO i el document d'ofici a moure entre mitges.
		// cridar a la funcionalitat de rebuig de GDO
		Long idSolSig = this.tramitsRequerimentsBO.obtenirIdSolSig(tramitReq.getIdTramitReq());
		Grptbsignatures sig =this.signaturesBO.obtenirGrptbsignatures(idSolSig);
		Long idSig = sig.getIdSignatura();
		Object[] retornAnulacio = this.itineracionsExternBO.anularRebutjarItineracio(idSig, new Date(System.currentTimeMillis()), null,
				"", idSolSig , idUnitat, codiUsuari, false, false);
		LogUtil.error(this,  "** NO ES ERROR: final anulacio, principi rebuig gdo");
		Grptbrequeriments reqAux = (Grptbrequeriments)retornAnulacio[0]; 
		Integer idUni = (Integer)retornAnulacio[1];
		try{
			this.itineracionsExternBO.docAnularRebutjarItineracioDocumentum(String.valueOf(idUni), reqAux, codiUsuari);
		}catch(JusticiaBusinessException e){
			LogUtil.error(this,  "ERROR: ha funcionat el rebuig, però no funciona el moviment de documents. Id req: " + reqAux.getIdRequeriment());
			this.itineracionsBO.obtenirEnviamentMailItineracions(e.getMessage());
		}			
		// Reached even when the document move failed, because that failure is caught above.
		this.historicRequerimentBO.altaHistoric(idRequeriment, tramitReq.getIdTramitReq(), "PRANRBIT", codiUsuari, "M", CRIDA_INTERNA, null);
	}
	
	/**
	 * The next several methods pass straight through to temisBO with no extra checks, so its
	 * exceptions reach the caller unchanged.
	 */
	@Override
	public String convertirCodiOrganTemisToEjcat(long idOrgan) throws JusticiaBusinessException{
		return this.temisBO.realitzarConversioCodiOrganTemisToEjcat(idOrgan);		
	}	
	
	@Override
	public String convertirCodiProcedimentTemisToEjcat(String codiTipusUnitatFun, String codiProcediment) throws JusticiaBusinessException{
		return this.temisBO.realitzarConversioCodiProcedimentTemisToEjcat(codiTipusUnitatFun, codiProcediment);		
	}
	
	@Override
	public long validarTramitTemis(String idRequerimentTemis, String indAccio, List idTramitTemis) throws JusticiaBusinessException{
		return this.temisBO.realitzarValidacioTramitTemis(idRequerimentTemis, indAccio, idTramitTemis);
	}

	@Override
	public Grptbrequeriments obtenirGrptbrequerimentPerIdTemis(long idRequerimentTemis) throws JusticiaBusinessException {
		return this.temisBO.obtenirGrptbrequerimentPerIdTemis(idRequerimentTemis);
	}
	
	@Override
	public String consultaValidesEstatTramit(String codiTipusTramit, String idRequeriment) throws JusticiaBusinessException{
		return this.temisBO.consultaValidesEstatTramit(codiTipusTramit, idRequeriment);
		
	}
	
	@Override
	public GrptbtramitsRequeriments obtenirUltimTramit(long idRequeriment) {
		return this.temisBO.obtenirUltimTramit(idRequeriment);
	}
	
	/**
	 * Delegates the whole Temis management action. If the result map has the key
	 * "anularRequeriment", the requirement is annulled through this bean's anularRequeriment so
	 * the Temis fallback applies. In that case the map must also hold a Long under
	 * "idRequeriment". The map is returned as temisBO built it.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> gestioReqTemis(String indAccio, long idRequerimentTemis, List idTramitTemis, String usuari, String idUnitat, String validarIds,
			boolean esContinuar, boolean modificarDades, String idiomaSessio, boolean esContinuarCoincident, short idTipusRequeriment, int numProcediment,
			short anyProcediment, String codiProcediment, String codiTipusEntitat) throws JusticiaBusinessException{
				
		Map<String, Object> retorn = this.temisBO.realitzarGestioReqTemis(indAccio, idRequerimentTemis, idTramitTemis, usuari, idUnitat, validarIds,	esContinuar,
				modificarDades, idiomaSessio, esContinuarCoincident, idTipusRequeriment, numProcediment, anyProcediment, codiProcediment, codiTipusEntitat);
		
		if (retorn.containsKey("anularRequeriment")) {
			this.anularRequeriment((Long)retorn.get("idRequeriment"), idUnitat, usuari);		
		}
		return retorn;
	}
	
	
	/**
	 * Annuls first with the Temis flag set to true. Any exception, not only a business one, starts
	 * the fallback. If the requirement has no Temis counterpart it is annulled again with the flag
	 * false; otherwise the original error is wrapped under key "grp.temis.error.anulacio". An
	 * exception from the fallback call itself propagates unwrapped.
	 */
	@Override
	public void anularRequeriment(long idRequeriment, String idUnitat, String codiUsuari) throws JusticiaBusinessException {
		
		try {
			this.temisBO.anularDeleteRequeriment(idRequeriment, idUnitat, codiUsuari, true);			
		}catch (Exception e) {
			// Si hi ha error i el requeriment no existeix a Temis, l'anul·lem sense passar per Temis.
			if(!this.requerimentsBO.existeixReqTemis(idRequeriment)){
				this.temisBO.anularDeleteRequeriment(idRequeriment, idUnitat, codiUsuari, false);
			}else{
				throw new JusticiaBusinessException(e, "grp.temis.error.anulacio", "2");
			}

		}
	}


	@Override
	@SuppressWarnings("unchecked")
	public boolean existeixRequerimentTemis(Map params) throws JusticiaBusinessException{
		return this.temisBO.existeixRequerimentTemis(params);

	}

	@Override
	public String desencriptar(String valorEncriptat) throws JusticiaBusinessException{
		return this.temisBO.realitzarDesencriptacio(valorEncriptat);
	}
	
	@Override
	public MigracioHelper modificarRequerimentTemis2(MigracioHelper migHelper, String ambit, String indVido, String usuari, String matricula) throws JusticiaBusinessException{
			return this.temisBO.modificarRequerimentTemis2(migHelper, ambit, indVido, usuari, matricula);
	}
	
	@Override
	public Grpvwprocediments obtenirDetallProcediment(String codiProcediment, String codiIdioma) {
		return this.temisBO.obtenirDetallProcediment(codiProcediment, codiIdioma);
	}
	
	/**
	 * Web-service entry for a Temis itineration. The XML is converted to a DTO and a log row is
	 * created before any check, so each request that gets that far leaves a log record.
	 * Credentials are then checked, the unit is mapped and realitzarProcesItineracioReq runs. On
	 * success the DTO is sent to the JMS queue for the document move; on codes -19 and -20 a
	 * re-itineration is registered. Whatever happens inside the try, the outcome is copied to the
	 * log row and turned into the reply XML.
	 */
	public GrpRealitzarItineracioTemisRetornDocument realitzarProcesItineracioRequeriments(GrpRealitzarItineracioTemisDocument itineracioIn) throws Exception {
		LogUtil.error(this, "** NO ES ERROR: Inici realitzarProcesItineracioRequeriments a GRP ..");
		ItineracionsHelper itineracionsHelper = new ItineracionsHelper();
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioRequeriments - Dades rebudes de Temis: " + itineracioIn.toString());
		// Runs outside the try block. A conversion failure here, or a null Temis id in the lines
		// below, escapes the method with no log row update and no XML reply.
		ItineracioRequeriments itineracioRequeriments = itineracionsHelper.convertirXmlInToDto(itineracioIn.getGrpRealitzarItineracioTemis());
		
		// Un cop tenim les dades en un objecte, aprofitem per crear el log de la itineració:
		GrptbitineracionsLogs itineracioLog = this.itineracionsBO.altaItineracionsLog(itineracioRequeriments, itineracioIn);
		String idTemisAntic = itineracioRequeriments.getIdRequerimentTemisAntic().toString();
		String idTemisNou = itineracioRequeriments.getGrptbrequeriments().getIdRequerimentTemis().toString();
		// Appended to every error text and mail so the reader can see which old and new Temis ids
		// were involved. It starts with two line breaks.
		String descIdTemisItineracio="\n\nError al itinerar el requeriment amb Id. Temis Antic ".concat(idTemisAntic).concat(" cap a Id. Temis Nou ").concat(idTemisNou);
		HelperRetorn hr = new HelperRetorn();
		// Carreguem el fitxer d'idioma per si es genera algun error poder-lo enviar en catala.
		Locale locale = new Locale("ca", "ES");
		// Catalan bundle whose "<key>.desc" and "<key>.id" entries turn business exception keys
		// into reply text and codes. It is loaded outside the try, and a key missing from it makes
		// getString throw MissingResourceException out of the catch block.
		ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResourcesItineracions", locale);
		try {			
			// Realitzem validació del codi d'usuari i password per comprovar que és l'Usuari TEMIS.
			boolean errorUsuari=false;
			String resultat="";
			try{
				// resultat keeps its empty starting value if decryption throws; errorUsuari then
				// keeps the comparisons below from using it.
				resultat = this.temisBO.realitzarDesencriptacio(itineracioRequeriments.getCodiUsuari());
			}catch(Exception e){
				errorUsuari =true;
				hr.setCodiControl(-14);
				hr.setDescError("Error desencriptant el codi d'usuari".concat(descIdTemisItineracio));
			}
			// The decrypted user code must equal "UsuTemisGRP" (case ignored) before the password
			// is decrypted at all.
			if (!errorUsuari && resultat.equalsIgnoreCase("UsuTemisGRP")){
				try{
					resultat = this.temisBO.realitzarDesencriptacio(itineracioRequeriments.getPassword());
				}catch(Exception e){
					errorUsuari =true;
					hr.setCodiControl(-15);
					hr.setDescError("Error desencriptant el password".concat(descIdTemisItineracio));					
				}
				// The decrypted password is compared, case ignored, with a fixed expected value; a
				// mismatch gives -17.
				if (!errorUsuari && !resultat.equalsIgnoreCase("<temis-password>")){
					errorUsuari =true;
					hr.setCodiControl(-17);
					hr.setDescError("Contrasenya incorrecte".concat(descIdTemisItineracio));
				 } 
			}else{
				errorUsuari =true;
				hr.setCodiControl(-16);
				hr.setDescError("Usuari incorrecte".concat(descIdTemisItineracio));
			}
			// Pels tests no podem autentificar l'usuari (per l'entorn de GRP en local) però cal que procedim a la realització de la itineració.
			if(!errorUsuari || "LOC".equals(System.getProperty("entorn"))){
				// Per identificar l'unitat cridem al mètode de paralel·lisme d'unitats.
				TraParatbparaUnitat unitat = this.temisBO.realitzarParalelismeUnitat(itineracioRequeriments.getGrptbrequeriments().getIdUnitat()); 
				// This block runs when the credentials pass, or when the system property entorn is
				// "LOC" even if they failed. The Temis unit id is mapped to a local unit code; a
				// missing mapping or a null code gives -30 without running the itineration. The
				// code is parsed with Integer.valueOf, so non-numeric text throws
				// NumberFormatException, which the generic catch turns into -500.
				if (unitat != null && unitat.getId().getCodiUnitat() != null) {
					itineracioRequeriments.getGrptbrequeriments().setIdUnitat(Integer.valueOf(unitat.getId().getCodiUnitat()));
					// hr is replaced here, so a credential error recorded above is lost when the
					// "LOC" property lets the flow go on.
					hr = this.realitzarProcesItineracioReq(itineracioRequeriments);
					// Set after the itineration so the message sent to the JMS queue carries the
					// id of the log row created at the start.
					itineracioRequeriments.setIdPeticioItineracio(itineracioLog.getIdPeticioItineracio());
					if(hr.getCodiControl() == 1){
						
						// Code 1 means the itineration data is stored. The documents are moved
						// later by whoever consumes the JMS message, so the reply can report
						// success before the move is done.
						LogUtil.error(this, "** NO ES ERROR: ara s'enviara a la cua jms");
						
						// Ara s'envia a la cua de JMS per realitzar el moviment de documents.
						if(!jmsQueueSenderBO.sendItineracionsFromWS(itineracioRequeriments)){
							// A failed send turns the reply into -18 even though the itineration
							// data is already stored. The log row is updated and a mail is sent
							// right away.
							hr.setDescError("Error al enviar missatge a cua jms");
							hr.setCodiControl(-18);
							LogUtil.error(this, "Error al realitzar la Itineracio de Requeriments".concat(descIdTemisItineracio));
							this.itineracionsBO.obtenirEnviamentMailItineracions(hr.getDescError().concat(descIdTemisItineracio));
							itineracioLog.setCodiError(hr.getCodiControl());
							itineracioLog.setDescError(hr.getDescError());
							this.itineracionsBO.modificaItineracionsLog(itineracioLog);
						}
						LogUtil.error(this, "** NO ES ERROR: ja s'ha enviat a la cua jms");	
						
					}else if(hr.getCodiControl() == -19 || hr.getCodiControl() == -20){
						// Si la itineració està bloquejada o l'estat del tràmit no és el correcte,
						// cal donar d'alta la reitineració per intentar-la tornar a executar.
						LogUtil.error(this, "** NO ES ERROR: alta reitineracio per idRequeriment: " + itineracioRequeriments.getGrptbrequeriments().getIdRequeriment());
						// Codes -19 and -20 are the cases that can succeed on a later try. -20
						// comes from realitzarProcesItineracioReq when the last tramit state
						// blocks the itineration.
						this.requerimentsBO.altaReitineracio(itineracioRequeriments, hr);
					}
				} else{
					// -30 is reported without calling the itineration at all.
					hr.setCodiControl(-30);
					hr.setDescError("Error al realitzar el paral·lelisme del codi d'unitat".concat(descIdTemisItineracio));
				}
			} 
			
			// Stores the final code and text on the log row. This is skipped only when no step has
			// set a code.
			if(hr.getCodiControl() != null){
				itineracioLog.setCodiError(hr.getCodiControl());
				itineracioLog.setDescError(hr.getDescError());
				this.itineracionsBO.modificaItineracionsLog(itineracioLog);
			}
		
			// Non-success results are logged. Mail goes out only when the result asks for it, and
			// realitzarProcesItineracioReq clears that flag for state-check failures.
			if(hr.getCodiControl() != 1){
				LogUtil.error(this, "S'ha produït l'error d'itineració: ".concat(hr.getCodiControl().toString()).concat(" - ").concat(hr.getDescError()).concat(descIdTemisItineracio));
				if(hr.isIndEnviarMail()){
					this.itineracionsBO.obtenirEnviamentMailItineracions(hr.getDescError().concat(descIdTemisItineracio));
				}
			}
		}catch (JusticiaBusinessException e) {
			LogUtil.printaException(e);
			// The exception key chooses both the reply text and the numeric code from the bundle,
			// and the code entry must parse as an int. For example, key k is looked up as "k.desc"
			// and "k.id".
			hr.setDescError(resource.getString(e.getKey().concat(".desc")));
			hr.setCodiControl(Integer.parseInt(resource.getString(e.getKey().concat(".id"))));
			LogUtil.error(this, "Error al realitzar la Itineracio de Requeriments".concat(descIdTemisItineracio));
			this.itineracionsBO.obtenirEnviamentMailItineracions(hr.getDescError().concat(descIdTemisItineracio));
			itineracioLog.setCodiError(hr.getCodiControl());
			itineracioLog.setDescError(hr.getDescError());
			this.itineracionsBO.modificaItineracionsLog(itineracioLog);
		}catch(Exception e){
			LogUtil.printaException(e);
			hr.setDescError("Error no controlat");
			// Any non-business exception, including a NullPointerException or
			// NumberFormatException from the steps above, becomes -500 with a fixed text.
			hr.setCodiControl(-500);
			LogUtil.error(this, "Error al realitzar la Itineracio de Requeriments".concat(descIdTemisItineracio));
			this.itineracionsBO.obtenirEnviamentMailItineracions(hr.getDescError().concat(descIdTemisItineracio));
			itineracioLog.setCodiError(hr.getCodiControl());
			itineracioLog.setDescError(hr.getDescError());
			this.itineracionsBO.modificaItineracionsLog(itineracioLog);
		}	
		
		// Convertim l'objecte 'hr' en el document XML de retorn del WS.
		GrpRealitzarItineracioTemisRetornDocument retornXml = itineracionsHelper.convertirDtoOutToXml(hr);

		LogUtil.error(this, "** NO ES ERROR: Fi realitzarProcesItineracioRequeriments a GRP.");

		// Returned on every path that reaches the end, whatever code hr holds.
		return retornXml;
	}
	
	/**
	 * Mètode privat que realitza la itineració d'un requeriment. S'hi criden les altres classes que validen i guarden les dades.
	 * @param itineracioRequeriments ItineracioRequeriments
	 * @return HelperRetorn
	 */
	private HelperRetorn realitzarProcesItineracioReq(ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException{
		// Returns early with the first failing code; a code of 1 or more from a validation map
		// means that step passed. The steps run in order: input validation, loading the old
		// requirement, code parallelism, latest tramit, then either the state checks or the
		// procedure-change handling, and only then the itineration itself.
		HelperRetorn retornDoc = new HelperRetorn();
		final long tempsTotalInici = System.currentTimeMillis();		
			
		// Carreguem les dades (provinents del document) en un objecte de tipus requeriment.
		Grptbrequeriments requeriment = itineracioRequeriments.getGrptbrequeriments();    						
		
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - Inici validar les dades d'entrada ..");
		// The returned map must hold an Integer under "codiControl", plus "descError" when the
		// code is below 1. Unboxing a missing code throws NullPointerException.
		Map<String, Object> mapValidacions = this.itineracionsBO.validarDades(requeriment, itineracioRequeriments);
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - Fi validar les dades d'entrada.");
			
		int codiControl = (Integer) mapValidacions.get("codiControl");
		// Comprovem la resposta de la validació de les dades obtingudes del document.
		if (codiControl < 1) {
			retornDoc.setCodiControl(codiControl);
			retornDoc.setDescError((String) mapValidacions.get("descError"));
			return retornDoc;
		}
		
		// Obtenim el requeriment original enviat a Temis per realitzar les validacions posteriors.
		long idRequerimentTemisAntic = itineracioRequeriments.getIdRequerimentTemisAntic();
		// The old requirement is found by its old Temis id. Any failure, including a null result,
		// is rethrown as a business exception with key "grp.itineracions.error.recuperarReqGRP",
		// which the caller maps through its bundle.
		Grptbrequeriments requerimentAntic;
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - idRequerimentTemisAntic=" + idRequerimentTemisAntic);
		try {
			requerimentAntic = this.temisBO.obtenirGrptbrequerimentPerIdTemis(idRequerimentTemisAntic);
			
			// Alimentem l'objecte requeriment origen amb les dades que interessen d'un requeriment del GRP. Per fer servir posteriorment.
			Grptbrequeriments reqOrigen = new Grptbrequeriments();
			// Only the location fields and the id of the old requirement are copied into a
			// separate object kept on the DTO. Later steps can then read where the requirement
			// came from while the incoming requirement is being rewritten.
			reqOrigen.setIdUnitat(requerimentAntic.getIdUnitat());
			reqOrigen.setCodiProcediment(requerimentAntic.getCodiProcediment());
			reqOrigen.setNumProcediment(requerimentAntic.getNumProcediment());
			reqOrigen.setAnyProcediment(requerimentAntic.getAnyProcediment());
			reqOrigen.setSeccio(requerimentAntic.getSeccio());
			reqOrigen.setIdRequeriment(requerimentAntic.getIdRequeriment());
			reqOrigen.setCodiTipusUnitatFun(requerimentAntic.getCodiTipusUnitatFun());
			itineracioRequeriments.setRequerimentOrigen(reqOrigen);
		}catch (Exception e) {
			throw new JusticiaBusinessException(e, "grp.itineracions.error.recuperarReqGRP", 
					"2", "Error al recuperar el requeriment de GRP a partir del idTemis Antic: " + 
					idRequerimentTemisAntic, null);
		}
		// From here on the incoming requirement describes the destination, and requerimentAntic is
		// the stored GRP requirement being moved.
		long idRequerimentGRP=requerimentAntic.getIdRequeriment();
		String nomUsuari = itineracioRequeriments.getCodiUsuariTemis();
		String codiTipusUnitatFun = requeriment.getCodiTipusUnitatFun();
		String codiProcediment = requeriment.getCodiProcediment();
		int idUnitatDesti =requeriment.getIdUnitat();
		int idUnitatOrigen = requerimentAntic.getIdUnitat();
		
		// When the caller has not said whether the procedure changed, equal origin and destination
		// units count as a procedure change within the same unit. For example, origin 310 and
		// destination 310 give true; origin 310 and destination 455 give false, a move between
		// units.
		if (itineracioRequeriments.getCanviProcediment() == null) {
			itineracioRequeriments.setCanviProcediment(idUnitatDesti==idUnitatOrigen);
		}

		LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - Inici realitzar el paral·lelisme dels codis ..");
		// Maps the incoming functional-unit type and procedure code. On success the map must hold
		// "codiControl" and the three mapped codes copied below.
		Map<String, Object> mapParalelismes = this.itineracionsBO.realitzarParalelismes(codiTipusUnitatFun, codiProcediment);
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - Fi realitzar el paral·lelisme dels codis.");

		codiControl = (Integer) mapParalelismes.get("codiControl");
		if (codiControl < 1) {
			retornDoc.setCodiControl(codiControl);
			retornDoc.setDescError((String) mapParalelismes.get("descError"));
			
			return retornDoc;
		}
		// Recuperem els nous codis en el cas que fossin necessaris per la validació.
		// Alimentem l'objecte requeriment amb els codis.
		requeriment.setCodiTipusUnitatFun((String)mapParalelismes.get("codiTipusUnitatFun"));
		// The mapped codes overwrite the Temis ones on the incoming requirement. Its id becomes
		// the GRP id so the later steps address the stored GRP requirement.
		requeriment.setCodiAmbitJuris((String)mapParalelismes.get("codiAmbitJuris"));
		requeriment.setCodiProcediment((String)mapParalelismes.get("codiProcediment"));
		requeriment.setIdRequeriment(idRequerimentGRP);	

		GrptbtramitsRequeriments tramitReq = null;
		try{
			// Any failure reading the latest tramit becomes a business exception with key
			// "grp.itineracions.error.obtenirUltimTramit".
			tramitReq = this.tramitsRequerimentsBO.obtenirUltimTramit(idRequerimentGRP);
		}catch (Exception e) {
			throw new JusticiaBusinessException(e, "grp.itineracions.error.obtenirUltimTramit",
					"2", "Error al itinerar el requeriment amb id. GRP " + idRequerimentGRP, null);
		}
	
		// The state checks apply only to a move between units that is not the special case caught
		// by validacioEspecificaItineracionsMateixJutjat. Procedure changes and that case skip
		// them.
		if (!itineracioRequeriments.getCanviProcediment() && !validacioEspecificaItineracionsMateixJutjat(tramitReq, idUnitatDesti, idUnitatOrigen)){
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - Inici validar estats itineració...");
			
			// Primer fem les validacions de l'estat del requeriment
			Map<String, Object> mapValidarEstatRequeriment = this.itineracionsBO.validarEstatRequeriment(requerimentAntic.getGrptbestatRequeriments().getIdEstatRequeriment());
			// A failing requirement state returns with no mail; the flag is cleared explicitly.
			codiControl = (Integer) mapValidarEstatRequeriment.get("codiControl");
			if (codiControl < 1) {
				LogUtil.error(this, "Error al itinerar el requeriment amb id. GRP "+idRequerimentGRP);
				retornDoc.setCodiControl(codiControl);
				retornDoc.setDescError((String) mapValidarEstatRequeriment.get("descError"));
				retornDoc.setIndEnviarMail(false);
				return retornDoc;
			}	
			
			// Comprovem quin és l'estat del darrer tràmit per realitzar la itineració del requeriment correctament.
			if (!this.validaEstatUltimTramit(tramitReq)){
				LogUtil.error(this, "Error al itinerar el requeriment amb id. GRP "+idRequerimentGRP);
				// -20 marks a tramit state that does not yet allow itineration; the public caller
				// registers a re-itineration for it.
				retornDoc.setCodiControl(-20);
				retornDoc.setDescError("L'estat de l'últim tràmit no permet realitzar la itineració del requeriment");
				retornDoc.setIndEnviarMail(false);
				return retornDoc;
			}
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - Fi validar estats.");
		}else{
			// For a procedure change, an earlier itineration is undone only when all four hold:
			// the parameter ANULAR_ITINERACIO_EXISTENT is "S", the latest tramit is an itineration
			// tramit, it is marked as the last one, and its state is "11".
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - Canvi de procediment");
			
			// Comprovem si la itineracio existent s'ha de anular o no.
			if ("S".equals(this.parametresBO.obtenirDetall("ANULAR_ITINERACIO_EXISTENT").getValorParam()) &&
					"S".equals(tramitReq.getIndItineracio()) && 
					"S".equals(tramitReq.getIndUltimTramit()) && 
					"11".equals(tramitReq.getGrptbestatsTramits().getIdEstatTramit())){
												
				// The earlier itineration is annulled with the origin unit and the Temis user
				// name. The returned record is stored on the DTO with a flag so the itineration
				// step knows it was removed.
				LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - anularEsborrarItineracioPerItineracio");
				// Anulem el que s'hagi fet anteriorment...
				GrptbrequerimentsXItineracio itineracioEsborrada = this.itineracionsBO.anularItineracioPerItineracio(tramitReq, String.valueOf(idUnitatOrigen), nomUsuari);
				// Marquem a l'objecte que la itineracio anterior ja s'ha esborrat
				itineracioRequeriments.setIndOficiItineracioEsborrada(true);
				itineracioRequeriments.setItineracioEsborrada(itineracioEsborrada);
			}			
		}
		
		// Un cop validat l'estat de la itineració i comprovat quin és l'últim tràmit s'inicia la itineració.
		retornDoc = this.itineracionsBO.realitzarItineracioReqFromWS(itineracioRequeriments, requerimentAntic, tramitReq);

		// Only measures elapsed time for the log; the itineration result is returned unchanged.
		final long tempsTotalFi = System.currentTimeMillis();
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesItineracioReq - Temps Total proces empleat: " + (tempsTotalFi - tempsTotalInici) + " ms.");
		
		return retornDoc;
	}

	/**
	 * Comprova si l'estat de l'últim tràmit permet realitzar la itineració.
	 * @param tramitReq GrptbtramitsRequeriments
	 * @return boolean
	 */
	private boolean validaEstatUltimTramit(GrptbtramitsRequeriments tramitReq) {
		// Allows itineration when the tramit state is "8", when the tramit type is "RC" in any
		// state, or when the type is "MD" and the state is none of "4", "11" or "1". For example,
		// an MD tramit in state "11" is refused, an MD in state "3" is allowed, and a "CE" tramit
		// in state "3" is refused.
		return "8".equals(tramitReq.getGrptbestatsTramits().getIdEstatTramit())
				|| "RC".equals(tramitReq.getGrptbtipusTramitsReq().getCodiTipusTramitReq())
				|| ("MD".equals(tramitReq.getGrptbtipusTramitsReq().getCodiTipusTramitReq())
						&& !"4".equals(tramitReq.getGrptbestatsTramits().getIdEstatTramit())
						&& !"11".equals(tramitReq.getGrptbestatsTramits().getIdEstatTramit())
						&& !"1".equals(tramitReq.getGrptbestatsTramits().getIdEstatTramit()));
	}

	/**
	 * Comprova si és una itineració d'un tràmit de mossos ja itinerat dins del mateix jutjat.
	 * @param tramitReq GrptbtramitsRequeriments
	 * @param idUnitatDesti int
	 * @param idUnitatOrigen int
	 * @return boolean
	 */
	private boolean validacioEspecificaItineracionsMateixJutjat(GrptbtramitsRequeriments tramitReq, int idUnitatDesti, int idUnitatOrigen) {
		// True only for an "MD" tramit already marked as itinerated ("S"), in state "11", with the
		// same origin and destination unit. For example, such a tramit going from unit 310 to 310
		// gives true, and the same tramit going to 455 gives false.
		return "MD".equals(tramitReq.getGrptbtipusTramitsReq().getCodiTipusTramitReq())
				&& "S".equals(tramitReq.getIndItineracio())
				&& "11".equals(tramitReq.getGrptbestatsTramits().getIdEstatTramit())
				&& idUnitatDesti == idUnitatOrigen;
	}

	/**
	 * Mètode que realitza l'execució de la itineració de requeriments per via del procés cronificat.
	 * @return int Retornarà un valor segons les diferents situacions possibles.
	 * @throws Exception Excepció que dependrà del tipus d'excepció generada.
	 */
	public int realitzarItineracioAutomaticaViaProcesCronificat() throws Exception{
		// Returns 0 when nothing failed, 2 when a parallelism lookup failed first, 3 when a Temis
		// call threw first, 4 when a Temis call threw after a parallelism failure, and 1 when an
		// unexpected error stopped the whole run. Once set, the value only moves from 2 to 4: a
		// parallelism failure after a Temis error leaves 3. Data errors that Temis calls report as
		// -1 do not change it. For example, if item one fails parallelism (2) and item two throws
		// in Temis, the result is 4.
		LogUtil.debug(this, "** Inici realitzarItineracioAutomaticaViaProcesCronificat");
		
		int resultat = 0;
		boolean continuar = false;
		GrptbitineracionsLogs itineracioLog = null;
		GrptbitineracionsAutomatiques iti = null;
		Map<String, Object> mapParalelismesT2 = new HashMap<String, Object>();
				
		try {
			// Obtenim tots els processos d'itineracions automàtiques pendents perquè s'hagin programat, o perquè tenen errors en l'últim intent.
			LogUtil.debug(this, "Cridant obtenirItineracionsAutoPendents ...");
			List<GrptbitineracionsAutomatiques> llistaIti = this.itineracionsBO.obtenirItineracionsAutomatiquesPendents();
			
			if (llistaIti == null) {
				LogUtil.debug(this, "No hi ha cap itineració automàtica pendent.");
			}
			else {
				LogUtil.debug(this, "Número d'itineracions automàtiques pendents = " + llistaIti.size());
				
				for (Iterator<GrptbitineracionsAutomatiques> iterator = llistaIti.iterator(); iterator.hasNext();) {
					iti = iterator.next();
					
					LogUtil.error(this, "** NO ES ERROR: Reintent de la itineració automàtica amb ID: " + iti.getIdItineracio());
					// continuar is reset for each itineration and turned off by any failure, so
					// only itinerations that fully succeed are marked "I" at the end.
					continuar = true;
					
					// Es dóna d'alta el log de la itineració automàtica
					itineracioLog = this.itineracionsBO.altaItineracionsLog("Reintent de la itineració automàtica amb ID: " + iti.getIdItineracio());
					
					// Incrementem el número de reintents de la itineració.
					iti.setNumReintents(iti.getNumReintents()+1L);
					// The retry count is saved before any call, together with a null state and
					// description, so an attempt is counted even if a later step throws.
					this.modificarDadesItineracioAutomatica(iti, null, null);					
					
					try {
						// Obtenim els paral·lelismes T2 amb Temis.
						LogUtil.error(this, "** NO ES ERROR: Cridant obtenirParalelismesT2ItineracioAutomatica ... ID_ITINERACIO: " + iti.getIdItineracio());
						// The parallelism map is computed once per itineration and reused for all
						// of its requirements. When this call fails continuar is false, so a map
						// left over from an earlier itineration is never passed on.
						mapParalelismesT2 = this.itineracionsExternBO.obtenirParalelismesT2ItineracioAutomatica(iti);
						LogUtil.error(this, "** NO ES ERROR: Fi crida obtenirParalelismesT2ItineracioAutomatica ... ID_ITINERACIO: " + iti.getIdItineracio());
					}catch (Exception e) {
						// Sets 2 only if no earlier failure set a code.
						if (resultat == 0) {
							// No hi ha hagut cap error anterior
							resultat = 2;
						}
						String descError="S'ha produït un error obtenint els paral·lelismes de les dades amb Temis durant la itineració automàtica amb ID "
								+ iti.getIdItineracio();
						LogUtil.error(this, descError);
						LogUtil.error(this, e);
						// Records the failure with state "E" and the text "Itineració amb errors";
						// the mail includes the exception message.
						this.modificarDadesItineracioAutomatica(iti, "E", "Itineració amb errors");
						
						// Inclourem el missatge d'error al log de la itineració automàtica
						this.modificaItineracionsLog(itineracioLog, Constants.ITINERACIO_AUTO_CODI_ERROR_DESCONEGUT, descError);
						this.itineracionsBO.obtenirEnviamentMailItineracionsAutomatiques(null, descError + " - " + e.getMessage());
						
						continuar = false;
					}					
					
					
					// Requirements are fetched only after parallelism succeeded.
					if (continuar) {
						// Obtenim els requeriments del procediment de l'itineració automàtica
						List<Grptbrequeriments> llista = this.itineracionsBO.obtenirLlistaRequerimentsProcediment(iti);
						
						if (llista.isEmpty()) {
							LogUtil.info(this, "No hi ha cap requeriment associat a la itineració automàtica amb ID " + iti.getIdItineracio());
							// An itineration with no requirements is closed with state "F" and a
							// text, and the loop moves to the next itineration.
							this.modificarDadesItineracioAutomatica(iti, "F", "Finalitzada sense requeriments a itinerar");
							// Com que no hi ha cap requeriment finalitzem l'itineració automàtica (si no, no s'informaria el camp DESC_ITINERACIO i es quedaria amb valor null).
							continue;
						}
											
						Grptbrequeriments req = null;
						
						try {
							// A -1 data result stops neither this loop nor the remaining
							// requirements; it only prevents the final "I" state. An exception
							// leaves the loop at once, so the later requirements of that
							// itineration are not sent.
							for (Iterator<Grptbrequeriments> iter = llista.iterator(); iter.hasNext();) {
								req = iter.next();
								
								LogUtil.debug(this, "Cridant realitzarCridaTemisItineracioAutomatica pel Id. req=" + req.getIdRequeriment());
								
								HashMap<String, Object> retorn = this.itineracionsExternBO.realitzarCridaTemisItineracioAutomatica(req, iti, mapParalelismesT2);
								
								// -1 means a data error found before Temis was called; the
								// description is written to the log row with the data-error code
								// constant.
								if ((Integer) retorn.get("codiRetorn") == -1){
									// S'ha generat un error de tipus dades i no ha cridat al servei de Temis								
					    			String descError="S'ha produït un error de dades pel Id. requeriment " + req.getIdRequeriment() + " durant la itineració automàtica amb ID " + iti.getIdItineracio();
					    			LogUtil.error(this, descError);
					    			this.modificarDadesItineracioAutomatica(iti, "E", "Itineració amb errors");
					    			
									// Inclourem el missatge d'error al log de la itineració automàtica
					    			this.modificaItineracionsLog(itineracioLog, Constants.ITINERACIO_AUTO_CODI_ERROR_DADES, retorn.get("descRetorn").toString());
					    			
					    			// No s'envia missatge si és error de bloqueig o d'estat del tràmit
					    			String descRetorn = retorn.get("descRetorn").toString();
					    			// Results whose description starts with "Error: -19" or
					    			// "Error: -20" (blocked itineration or tramit state) are
					    			// recorded but not mailed.
					    			if (descRetorn != null && !descRetorn.startsWith("Error: -19") && !descRetorn.startsWith("Error: -20")) {
										this.itineracionsBO.obtenirEnviamentMailItineracionsAutomatiques(null, descError + ". Detall de l'error: " + retorn.get("descRetorn").toString());
					    			}
									continuar = false;
								}
							}
						}catch (Exception e) {
							// Retornem el codi 3 o 4 si es produeix algun error cridant al servei de Temis.
							if (resultat == 0) {
								// No hi ha hagut cap error anterior
								resultat = 3;
							}
							else if (resultat == 2) {
								// 3 if this is the first failure, 4 if a parallelism failure came
								// before; an earlier 3 or 4 stays as it is.
								resultat = 4;
							}
							// req holds the requirement that was being processed when the
							// exception was thrown.
							String descError="S'ha produït un error cridant a Temis pel Id. requeriment " + req.getIdRequeriment() + " durant la itineració automàtica amb ID " + iti.getIdItineracio();
							LogUtil.error(this, descError);
							LogUtil.error(this, e);
							this.modificarDadesItineracioAutomatica(iti, "E", "Itineració amb errors");
							
							// Inclourem el missatge d'error al log de la itineració automàtica
							this.modificaItineracionsLog(itineracioLog, Constants.ITINERACIO_AUTO_CODI_ERROR_DESCONEGUT, descError);
							
							this.itineracionsBO.obtenirEnviamentMailItineracionsAutomatiques(null, descError + " - " + e.getMessage());
							continuar = false;
						}
						
						
						// Reached only when every requirement call returned without an exception
						// and without a -1 result; state "I" is stored with a null description.
						if(continuar){
							this.modificarDadesItineracioAutomatica(iti, "I", null);
							LogUtil.info(this, "** Totes les crides a Temis del procés d'itineració automàtica s'han realitzat OK");
						}
					}
				}
			}
		}catch (Exception e) {
			// Si es produeixen altres problemes no controlats retornem el codi 1.
			resultat = 1;
			// Any exception outside the per-item handlers, including a failure of the bookkeeping
			// updates, ends the run, skips the remaining itinerations and sets 1 whatever earlier
			// codes were.
			String descError="S'ha produït un error desconegut durant el procés de la itineració automàtica.";
			LogUtil.error(this, e);
			this.itineracionsBO.obtenirEnviamentMailItineracionsAutomatiques(null, descError + " - " + e.getMessage());
		}
		
		LogUtil.debug(this, "** Fi realitzarItineracioAutomaticaViaProcesCronificat");
		return resultat;
	}
	
	/**
	 * Migrates each pending signature to the SSE signature service one at a time: it gets a new
	 * SSE petition and its signature row is updated with the petition id. Successes and failures
	 * are written to two text files and summed up in a mail. Per-signature failures are caught and
	 * counted; only a failure outside the loop makes the method return -500, otherwise it returns
	 * 0.
	 */
	public int realitzarTestMigracioSSE() throws Exception{
				
		LogUtil.error(this, "** NO ES ERROR: Inici realitzarTestMigracioSSE");
		int resultat = 0;
		
			try {				
				List<Grptbsignatures> sigTramitPdtSignar;
				
				//Obtenim les signatures pendents de migrar
				sigTramitPdtSignar = this.sseWrapperBO.signaturesPendentsMigracio();
				
				// The list must not be null, since size() is called on it directly.
				LogUtil.error(this, "** NO ES ERROR: numero de signatures a tractar: " + sigTramitPdtSignar.size() );
				
				String codiUsuari = "";
				String nomUsuari = "";
				GrptbsolicitudsSignatura solSig;
				int idUnitat = 0;
				Grpvwrequeriments req;
				boolean isLot;
				boolean isCanviProcediment;	
				MailHelper mh;
				
				// Per defecte es false, ja que en migrar totes les signatures no es farà el cas de que agrupem, virem i finalitzem conjuntament.
				isLot=false;
				
				//Agafem les dades del mail en cas d'error
				 mh = this.sseWrapperBO.obtenirDadesMailError();
				
				//Per defecte es false;
				isCanviProcediment = false;
					
				//Definim els textos i inicialitzem els valors de la migracio
				String titolOK = "S'han donat d'alta les següents peticions de signatura: ";
				String titolKO = "Errors en la migració: ";
				String missatgeResultat = "";	
				String idPeticioSignatura="";
				String error = "";
				int tipusError = 0; //0 = no hi ha error, 1 = error al fer la petició d'alta, 2 = error en actualitzar signatura 
				//Generem el fitxer i recorrem la llista per els treballs.
				
				PrintWriter migracioOK = new PrintWriter(Constants.PATH_MIGRACIO_LOCAL + "MigracioOK_log.txt", "UTF-8");
				// Both files are created or emptied under Constants.PATH_MIGRACIO_LOCAL with fixed
				// names and written in UTF-8, so each run replaces the output of the one before.
				PrintWriter migracioKO = new PrintWriter(Constants.PATH_MIGRACIO_LOCAL + "MigracioKO_log.txt", "UTF-8");
				migracioOK.println(titolOK);
				migracioOK.println("");
				migracioKO.println(titolKO);
				migracioKO.println("");
				int j=0;
				int cont = 0;
				// Each item is handled in its own try, so one failing signature does not stop the
				// rest.
				for(j=0; j<sigTramitPdtSignar.size(); j++){
					
					try{
							LogUtil.error(this, "** NO ES ERROR: tractem signatura: " + sigTramitPdtSignar.get(j).getIdSignatura() );
							
							// The signature request is reloaded through signaturesBO from the id
							// stored on the signature row.
							solSig = this.signaturesBO.obtenirGrptbsolicitudsSignatura(sigTramitPdtSignar.get(j).getGrptbsolicitudsSignatura().getIdSolicitudSignatura());
							
							codiUsuari = sigTramitPdtSignar.get(j).getUsuariSignant();
							nomUsuari = sigTramitPdtSignar.get(j).getUsuariSignant();
							
							// The signing user code is also used as the display name, except that
							// "UsuTemisGRP" is shown as "Temis".
							if("UsuTemisGRP".equals(nomUsuari)){
								nomUsuari = "Temis";
							}
													
							//Obtenim el requeriment per poder indicar l'idUnitat i cridar al codi de SSE de l'alta de peticio de signatura.
							//Per a resta de parametres de l'alta de petició de signatura, utilitzem els guardats al  registre de  GRPTBSIGNATURES.							
							
							idUnitat = sigTramitPdtSignar.get(j).getIdUnitatCarrec();
							
							GrptbtramitsRequeriments tramitReq = this.tramitsRequerimentsBO.obtenir(solSig.getIdTramitReq());
							
							// The requirement view is read in "CAT" through the tramit of the
							// signature request.
							req = this.consultesBO.obtenirVistaRequeriments(tramitReq.getGrptbrequeriments().getIdRequeriment(), "CAT");
							
							// A signature whose requirement view is missing is neither written to
							// a file nor counted as migrated, so it shows up among the errors in
							// the mail totals.
							if(req!=null){
								// tipusError records the step in progress: 1 during the SSE
								// petition, 2 while updating the signature, and 0 once both are
								// done. The catch uses it to label the failure.
								tipusError = 1;
								idPeticioSignatura = this.sseWrapperBO.noTxAltaPeticioSignatura(req, solSig, codiUsuari, nomUsuari, idUnitat, isLot, isCanviProcediment, mh);
						
								tipusError = 2;
								this.signaturesBO.actualitzarSignaturaMigracio(sigTramitPdtSignar.get(j), idPeticioSignatura);
								tipusError = 0;
							
								missatgeResultat = "IdRequeriment:  " + req.getIdRequeriment() +" IdSignatura:  "+ sigTramitPdtSignar.get(j).getIdSignatura() + " idPeticioSSE: " + idPeticioSignatura;
								migracioOK.println(missatgeResultat);
								cont++;
							}
							
						}catch(Exception e){
							// The file line and the log message name the signature id and the step
							// that failed.
							if(tipusError == 1){
								error = "Error al migrar la signatura "  + sigTramitPdtSignar.get(j).getIdSignatura() + " en fer la petició d'alta a SSE";
								migracioKO.println(error);
								LogUtil.error(this, error);
							}else if(tipusError == 2){
								error = "Error al migrar la signatura "  + sigTramitPdtSignar.get(j).getIdSignatura() + " en actualitzar la signatura";
								migracioKO.println(error);
								LogUtil.error(this, error);								
							}else{
								error = "Error al migrar la signatura "  + sigTramitPdtSignar.get(j).getIdSignatura() + " en obtenir el requeriment";
								migracioKO.println(error);
								LogUtil.error(this, error);
							}					
						}
				}
				LogUtil.error(this, "** NO ES ERROR: fi tractament signatures");
				
				//tanquem el fitxer
				migracioOK.close();
				// Closing flushes the collected lines to disk before the mail reports where they
				// are.
				migracioKO.close();
				
				//Enviem mail amb informes de la migracio
				int kos = sigTramitPdtSignar.size()-cont;
				// The error count above is the list size minus the migrated count. For example, 10
				// pending and 7 migrated report 3 with errors, including any skipped for a missing
				// view.
				String from = Constants.AVIS_COM_URGENT_FROM;
				// The recipient is read from the parameter EMAIL_ADMIN_GRP.
				String to = this.parametresBO.obtenirDetall("EMAIL_ADMIN_GRP").getValorParam();
				String title = "Resultats de la migració a SSE";
				String body = "Signatures migrades correctament: " + cont + " signatures amb error: " + kos + "\n" + "Ruta dels fitxers de log: " + Constants.PATH_MIGRACIO;
				
				LogUtil.error(this, "** NO ES ERROR: enviament mail");
				
				// enviarMail only logs send errors, so a mail failure does not change the result.
				enviarMail(from, to, title, body);
								
		} catch (Exception e) {
			LogUtil.error(this, "Hi ha hagut un error no controlat en la migracio de signatures");
			LogUtil.printaException(e);
			resultat = -500;
		}
		
		
		LogUtil.error(this, "** NO ES ERROR: Fi realitzarTestMigracioSSE");		
		return resultat;
	}
	
	/**
	 * Mètode que actualitza el registre de la itineració automàtica de GRPTBITINERACIONS_AUTOMATIQUES.
	 * @param iti GrptbitineracionsAutomatiques
	 * @param idEstatItineracio String
	 * @param descItineracio String
	 * @throws Exception
	 */
	private void modificarDadesItineracioAutomatica(GrptbitineracionsAutomatiques iti, String idEstatItineracio, String descItineracio) throws Exception {
		// Both values overwrite the stored ones, so passing null clears the state and the
		// description.
		iti.setIdEstatItineracio(idEstatItineracio);
		iti.setDescItineracio(descItineracio);
		this.itineracionsBO.modificarDadesItineracioAutomatica(iti);
	}

	/**
	 * Mètode que actualitza el registre/s de la itineració en el log de GRPTBITINERACIONS_LOGS.
	 * @param itineracioLog GrptbitineracionsLogs
	 * @param codiError Integer
	 * @param descError String
	 * @throws Exception
	 */
	private void modificaItineracionsLog(GrptbitineracionsLogs itineracioLog, Integer codiError, String descError) throws Exception {
		// Overwrites the code and text on the log row and saves it; a later call replaces what an
		// earlier one wrote.
		itineracioLog.setCodiError(codiError);
		itineracioLog.setDescError(descError);
		this.itineracionsBO.modificaItineracionsLog(itineracioLog);
	}
	
	public int realitzarCessamentReqViaProcesCronificat() throws Exception{
		// Runs four cessation passes, each with its own type code: "2" for an expired caducity
		// date, "3" for an expired privacy date, "4" for an expired measures end date, and "5" for
		// an expired citation without the next-working-day flag. It then purges old itineration
		// requests and old history. Each item and each cleanup step has its own catch, so a
		// business failure is logged and the run goes on. The return is 0 when nothing fails,
		// otherwise the key of the last business failure parsed as an integer.
		int retorn = 0; 
		
		// Primer realitzem el cessament dels requeriments caducats.
		List<Grptbrequeriments> llistaReq = this.requerimentsBO.obtenirRequerimentsCessamentDataCaducitat();
		
		// The lists are used without null checks; isEmpty only chooses between the info message
		// and the loop.
		if (llistaReq.isEmpty()) {
			LogUtil.info(this, "No hi ha cap requeriment caducat a cessar.");
		} else {
			for (Iterator<Grptbrequeriments> iterator = llistaReq.iterator(); iterator.hasNext();) {
				try{
					// The type code passed to realitzarProcesCessamentRequeriment is the cessation
					// type that temisBO receives.
					this.realitzarProcesCessamentRequeriment(iterator.next(), "2");
				}catch (JusticiaBusinessException e) {						
					LogUtil.printaException(e);
					// Overwrites any earlier value, so only the last failure is reported.
					retorn = Integer.valueOf(e.getKey());
				}				 
			}
		}
		
		// En segon lloc realitzem el cessament dels requeriments preservats que tenen fecha limit de privacio expirada
		llistaReq = this.requerimentsBO.obtenirRequerimentsCessamentDataPrivacio();
		
		if (llistaReq.isEmpty()) {
			LogUtil.info(this, "No hi ha cap requeriment de privació a cessar.");
		} else {
			for (Iterator<Grptbrequeriments> iterator = llistaReq.iterator(); iterator.hasNext();) {
				try{
					this.realitzarProcesCessamentRequeriment(iterator.next(), "3");
				}catch (JusticiaBusinessException e) {						
					LogUtil.printaException(e);
					retorn = Integer.valueOf(e.getKey());
				}
			}
		}
		
		// Seguidament realitzem el cessament dels requeriments que tenen la data fi mesures expirada
		llistaReq = this.requerimentsBO.obtenirRequerimentsCessamentDataFiMesures();
		
		if (llistaReq.isEmpty()) {
			LogUtil.info(this, "No hi ha cap requeriment amb mesures expirades a cessar.");
		} else {
			for (Iterator<Grptbrequeriments> iterator = llistaReq.iterator(); iterator.hasNext();) {
				try{
					this.realitzarProcesCessamentRequeriment(iterator.next(), "4");
				}catch (JusticiaBusinessException e) {						
					LogUtil.printaException(e);
					retorn = Integer.valueOf(e.getKey());
				}
			}
		}
			
		// Quart realitzem el cessament dels requeriments que tenen la data fi de citacio acabada i sense l'indicador de seguent dia habil.
		llistaReq = this.requerimentsBO.obtenirRequerimentsCessamentDataFiCitacio();
		
		if (llistaReq.isEmpty()) {
			LogUtil.info(this, "No hi ha cap requeriment amb la data de citació expirada i sense l'indicador de següent dia hàbil habilitat");
		} else {
			for (Iterator<Grptbrequeriments> iterator = llistaReq.iterator(); iterator.hasNext();) {
				try{
					this.realitzarProcesCessamentRequeriment(iterator.next(), "5");
				}catch (JusticiaBusinessException e) {						
					LogUtil.printaException(e);
					retorn = Integer.valueOf(e.getKey());
				}
			}
		}
		
		//Finalment esborrem les peticions d'itineració antigues i l'històric dels requeriments cessats i resolts antics.
		try{
			// Cleanup runs even when some cessations failed.
			this.itineracionsBO.esborrarPeticionsItineracionsAntigues();
		}catch (JusticiaBusinessException e) {						
			LogUtil.printaException(e);
			retorn = Integer.valueOf(e.getKey());
		}
		try{
			this.historicRequerimentBO.esborrarHistoricRequerimentsCessatsResoltsAntics();
		}catch (JusticiaBusinessException e) {						
			LogUtil.printaException(e);
			retorn = Integer.valueOf(e.getKey());
		}

		return retorn;
	}
	
	private void realitzarProcesCessamentRequeriment(Grptbrequeriments req, String codiTipusCessament) throws JusticiaBusinessException{
		
		// The latest tramit state picks the route. States "3", "8", "6" and "2" go straight to
		// Temis cessation. For any other state, an "MD" tramit goes through
		// realitzarResolucioAnulacioDadesTramitsAMitges with no Temis call, while other types have
		// their documents annulled and are then ceased.
		GrptbtramitsRequeriments tr = this.tramitsRequerimentsBO.obtenirUltimTramit(req.getIdRequeriment());
		// Stays false only on the MD route, which then re-checks the dates below.
		boolean cessat = false;
		
		// Cal comprovar quin tipus de requeriment és i el tipus d'estat del tramit
		if (!"3".equalsIgnoreCase(tr.getGrptbestatsTramits().getIdEstatTramit()) &&
				!"8".equalsIgnoreCase(tr.getGrptbestatsTramits().getIdEstatTramit()) &&
				!"6".equalsIgnoreCase(tr.getGrptbestatsTramits().getIdEstatTramit()) &&
				!"2".equalsIgnoreCase(tr.getGrptbestatsTramits().getIdEstatTramit())) {
			
			// MD requirements are not ceased directly here.
			if ("MD".equals(tr.getGrptbtipusTramitsReq().getCodiTipusTramitReq())) {

				// Si és requeriment Mossos cal realitzar els processos pertinents per 'anular' el requeriment.
				this.tramitsRequerimentsBO.realitzarResolucioAnulacioDadesTramitsAMitges(req.getIdRequeriment(), CRIDA_INTERNA);
	
			} else {
				// S'anul·len els documents del tràmit i es cessa a Temis.
				this.tramitsRequerimentsBO.anularDocumentsTramitReq(tr.getIdTramitReq(), CRIDA_INTERNA);
				// The documents are annulled before the Temis cessation call.
				this.temisBO.realitzarCessamentReq(req, codiTipusCessament);
				cessat = true;
			}
				
		}else{

			// Cessar a Temis...
			this.temisBO.realitzarCessamentReq(req, codiTipusCessament);
			cessat = true;
		}

		// The re-check can return several dates, and each key present triggers its own Temis
		// cessation in the order privacy "3", caducity "2", measures "4", citation "5". For
		// example, a map with "dataCad" and "dataFiCitacio" leads to two calls: "2", then "5".
		if(!cessat){
			HashMap<String, Integer> reevaluar = this.requerimentsBO.reevaluarCessarRequeriment(req.getIdRequeriment());

			if(reevaluar.get("dataPriv")!=null){
				this.temisBO.realitzarCessamentReq(req, "3");
			}
			if(reevaluar.get("dataCad")!=null){
				this.temisBO.realitzarCessamentReq(req, "2");
			}
			if(reevaluar.get("dataMesuresExp")!=null){
				this.temisBO.realitzarCessamentReq(req, "4");
			}
			if(reevaluar.get("dataFiCitacio")!=null){
				this.temisBO.realitzarCessamentReq(req, "5");
			}
		}
		
	}
	
	
	public boolean compraovarAnularDocuments(GrptbtramitsRequeriments tr){
		// Returns true when the tramit state is none of "3", "8" or "6"; an "MD" tramit in state
		// "1", "4", "11" or "12" is also true. For example, an "RC" tramit in state "8" gives
		// false, an MD in state "12" gives true, and an MD in state "3" gives false. Every getter
		// compared here must be non-null.
		boolean anularDocuments = false;
		
		if (tr.getGrptbtipusTramitsReq().getCodiTipusTramitReq().equals("MD") && 
			(tr.getGrptbestatsTramits().getIdEstatTramit().equals("1") || 
			tr.getGrptbestatsTramits().getIdEstatTramit().equals("4") ||
			tr.getGrptbestatsTramits().getIdEstatTramit().equals("11") ||
			tr.getGrptbestatsTramits().getIdEstatTramit().equals("12"))) {
			
			anularDocuments = true;
		}

		if (!"3".equalsIgnoreCase(tr.getGrptbestatsTramits().getIdEstatTramit()) && 
			!"8".equalsIgnoreCase(tr.getGrptbestatsTramits().getIdEstatTramit()) &&
			!"6".equalsIgnoreCase(tr.getGrptbestatsTramits().getIdEstatTramit())) {

			anularDocuments = true;
		}
		
		return anularDocuments;
	}
	
	/**
	 * Mètode que itera pels requeriments pendents de cessar a TEMIS i en reintenta el cessament.
	 * @return int
	 * @throws Exception
	 */
	public int reintentarCessamentT2ViaProcesCron() throws Exception {
		// Retries the Temis cessation of each requirement recorded as pending. Returns 1 if any
		// retry throws a business exception and 0 otherwise; other exception types are not caught
		// and end the run.
		int retorn = 0; 
		
		List<GrptbreqsPendentsCessarT2> llistaReq = this.requerimentsBO.obtenirRequerimentsPendentsCessarT2();
		
		if (llistaReq.isEmpty()) {
			LogUtil.info(this, "No hi ha cap requeriment cessat incorrectament a TEMIS");
		} else {
			for (Iterator<GrptbreqsPendentsCessarT2> iterator = llistaReq.iterator(); iterator.hasNext();) {
				try {
					GrptbreqsPendentsCessarT2 reqPendent = iterator.next();
					// Uses the GRP and Temis ids stored on the pending row, not a fresh read of
					// the requirement.
					this.temisBO.realitzarCessamentRequerimentTEMIS(reqPendent.getIdRequeriment(), reqPendent.getIdRequerimentTemis());
				}catch (JusticiaBusinessException e) {						
					retorn = 1;
					LogUtil.printaException(e);
				}
			}
		}

		
		return retorn;
	}
	
	public GrpComunicacioDadesRequerimentRetornDocument comunicacioDadesRequeriment(GrpComunicacioDadesRequerimentDocument entrada) throws Exception {
		
		// The header fields are copied before the try, so a request without a header fails out of
		// the method instead of getting an error reply.
		GrpComunicacioDadesRequerimentDocument.GrpComunicacioDadesRequeriment comunicacio = entrada.getGrpComunicacioDadesRequeriment();
		GrpComunicacioDadesRequerimentDocument.GrpComunicacioDadesRequeriment.CapcaleraMissatge capcelera = comunicacio.getCapcaleraMissatge();
		
		// The reply is built in full before the business call, so every outcome returns the same
		// echoed header.
		GrpComunicacioDadesRequerimentRetornDocument retorn = GrpComunicacioDadesRequerimentRetornDocument.Factory.newInstance();
		GrpComunicacioDadesRequerimentRetornDocument.GrpComunicacioDadesRequerimentRetorn respRetorn = retorn.addNewGrpComunicacioDadesRequerimentRetorn();
		GrpComunicacioDadesRequerimentRetornDocument.GrpComunicacioDadesRequerimentRetorn.CapcaleraMissatge retornCapcelera = respRetorn.addNewCapcaleraMissatge();
		GrpComunicacioDadesRequerimentRetornDocument.GrpComunicacioDadesRequerimentRetorn.CosMissatgeResposta retornCos = respRetorn.addNewCosMissatgeResposta();
				
		retornCapcelera.setIdMissatge(capcelera.getIdMissatge());
		retornCapcelera.setIdServei(capcelera.getIdServei());
		retornCapcelera.setVersioServei(capcelera.getVersioServei());
		retornCapcelera.setIdModul(capcelera.getIdModul());
		retornCapcelera.setIdSistemaExtern(capcelera.getIdSistemaExtern());
		retornCapcelera.setIndSentitConversio(capcelera.getIndSentitConversio());
		retornCapcelera.setIndUrgent(capcelera.getIndUrgent());	
		retornCapcelera.setIndRequestResponse(capcelera.getIndRequestResponse());
			
		try{
			// Realitzem les operacions de la resposta dins el negoci del servei.
			this.srvComunicacioDadesRequerimentBO.realitzarComunicacioDadesRequeriment(entrada);
			// Success reply: control 1, error id "999" and the text "Operació Correcte". The
			// web-service replies below use the same three values.
			retornCos.setCodiControl(BigInteger.ONE);
			retornCos.setIdError("999");
			retornCos.setDescError("Operació Correcte");
			
		}catch (JusticiaBusinessException e) {
			LogUtil.printaException(e);
			// A business exception's key is looked up as "key.id" and "key.desc" in the Catalan
			// bundle i18n/applicationResourcesWSMossos. A missing entry makes getString throw
			// MissingResourceException out of the method.
			Locale locale = new Locale("ca", "ES");
			ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResourcesWSMossos", locale);
			retornCos.setCodiControl(new BigInteger("-1"));
			retornCos.setIdError(resource.getString(e.getKey().concat(".id")));
			retornCos.setDescError(resource.getString(e.getKey().concat(".desc")));
		}catch (Exception e) {
			// An unexpected error sets only the code and the id, both -500; no description is
			// given.
			retornCos.setCodiControl(new BigInteger("-500"));
			retornCos.setIdError("-500");
			LogUtil.printaException(e);
		}
		
		return retorn;
	
	}
	
	/**
	 * Mètode que processa una comunicació de resolucio.
	 * @param entrada GrpComunicacioResolucioDocument amb les dades de la comunicació rebuda
	 * @return GrpComunicacioResolucioRetornDocument amb el retorn correcte- incorrecte depenent del resultat de l'operació.
	 */
	public GrpComunicacioResolucioRetornDocument comunicacioResolucio(GrpComunicacioResolucioDocument entrada) throws Exception {
		
		// Same layout as comunicacioDadesRequeriment, but the error id is looked up from the
		// exception's error code instead of its key. The description is filled only when the
		// exception carries a "missatge" property.
		GrpComunicacioResolucioDocument.GrpComunicacioResolucio comunicacio = entrada.getGrpComunicacioResolucio();
		GrpComunicacioResolucioDocument.GrpComunicacioResolucio.CapcaleraMissatge capcelera = comunicacio.getCapcaleraMissatge();
		
		GrpComunicacioResolucioRetornDocument retorn = GrpComunicacioResolucioRetornDocument.Factory.newInstance();
		GrpComunicacioResolucioRetornDocument.GrpComunicacioResolucioRetorn respRetorn = retorn.addNewGrpComunicacioResolucioRetorn();
		GrpComunicacioResolucioRetornDocument.GrpComunicacioResolucioRetorn.CapcaleraMissatge retornCapcelera = respRetorn.addNewCapcaleraMissatge();
		GrpComunicacioResolucioRetornDocument.GrpComunicacioResolucioRetorn.CosMissatgeResposta retornCos = respRetorn.addNewCosMissatgeResposta();
				
		retornCapcelera.setIdMissatge(capcelera.getIdMissatge());
		retornCapcelera.setIdServei(capcelera.getIdServei());
		retornCapcelera.setVersioServei(capcelera.getVersioServei());
		retornCapcelera.setIdModul(capcelera.getIdModul());
		retornCapcelera.setIdSistemaExtern(capcelera.getIdSistemaExtern());
		retornCapcelera.setIndSentitConversio(capcelera.getIndSentitConversio());
		retornCapcelera.setIndUrgent(capcelera.getIndUrgent());	
		retornCapcelera.setIndRequestResponse(capcelera.getIndRequestResponse());
			
		try{
			// Realitzem les operacions de la resposta dins el negoci del servei.
			this.srvComunicacioResolucioRequerimentBO.realitzarComunicacioResolucio(entrada);
			retornCos.setCodiControl(BigInteger.ONE);
			retornCos.setIdError("999");
			retornCos.setDescError("Operació Correcte");
			
		}catch (JusticiaBusinessException e) {
			LogUtil.printaException(e);
			Locale locale = new Locale("ca", "ES");
			ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResourcesWSMossos", locale);
			retornCos.setCodiControl(new BigInteger("-1"));
			// The error code is read from getExceptionDetails(), which must be non-null, and so
			// must its error code.
			retornCos.setIdError(resource.getString(e.getExceptionDetails().getErrorCode().concat(".id")));
			// Si tenim un missatge d'error extern cal posar-hi la descripcio de l'error
			if (e.getExceptionDetails().getProperties().get("missatge") != null)
			{
				// With no "missatge" property the reply has a code and an id but no description.
				retornCos.setDescError(e.getExceptionDetails().getProperties().get("missatge").toString());
			}

		}catch (Exception e) {
			LogUtil.printaException(e);
			retornCos.setCodiControl(new BigInteger("-500"));
			retornCos.setIdError("-500");
		}
		
		return retorn;
	
	}

	/**
	 * Mètode que processa una comunicació de traspàs.
	 * @param entrada GrpComunicacioTraspasDocument amb les dades de la comunicació rebuda
	 * @return GrpComunicacioTraspasRetornDocument amb el retorn correcte- incorrecte depenent del resultat de l'operació.
	 */	
	public GrpComunicacioTraspasRetornDocument comunicacioTraspas(GrpComunicacioTraspasDocument entrada) throws Exception {
		
		// Same pattern as comunicacioDadesRequeriment: it delegates to the traspàs business object
		// and maps errors by exception key.
		GrpComunicacioTraspasDocument.GrpComunicacioTraspas comunicacio = entrada.getGrpComunicacioTraspas();
		GrpComunicacioTraspasDocument.GrpComunicacioTraspas.CapcaleraMissatge capcelera = comunicacio.getCapcaleraMissatge();
		
		GrpComunicacioTraspasRetornDocument retorn = GrpComunicacioTraspasRetornDocument.Factory.newInstance();
		GrpComunicacioTraspasRetornDocument.GrpComunicacioTraspasRetorn respRetorn = retorn.addNewGrpComunicacioTraspasRetorn();
		GrpComunicacioTraspasRetornDocument.GrpComunicacioTraspasRetorn.CapcaleraMissatge retornCapcelera = respRetorn.addNewCapcaleraMissatge();
		GrpComunicacioTraspasRetornDocument.GrpComunicacioTraspasRetorn.CosMissatgeResposta retornCos = respRetorn.addNewCosMissatgeResposta();
				
		retornCapcelera.setIdMissatge(capcelera.getIdMissatge());
		retornCapcelera.setIdServei(capcelera.getIdServei());
		retornCapcelera.setVersioServei(capcelera.getVersioServei());
		retornCapcelera.setIdModul(capcelera.getIdModul());
		retornCapcelera.setIdSistemaExtern(capcelera.getIdSistemaExtern());
		retornCapcelera.setIndSentitConversio(capcelera.getIndSentitConversio());
		retornCapcelera.setIndUrgent(capcelera.getIndUrgent());	
		retornCapcelera.setIndRequestResponse(capcelera.getIndRequestResponse());
			
		try{
			//Realitzem les operacions de la resposta dins el negoci del servei.
			this.srvComunicacioTraspasBO.realitzarComunicacioTraspas(entrada);
			retornCos.setCodiControl(BigInteger.ONE);
			retornCos.setIdError("999");
			retornCos.setDescError("Operació Correcte");
			
		}catch (JusticiaBusinessException e) {
			LogUtil.printaException(e);
			Locale locale = new Locale("ca", "ES");
			ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResourcesWSMossos", locale);
			retornCos.setCodiControl(new BigInteger("-1"));
			retornCos.setIdError(resource.getString(e.getKey().concat(".id")));
			retornCos.setDescError(resource.getString(e.getKey().concat(".desc")));
		}catch (Exception e) {
			LogUtil.printaException(e);
			retornCos.setCodiControl(new BigInteger("-500"));
			retornCos.setIdError("-500");
		}
		
		return retorn;
	
	}

	public GrpConsultaDocumenteJCatRetornDocument consultaDocumenteJCat(GrpConsultaDocumenteJCatDocument entrada) throws Exception {
		
		GrpConsultaDocumenteJCatDocument.GrpConsultaDocumenteJCat consulta = entrada.getGrpConsultaDocumenteJCat();
		GrpConsultaDocumenteJCatDocument.GrpConsultaDocumenteJCat.CapcaleraMissatge capcelera = consulta.getCapcaleraMissatge();
		
		GrpConsultaDocumenteJCatRetornDocument retorn = GrpConsultaDocumenteJCatRetornDocument.Factory.newInstance();
		GrpConsultaDocumenteJCatRetornDocument.GrpConsultaDocumenteJCatRetorn respRetorn = retorn.addNewGrpConsultaDocumenteJCatRetorn();
		GrpConsultaDocumenteJCatRetornDocument.GrpConsultaDocumenteJCatRetorn.CapcaleraMissatge retornCapcelera = respRetorn.addNewCapcaleraMissatge();
		GrpConsultaDocumenteJCatRetornDocument.GrpConsultaDocumenteJCatRetorn.CosMissatgeResposta retornCos = respRetorn.addNewCosMissatgeResposta();
				
		retornCapcelera.setIdMissatge(capcelera.getIdMissatge());
		retornCapcelera.setIdServei(capcelera.getIdServei());
		retornCapcelera.setVersioServei(capcelera.getVersioServei());
		retornCapcelera.setIdModul(capcelera.getIdModul());
		retornCapcelera.setIdSistemaExtern(capcelera.getIdSistemaExtern());
		retornCapcelera.setIndSentitConversio(capcelera.getIndSentitConversio());
		retornCapcelera.setIndUrgent(capcelera.getIndUrgent());	
		retornCapcelera.setIndRequestResponse(capcelera.getIndRequestResponse());
			
		try{
			// The document is read first, and the communications are updated only after that
			// succeeds, so a failed read leaves them untouched.
			byte[] document = this.srvConsultaDocumenteJCatBO.consultarDocumenteJCat(entrada);
			this.srvConsultaDocumenteJCatBO.actualitzarComunicacionsSrvConsultaDocument(entrada);
			retornCos.setDocument(document);
			// Com que tenim document és que el retorn de l'operació ha sigut correcte.
			retornCos.setCodiControl(BigInteger.ONE);
			// Unlike the communication services, the error id and text go in a nested Error
			// element, which is added in every branch.
			GrpConsultaDocumenteJCatRetornDocument.GrpConsultaDocumenteJCatRetorn.CosMissatgeResposta.Error retornError = retornCos.addNewError();
			retornError.setIdError("999");
			retornError.setDescError("Operació Correcte");
			
		}catch (JusticiaBusinessException e) {
			LogUtil.printaException(e);
			Locale locale = new Locale("ca", "ES");
			ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResourcesWSMossos", locale);
			retornCos.setCodiControl(new BigInteger("-1"));
			GrpConsultaDocumenteJCatRetornDocument.GrpConsultaDocumenteJCatRetorn.CosMissatgeResposta.Error retornError = retornCos.addNewError();
			retornError.setIdError(resource.getString(e.getKey().concat(".id")));
			retornError.setDescError(resource.getString(e.getKey().concat(".desc")));
		}catch (Exception e) {
			LogUtil.printaException(e);
			retornCos.setCodiControl(new BigInteger("-500"));
			GrpConsultaDocumenteJCatRetornDocument.GrpConsultaDocumenteJCatRetorn.CosMissatgeResposta.Error retornError = retornCos.addNewError();
			retornError.setIdError("-500");
		}
		
		return retorn;
	
	}

	public GrpConsultaLlistaDocseJCatRetornDocument consultaLlistaDocseJCatDocument(GrpConsultaLlistaDocseJCatDocument entrada) throws Exception {
		
		GrpConsultaLlistaDocseJCatDocument.GrpConsultaLlistaDocseJCat consulta = entrada.getGrpConsultaLlistaDocseJCat();
		GrpConsultaLlistaDocseJCatDocument.GrpConsultaLlistaDocseJCat.CapcaleraMissatge capcelera = consulta.getCapcaleraMissatge();
		
		GrpConsultaLlistaDocseJCatRetornDocument retorn = GrpConsultaLlistaDocseJCatRetornDocument.Factory.newInstance();
		GrpConsultaLlistaDocseJCatRetornDocument.GrpConsultaLlistaDocseJCatRetorn respRetorn = retorn.addNewGrpConsultaLlistaDocseJCatRetorn();
		GrpConsultaLlistaDocseJCatRetornDocument.GrpConsultaLlistaDocseJCatRetorn.CapcaleraMissatge retornCapcelera = respRetorn.addNewCapcaleraMissatge();
		GrpConsultaLlistaDocseJCatRetornDocument.GrpConsultaLlistaDocseJCatRetorn.CosMissatgeResposta retornCos = respRetorn.addNewCosMissatgeResposta();
				
		retornCapcelera.setIdMissatge(capcelera.getIdMissatge());
		retornCapcelera.setIdServei(capcelera.getIdServei());
		retornCapcelera.setVersioServei(capcelera.getVersioServei());
		retornCapcelera.setIdModul(capcelera.getIdModul());
		retornCapcelera.setIdSistemaExtern(capcelera.getIdSistemaExtern());
		retornCapcelera.setIndSentitConversio(capcelera.getIndSentitConversio());
		retornCapcelera.setIndUrgent(capcelera.getIndUrgent());	
		retornCapcelera.setIndRequestResponse(capcelera.getIndRequestResponse());
			
		try{
			// An empty or null document list still gives an empty LlistaDocuments element and a
			// success reply.
			List<GrptbdocumentsTramits> documents = this.srvConsultaLlistaDocseJCatBO.consultarLlistaDocseJCatDocument(entrada);
			GrpConsultaLlistaDocseJCatRetornDocument.GrpConsultaLlistaDocseJCatRetorn.CosMissatgeResposta.LlistaDocuments llistaRetorn =  retornCos.addNewLlistaDocuments();
			if((documents != null) && (!documents.isEmpty())){
				for (Iterator<GrptbdocumentsTramits> iterator = documents.iterator(); iterator.hasNext();) {
					GrptbdocumentsTramits document = iterator.next();
					GrpConsultaLlistaDocseJCatRetornDocument.GrpConsultaLlistaDocseJCatRetorn.CosMissatgeResposta.LlistaDocuments.DadesDocument dadesDoc = llistaRetorn.addNewDadesDocument();
					// The path is set only when a PDF id exists, yet every entry is declared
					// "application/pdf".
					if(document.getIdDocumentumPdf() != null)
						dadesDoc.setPathDocument(document.getIdDocumentumPdf());
					dadesDoc.setDescripcioDocument(document.getDescDocument());
					dadesDoc.setMimeDocument("application/pdf");
					Calendar dataDoc = Calendar.getInstance();
					// getDataMdf must not be null; Calendar.setTime then throws a
					// NullPointerException, which ends in the -500 branch.
					dataDoc.setTime(document.getDataMdf());
					dadesDoc.setDataDoc(dataDoc);
				}
			}
			// The communications are updated only after the whole list has been built.
			this.srvConsultaLlistaDocseJCatBO.actualitzarComunicacionsSrvConsultaLlistaDocs(entrada);
			// Si no s'ha produït cap excepció el retorn de l'operació ha sigut correcte.
			retornCos.setCodiControl(BigInteger.ONE);
			GrpConsultaLlistaDocseJCatRetornDocument.GrpConsultaLlistaDocseJCatRetorn.CosMissatgeResposta.Error retornError = retornCos.addNewError();
			retornError.setIdError("999");
			retornError.setDescError("Operació Correcte");
			
		}catch (JusticiaBusinessException e) {
			LogUtil.printaException(e);
			Locale locale = new Locale("ca", "ES");
			ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResourcesWSMossos", locale);
			retornCos.setCodiControl(new BigInteger("-1"));
			GrpConsultaLlistaDocseJCatRetornDocument.GrpConsultaLlistaDocseJCatRetorn.CosMissatgeResposta.Error retornError = retornCos.addNewError();
			retornError.setIdError(resource.getString(e.getKey().concat(".id")));
			retornError.setDescError(resource.getString(e.getKey().concat(".desc")));
		}catch (Exception e) {
			LogUtil.printaException(e);
			retornCos.setCodiControl(new BigInteger("-500"));
			GrpConsultaLlistaDocseJCatRetornDocument.GrpConsultaLlistaDocseJCatRetorn.CosMissatgeResposta.Error retornError = retornCos.addNewError();
			retornError.setIdError("-500");
		}
		
		return retorn;
	
	}


	public GrpRespostaRequerimentRetornDocument respostaRequeriment(GrpRespostaRequerimentDocument entrada) throws Exception {
		// Same pattern as comunicacioResolucio: the error id comes from the exception's error
		// code, and the description only from a "missatge" property.
		GrpRespostaRequerimentDocument.GrpRespostaRequeriment resposta = entrada.getGrpRespostaRequeriment();
		GrpRespostaRequerimentDocument.GrpRespostaRequeriment.CapcaleraMissatge capcelera = resposta.getCapcaleraMissatge();		
		
		GrpRespostaRequerimentRetornDocument retorn = GrpRespostaRequerimentRetornDocument.Factory.newInstance();
		GrpRespostaRequerimentRetornDocument.GrpRespostaRequerimentRetorn respRetorn = retorn.addNewGrpRespostaRequerimentRetorn();
		GrpRespostaRequerimentRetornDocument.GrpRespostaRequerimentRetorn.CapcaleraMissatge retornCapcelera = respRetorn.addNewCapcaleraMissatge();
		GrpRespostaRequerimentRetornDocument.GrpRespostaRequerimentRetorn.CosMissatgeResposta retornCos = respRetorn.addNewCosMissatgeResposta();
				
		retornCapcelera.setIdMissatge(capcelera.getIdMissatge());
		retornCapcelera.setIdServei(capcelera.getIdServei());
		retornCapcelera.setVersioServei(capcelera.getVersioServei());
		retornCapcelera.setIdModul(capcelera.getIdModul());
		retornCapcelera.setIdSistemaExtern(capcelera.getIdSistemaExtern());
		retornCapcelera.setIndSentitConversio(capcelera.getIndSentitConversio());
		retornCapcelera.setIndUrgent(capcelera.getIndUrgent());	
		retornCapcelera.setIndRequestResponse(capcelera.getIndRequestResponse());
			
		try{
			this.srvRespostaRequerimentBO.realitzarRespostaRequeriment(entrada);
			retornCos.setCodiControl(BigInteger.ONE);
			retornCos.setIdError("999");
			retornCos.setDescError("Operació Correcte");
			
		}catch (JusticiaBusinessException e) {
			LogUtil.printaException(e);
			Locale locale = new Locale("ca", "ES");
			ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResourcesWSMossos", locale);
			retornCos.setCodiControl(new BigInteger("-1"));
			retornCos.setIdError(resource.getString(e.getExceptionDetails().getErrorCode().concat(".id")));
			// Si tenim un missatge d'error cal posar-hi la descripcio de l'error
			if (e.getExceptionDetails().getProperties().get("missatge") != null)
			{
				retornCos.setDescError(e.getExceptionDetails().getProperties().get("missatge").toString());
			}
		
		}catch (Exception e) {
			LogUtil.printaException(e);
			retornCos.setCodiControl(new BigInteger("-500"));
			retornCos.setIdError("-500");
		}
		
		return retorn;
	}
	
	public int procesAutomaticValidacio() throws Exception {
		// Builds a sum of flags. The first check gives 1 for erroneous tramits and communications,
		// 2 for tramits only, 3 for communications only and 0 for neither. Then 10, 20, 40 and 80
		// are added for signed requirements not yet sent, requirements without a Temis match,
		// itinerated requirements without a Temis match, and an SSE check result other than 1. A
		// check that throws returns its own code from -1 to -5 at once and drops the sum. For
		// example, erroneous tramits only, plus signed pending ones and a failed SSE check, gives
		// 2 + 10 + 80 = 92.
		int retorn = 0; 
		
		// Primer comprovem si hi ha tràmits de requeriment i comunicacions amb estat incorrecte
		try {
			boolean req = this.requerimentsBO.existeixTramitsEstatErroni();
			boolean com = this.comunicacionsBO.existeixComunicacionsEstatErroni();
			
			if (req && com){
				retorn = 1;
			}else if (req && !com){
				retorn = 2;
			}else if (!req && com){
				retorn = 3;
			}
		}catch (Exception e) {						
			LogUtil.printaException(e);
			return -1;
		}
		// Seguidament comprovem si existeixen requeriments que s'han signat i no s'han enviat.
		try {
			boolean reqPendents = this.requerimentsBO.existeixReqSignatsPendentsEnviar();
			if (reqPendents){
				retorn=retorn+10;						
			}
		}catch (Exception e) {						
			LogUtil.printaException(e);
			return -2;
		}
		
		// Comprovem si existeixen requeriments que no tenim correspondencia amb Temis
		try {
			boolean reqPendents = this.requerimentsBO.existeixRequerimentsSenseCorrespondenciaTemis();
			if (reqPendents){
				retorn=retorn+20;						
			}
		}catch (Exception e) {						
			LogUtil.printaException(e);
			return -3;
		}
		
		// Comprovem si existeixen requeriments itinerats que no tenim correspondencia amb Temis
		try {
			boolean reqPendents = this.requerimentsBO.existeixRequerimentsItineratsSenseCorrespondenciaTemis();
			if (reqPendents){
				retorn=retorn+40;						
			}
		}catch (Exception e) {						
			LogUtil.printaException(e);
			return -4;
		}
		
		// Realitzem la validació automàtica amb la SSE.
		try {
			int retornValidacio = this.requerimentsBO.validacioAutomaticaSSE();
			if(retornValidacio != 1){
				retorn=retorn+80;	
			}
		}catch (Exception e) {						
			LogUtil.printaException(e);
			return -5;
		}

		return retorn;
	}
	
	public int realitzarReenviamentComunicacionsAmbErrorsViaProcesCronificat() throws Exception{
		
		// Returns 0 when every erroneous communication was resent and 5 when any resend reported
		// an error text or threw; an empty list returns 0.
		boolean totsEnviamentsOK = true;
      // Reenviem els requeriments amb comunicacions errònies 
      List<Grptbcomunicacions> llistaCom = this.comunicacionsBO.obtenirComunicacionsAmbErrorsCom();
      
      if (llistaCom.isEmpty()) {
			LogUtil.info(this, "No hi ha cap comunicació errònia a reenviar.");
		} else {			
			int numEnviaments = llistaCom.size();
			long idRequeriment=0;
			long idTramitReq=0;
			String tipusTramit=null;
			long idComunicacio=0;
			// Resends are made under the fixed user code "usuariGrp".
			String codiUsuari="usuariGrp";

			for (Iterator<Grptbcomunicacions> iterator = llistaCom.iterator(); iterator.hasNext();) {
				try {
					Grptbcomunicacions grptbcomunicacions = iterator.next();
					idRequeriment=grptbcomunicacions.getGrptbrequeriments().getIdRequeriment();
					idTramitReq = grptbcomunicacions.getGrptbtramitsRequeriments().getIdTramitReq();
					tipusTramit = grptbcomunicacions.getGrptbtipusTramitsReq().getCodiTipusTramitReq();
					idComunicacio = grptbcomunicacions.getIdComunicacio();
					LogUtil.debug(this, "Reenviant el Requeriment " + idRequeriment + " pel tràmit " +  idTramitReq + " amb comunicació errònia " + idComunicacio);
							
					// A cessation ("CE") tramit is ceased in Temis first. If that throws, the
					// resend of that communication is skipped and counted as failed.
					if (tipusTramit != null && tipusTramit.equalsIgnoreCase("CE")) {
						// Cessa a TEMIS el requeriment amb tipus de tràmit Cessament.
						this.temisBO.realitzarCessamentRequerimentTEMIS(idRequeriment, this.requerimentsBO.obtenirRequeriment(idRequeriment).getIdRequerimentTemis());
					}
							
					// An empty string means success; any other text is the error and marks the run
					// as failed.
					String error = this.enviamentRequerimentBO.realitzarReenviamentRequerimentAmbErrorsCom(idRequeriment, idTramitReq,tipusTramit, idComunicacio, codiUsuari);
					if (!error.equalsIgnoreCase("")) {
						LogUtil.error(this, "Error en l'enviament del requeriment: ".concat(error));
						totsEnviamentsOK = false;
					} else {
						numEnviaments++;
					}
				} catch (Exception e) {
					LogUtil.error(this, "Error reenviant el Requeriment " + idRequeriment + " pel tràmit " +  idTramitReq + " amb comunicació errònia " + idComunicacio);
					LogUtil.printaException(e);
					totsEnviamentsOK = false;
				}
	        }

		}
        if (totsEnviamentsOK){
        	return 0;
        } else {
        	LogUtil.info(this, "Alguna comunicació errònia no ha pogut ser reenviada.");
        	return 5;
        }
	}


	
	public GrpRespostaCEEMossosRetornDocument respostaCEEMossos(GrpRespostaCEEMossosDocument respostaDoc, String traError) throws Exception {
		try {
			// Here success is a control code of 0, not 1, and only then is the original request
			// forwarded to the JMS queue. A failed send is only logged and does not change the
			// returned document.
			GrpRespostaCEEMossosRetornDocument retorn = this.comunicacionsBO.realitzarRespostaCEEMossos(respostaDoc, traError);
			if(BigInteger.ZERO.equals(retorn.getGrpRespostaCEEMossosRetorn().getCodiControl())){
				// Si tot ha anat correcte hem d'enviar el missatge a la cua JMS:
				boolean enviat = this.jmsQueueSenderBO.sendRespostaCEEMossos(respostaDoc);
				if(!enviat){
					LogUtil.error(this, "No s'ha pogut enviar missatge a la cua JMS per: " + respostaDoc.toString());
				}
			}
			return retorn;
		}	catch (Exception e) {
			GrpRespostaCEEMossosRetornDocument retorn = GrpRespostaCEEMossosRetornDocument.Factory.newInstance();
			GrpRespostaCEEMossosRetornDocument.GrpRespostaCEEMossosRetorn respostaRetorn = retorn.addNewGrpRespostaCEEMossosRetorn();
			// Any exception, including one from the JMS send, replaces the reply with a new
			// document holding -500 and a fixed text; nothing is rethrown.
			respostaRetorn.setCodiControl(new BigInteger("-500"));
			respostaRetorn.setDescError("Error en el processament del missatge");
			LogUtil.printaException(e);
			return retorn;
		}	
	}
	
	public GrpRespostaCEERetornDocument respostaCEE(GrpRespostaCEEDocument respostaDoc, String traError) throws Exception {
		
		try {
			// Same error handling as respostaCEEMossos, without the JMS step.
			return this.comunicacionsBO.realitzarRespostaCEE(respostaDoc, traError);			
		}	catch (Exception e) {
			GrpRespostaCEERetornDocument retorn = GrpRespostaCEERetornDocument.Factory.newInstance();
			GrpRespostaCEERetornDocument.GrpRespostaCEERetorn respostaRetorn = retorn.addNewGrpRespostaCEERetorn();
			respostaRetorn.setCodiControl(new BigInteger("-500"));
			respostaRetorn.setDescError("Error en el processament del missatge");
			LogUtil.printaException(e);
			return retorn;
		}	
	}
	
	/**
	 * Mètode que controla l'execució de l'enviament de les comunicacions pendents.
	 * @return int Retornarà un valor segons les diferents situacions possibles.
	 * @throws Exception Excepció que dependrà del tipus d'excepció generada.
	 */
	@SuppressWarnings("unchecked")
	public int realitzarEnviamentViaProcesCronificat() throws Exception{
		// Realitzem la consulta dels requeriments que s'han d'enviar 
		Map<String, Object> retorn = this.requerimentsBO.consultaRequerimentsEnviarComunicacions();
		
		// The query result is a map holding "codiRetorn" and, when that is 0, two iterators and
		// two limits. Any other code is passed straight back to the scheduler.
		int codiRetorn = (Integer)retorn.get("codiRetorn");
		// Si el codiRetorn és diferent de 0 no hi ha elements a processar o ha generat un error en la consulta.
		// Des d'aquest punt retornem el format a enviar a la capa superior.
		if (codiRetorn != 0){
			return codiRetorn;
		}
		
		int numEnviaments = 0;
		boolean totsEnviamentsOK = true;
		
		// Recuperem les comunicacions pendents d'enviar que són urgents.
		Iterator<GrpvwtramitsPendentsEnviar> itUrgents = (Iterator<GrpvwtramitsPendentsEnviar>)retorn.get("itUrgents");	
		Iterator<GrpvwtramitsPendentsEnviar> itNoUrgents = (Iterator<GrpvwtramitsPendentsEnviar>)retorn.get("itNoUrgents");	
		
		// Both limits count successful sends only. Failures do not use up a slot, so the loops can
		// go through more items than the limit.
		int maximMossos = (Integer)retorn.get("maximMossos");	
		int maximGlobal = (Integer)retorn.get("maximGlobal");
	
		// Urgent items are sent until the iterator ends or maximGlobal successful sends are
		// reached; the index variable plays no part in the test.
		for (int index = 0; itUrgents.hasNext() && (numEnviaments < maximGlobal); index++) {
			try	{
				GrpvwtramitsPendentsEnviar vw_tpe = itUrgents.next();
				// Same cease-then-send rule as enviarRequeriment, using the view's own tramit type
				// and id; -1 is passed as the communication id.
				if (vw_tpe.getCodiTipusTramitReq().equalsIgnoreCase("CE")) {
					// Cessa a TEMIS el requeriment amb tipus de tràmit Cessament.
					this.temisBO.realitzarCessamentRequerimentTEMIS(vw_tpe.getIdRequeriment(), this.requerimentsBO.obtenirRequeriment(vw_tpe.getIdRequeriment()).getIdRequerimentTemis());
				}

				String error = this.enviamentRequerimentBO.realitzarEnviamentRequeriment(vw_tpe.getIdRequeriment(), vw_tpe.getIdTramitReq(), vw_tpe.getCodiTipusTramitReq(), -1L, "usuariGrp");
				if (!error.equalsIgnoreCase("")) {
					LogUtil.error(this, "Error en l'enviament del requeriment: ".concat(error));
					totsEnviamentsOK = false;
				} else {
					numEnviaments++;
				}
			} catch (Exception e) {
				LogUtil.printaException(e);
				totsEnviamentsOK = false;
			}
		}

		// Recuperem les comunicacions pendents d'enviar que no són urgents.
		for (int index = 0; itNoUrgents.hasNext() && (numEnviaments < maximMossos); index++) {
			// The non-urgent loop shares numEnviaments with the urgent one, so maximMossos caps
			// the total. For example, with maximGlobal 50 and maximMossos 80, after 50 urgent
			// successes at most 30 non-urgent items are sent; if maximMossos were 40, none would
			// be.
			try {
				GrpvwtramitsPendentsEnviar vw_tpe = itNoUrgents.next();
				if (vw_tpe.getCodiTipusTramitReq().equalsIgnoreCase("CE")) {
					// Cessa a TEMIS el requeriment amb tipus de tràmit Cessament.
					this.temisBO.realitzarCessamentRequerimentTEMIS(vw_tpe.getIdRequeriment(), this.requerimentsBO.obtenirRequeriment(vw_tpe.getIdRequeriment()).getIdRequerimentTemis());
				}

				String error = this.enviamentRequerimentBO.realitzarEnviamentRequeriment(vw_tpe.getIdRequeriment(), vw_tpe.getIdTramitReq(), vw_tpe.getCodiTipusTramitReq(), -1L, "usuariGrp");
				if (!error.equalsIgnoreCase("")) {
					LogUtil.error(this, "Error en l'enviament del requeriment: ".concat(error));
					totsEnviamentsOK = false;
				} else {
					numEnviaments++;
				}
			} catch (Exception e) {
				LogUtil.printaException(e);
				totsEnviamentsOK = false;
			}
		}
		
		// Finalment reenviem els requeriments amb comunicacions errònies 
        List<Grptbcomunicacions> llistaCom = this.comunicacionsBO.obtenirComunicacionsAmbErrorsCom();
        
        // Erroneous communications are resent on every run after the pending ones, by the same
        // rules as realitzarReenviamentComunicacionsAmbErrorsViaProcesCronificat and with no
        // limit.
        if (llistaCom.isEmpty()) {
			LogUtil.info(this, "No hi ha cap comunicació errònia a reenviar.");
		} else {			
			numEnviaments = llistaCom.size();
			long idRequeriment=0;
			long idTramitReq=0;
			String tipusTramit=null;
			long idComunicacio=0;
			String codiUsuari= "usuariGrp";

			for (Iterator<Grptbcomunicacions> iterator = llistaCom.iterator(); iterator.hasNext();) {
				try {
					Grptbcomunicacions grptbcomunicacions = iterator.next();
					idRequeriment=grptbcomunicacions.getGrptbrequeriments().getIdRequeriment();
					idTramitReq = grptbcomunicacions.getGrptbtramitsRequeriments().getIdTramitReq();
					tipusTramit = grptbcomunicacions.getGrptbtipusTramitsReq().getCodiTipusTramitReq();
					idComunicacio = grptbcomunicacions.getIdComunicacio();
					LogUtil.debug(this, "Reenviant el Requeriment " + idRequeriment + " pel tràmit " +  idTramitReq + " amb comunicació errònia " + idComunicacio);
							
					if (tipusTramit != null && tipusTramit.equalsIgnoreCase("CE")) {
						// Cessa a TEMIS el requeriment amb tipus de tràmit Cessament.
						this.temisBO.realitzarCessamentRequerimentTEMIS(idRequeriment, this.requerimentsBO.obtenirRequeriment(idRequeriment).getIdRequerimentTemis());
					}
							
					String error = this.enviamentRequerimentBO.realitzarReenviamentRequerimentAmbErrorsCom(idRequeriment, idTramitReq,tipusTramit, idComunicacio, codiUsuari);
					if (!error.equalsIgnoreCase("")) {
						LogUtil.error(this, "Error en l'enviament del requeriment: ".concat(error));
						totsEnviamentsOK = false;
					} else {
						numEnviaments++;
					}
				} catch (Exception e) {
					LogUtil.error(this, "Error reenviant el Requeriment " + idRequeriment + " pel tràmit " +  idTramitReq + " amb comunicació errònia " + idComunicacio);
					LogUtil.printaException(e);
					totsEnviamentsOK = false;
				}
	        }

		}		

		// 0 means every send and resend succeeded, 5 means at least one failed; any non-zero query
		// code from above has already been returned.
		if (totsEnviamentsOK){
			return 0;
		} else {
			return 5;
		}

	}	
	
	public GrpAltaRequerimentTraRetornDocument altaRequerimentTra(GrpAltaRequerimentTraDocument reqTra) throws Exception{
		// Wrapper for the tramitador (Tra) service; on success the business object builds the
		// reply itself. A business exception becomes control -1 with an Error element whose code
		// and text come from the exception's "missatge" property. Any other exception becomes a
		// -500 reply with requirement id 0.
		GrpAltaRequerimentTraRetornDocument retorn = null;
		
		LogUtil.info(this, "Iniciant servei altaReqTra");
		try {
			retorn = this.integracioTraBO.altaRequerimentTra(reqTra);
		} catch (JusticiaBusinessException e){        
			retorn = GrpAltaRequerimentTraRetornDocument.Factory.newInstance();
			GrpAltaRequerimentTraRetornDocument.GrpAltaRequerimentTraRetorn retornDoc = retorn.addNewGrpAltaRequerimentTraRetorn();
			// The property must be a String, or the cast fails.
			String key = (String)e.getExceptionDetails().getProperties().get("missatge");
			GrpAltaRequerimentTraRetornDocument.GrpAltaRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setCodiControl(new BigInteger("-1"));
			// A message that contains a '-' is split at the first one: the part before it becomes
			// the numeric error code and the rest the text, so that prefix must be digits that
			// BigInteger accepts. For example, "12-Camp obligatori" gives code 12 and text "Camp
			// obligatori". Without a '-', the code is -500 and the whole message is the text.
			if(key != null && !key.equalsIgnoreCase("")){
				int index = key.indexOf('-');
				if(index != -1){
					retError.setCodiError(new BigInteger(key.substring(0, index)));
					retError.setDescError(key.substring(index+1));
				}else{
					retError.setCodiError(new BigInteger("-500"));
					retError.setDescError(key);
				}
			}else{
				// With no message only the text is set, to the exception's error code, and the
				// Error element has no code.
				retError.setDescError(e.getExceptionDetails().getErrorCode());
			}
			
			LogUtil.info(this, "Error controlat en el servei d'alta de tramitador.");
			LogUtil.info(this, key);
	    }catch(Exception e) {	    			
			retorn = GrpAltaRequerimentTraRetornDocument.Factory.newInstance();
			GrpAltaRequerimentTraRetornDocument.GrpAltaRequerimentTraRetorn retornDoc = retorn.addNewGrpAltaRequerimentTraRetorn();
			GrpAltaRequerimentTraRetornDocument.GrpAltaRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			// Requirement id 0 marks a reply that has no requirement.
			retornDoc.setIdRequeriment(BigInteger.ZERO);
			retornDoc.setCodiControl(new BigInteger("-500"));			
			retError.setCodiError(new BigInteger("-500"));
			retError.setDescError("Error no controlat");
				
			LogUtil.info(this, "Error NO controlat en el servei d'alta de tramitador.");
			LogUtil.printaException(e);
	    }

		return retorn;
	}
	
	public GrpValidacioRequerimentTraRetornDocument realitzarValidacioRequerimentTra(GrpValidacioRequerimentTraDocument reqTra) throws Exception{
		// Same wrapper as altaRequerimentTra for the validation service; its unexpected-error
		// reply sets no requirement id.
		GrpValidacioRequerimentTraRetornDocument retorn = null;
		
		LogUtil.info(this, "Iniciant servei validacioReqTra");
		try {
			retorn = this.integracioTraBO.realitzarValidacioRequerimentTra(reqTra);
		} catch (JusticiaBusinessException e){        
			retorn = GrpValidacioRequerimentTraRetornDocument.Factory.newInstance();
			GrpValidacioRequerimentTraRetornDocument.GrpValidacioRequerimentTraRetorn retornDoc = retorn.addNewGrpValidacioRequerimentTraRetorn();
			String key = (String)e.getExceptionDetails().getProperties().get("missatge");
			GrpValidacioRequerimentTraRetornDocument.GrpValidacioRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setCodiControl(new BigInteger("-1"));
			if(key != null && !key.equalsIgnoreCase("")){
				int index = key.indexOf('-');
				if(index != -1){
					retError.setCodiError(new BigInteger(key.substring(0, index)));
					retError.setDescError(key.substring(index+1));
				}else{
					retError.setCodiError(new BigInteger("-500"));
					retError.setDescError(key);
				}
			}else{
				retError.setDescError(e.getExceptionDetails().getErrorCode());
			}
			
			LogUtil.info(this, "Error controlat en el servei de validació de tramitador.");
			LogUtil.info(this, key);
	    }catch(Exception e) {	    			
			retorn = GrpValidacioRequerimentTraRetornDocument.Factory.newInstance();
			GrpValidacioRequerimentTraRetornDocument.GrpValidacioRequerimentTraRetorn retornDoc = retorn.addNewGrpValidacioRequerimentTraRetorn();
			GrpValidacioRequerimentTraRetornDocument.GrpValidacioRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setCodiControl(new BigInteger("-500"));			
			retError.setCodiError(new BigInteger("-500"));
			retError.setDescError("Error no controlat");
				
			LogUtil.info(this, "Error NO controlat en el servei de validació de tramitador.");
			LogUtil.printaException(e);
	    }
	
		return retorn;
	}
	
	public GrpModificacioRequerimentTraRetornDocument modificacioRequerimentTra(GrpModificacioRequerimentTraDocument reqTra) throws Exception{
		// Same wrapper as altaRequerimentTra for the modification service.
		GrpModificacioRequerimentTraRetornDocument retorn = null;
		
		LogUtil.info(this, "Iniciant servei modificacioReqTra");
		try {
			retorn = this.integracioTraBO.modificacioRequerimentTra(reqTra);
		} catch (JusticiaBusinessException e){        
			retorn = GrpModificacioRequerimentTraRetornDocument.Factory.newInstance();
			GrpModificacioRequerimentTraRetornDocument.GrpModificacioRequerimentTraRetorn retornDoc = retorn.addNewGrpModificacioRequerimentTraRetorn();
			String key = (String)e.getExceptionDetails().getProperties().get("missatge");
			GrpModificacioRequerimentTraRetornDocument.GrpModificacioRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setCodiControl(new BigInteger("-1"));
			if(key != null && !key.equalsIgnoreCase("")){
				int index = key.indexOf('-');
				if(index != -1){
					retError.setCodiError(new BigInteger(key.substring(0, index)));
					retError.setDescError(key.substring(index+1));
				}else{
					retError.setCodiError(new BigInteger("-500"));
					retError.setDescError(key);
				}
			}else{
				retError.setDescError(e.getExceptionDetails().getErrorCode());
			}
			
			LogUtil.info(this, "Error controlat en el servei de modificació de tramitador.");
			LogUtil.info(this, key);
	    }catch(Exception e) {	    			
			retorn = GrpModificacioRequerimentTraRetornDocument.Factory.newInstance();
			GrpModificacioRequerimentTraRetornDocument.GrpModificacioRequerimentTraRetorn retornDoc = retorn.addNewGrpModificacioRequerimentTraRetorn();
			GrpModificacioRequerimentTraRetornDocument.GrpModificacioRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setIdRequeriment(BigInteger.ZERO);
			retornDoc.setCodiControl(new BigInteger("-500"));			
			retError.setCodiError(new BigInteger("-500"));
			retError.setDescError("Error no controlat");
				
			LogUtil.info(this, "Error NO controlat en el servei de modificació de tramitador.");
			LogUtil.printaException(e);
	    }

		return retorn;
	}
	
	public GrpRecordatoriRequerimentTraRetornDocument realitzarRecordatoriRequerimentTra(GrpRecordatoriRequerimentTraDocument reqTra) throws Exception{
		// Same wrapper for the reminder service; its controlled-error branch logs the exception
		// itself rather than the message.
		GrpRecordatoriRequerimentTraRetornDocument retorn = null;
		
		LogUtil.info(this, "Iniciant servei recordatoriReqTra");
		try {
			retorn = this.integracioTraBO.realitzarRecordatoriRequerimentTra(reqTra);
		} catch (JusticiaBusinessException e){        
			retorn = GrpRecordatoriRequerimentTraRetornDocument.Factory.newInstance();
			GrpRecordatoriRequerimentTraRetornDocument.GrpRecordatoriRequerimentTraRetorn retornDoc = retorn.addNewGrpRecordatoriRequerimentTraRetorn();
			String key = (String)e.getExceptionDetails().getProperties().get("missatge");
			GrpRecordatoriRequerimentTraRetornDocument.GrpRecordatoriRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			
			retornDoc.setCodiControl(new BigInteger("-1"));
			if(key != null && !key.equalsIgnoreCase("")){
				int index = key.indexOf('-');
				if(index != -1){
					retError.setCodiError(new BigInteger(key.substring(0, index)));
					retError.setDescError(key.substring(index+1));
				}else{
					retError.setCodiError(new BigInteger("-500"));
					retError.setDescError(key);
				}
			}else{
				retError.setDescError(e.getExceptionDetails().getErrorCode());
			}
			
			LogUtil.info(this, "Error controlat en el servei de recordatori de tramitador.");
			LogUtil.printaException(e);
	    }catch(Exception e) {	
			retorn = GrpRecordatoriRequerimentTraRetornDocument.Factory.newInstance();
			GrpRecordatoriRequerimentTraRetornDocument.GrpRecordatoriRequerimentTraRetorn retornDoc = retorn.addNewGrpRecordatoriRequerimentTraRetorn();
			GrpRecordatoriRequerimentTraRetornDocument.GrpRecordatoriRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setIdRequeriment(BigInteger.ZERO);
			retornDoc.setCodiControl(new BigInteger("-500"));			
			retError.setCodiError(new BigInteger("-500"));
			retError.setDescError("Error no controlat");
			
			LogUtil.info(this, "Error NO controlat en el servei de recordatori de tramitador.");
			LogUtil.printaException(e);
	     }
		
		return retorn;
	}
	
	public GrpConsultaRequerimentTraRetornDocument consultaRequerimentTra(GrpConsultaRequerimentTraDocument reqTra) throws Exception{
		// Same wrapper for the consultation service, also logging the exception in the
		// controlled-error branch.
		GrpConsultaRequerimentTraRetornDocument retorn = null;
		
		LogUtil.info(this, "Iniciant servei consultaReqTra");
		try {
			retorn = this.integracioTraBO.consultaRequerimentTra(reqTra);
		} catch (JusticiaBusinessException e){        
			retorn = GrpConsultaRequerimentTraRetornDocument.Factory.newInstance();
			GrpConsultaRequerimentTraRetornDocument.GrpConsultaRequerimentTraRetorn retornDoc = retorn.addNewGrpConsultaRequerimentTraRetorn();
			String key = (String)e.getExceptionDetails().getProperties().get("missatge");
			GrpConsultaRequerimentTraRetornDocument.GrpConsultaRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setCodiControl(new BigInteger("-1"));
			if(key != null && !key.equalsIgnoreCase("")){
				int index = key.indexOf('-');
				if(index != -1){
					retError.setCodiError(new BigInteger(key.substring(0, index)));
					retError.setDescError(key.substring(index+1));
				}else{
					retError.setCodiError(new BigInteger("-500"));
					retError.setDescError(key);
				}
			}else{
				retError.setDescError(e.getExceptionDetails().getErrorCode());
			}
			
			LogUtil.info(this, "Error controlat en el servei de consulta de tramitador.");
			LogUtil.printaException(e);
	    }catch(Exception e) {	
			retorn = GrpConsultaRequerimentTraRetornDocument.Factory.newInstance();
			GrpConsultaRequerimentTraRetornDocument.GrpConsultaRequerimentTraRetorn retornDoc = retorn.addNewGrpConsultaRequerimentTraRetorn();
			GrpConsultaRequerimentTraRetornDocument.GrpConsultaRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setIdRequeriment(BigInteger.ZERO);
			retornDoc.setCodiControl(new BigInteger("-500"));			
			retError.setCodiError(new BigInteger("-500"));
			retError.setDescError("Error no controlat");
			
			LogUtil.info(this, "Error NO controlat en el servei de consulta de tramitador.");
			LogUtil.printaException(e);
	     }
		
		return retorn;
	}
	
	public GrpCessamentRequerimentTraRetornDocument realitzarCessamentRequerimentTra(GrpCessamentRequerimentTraDocument reqTra) throws Exception{
		// Same wrapper for the cessation service.
		GrpCessamentRequerimentTraRetornDocument retorn = null;
		
		LogUtil.info(this, "Iniciant servei cessamentReqTra");
		try {
			retorn = this.integracioTraBO.realitzarCessamentRequerimentTra(reqTra);
		} catch (JusticiaBusinessException e){        
			retorn = GrpCessamentRequerimentTraRetornDocument.Factory.newInstance();
			GrpCessamentRequerimentTraRetornDocument.GrpCessamentRequerimentTraRetorn retornDoc = retorn.addNewGrpCessamentRequerimentTraRetorn();
			String key = (String)e.getExceptionDetails().getProperties().get("missatge");
			GrpCessamentRequerimentTraRetornDocument.GrpCessamentRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setCodiControl(new BigInteger("-1"));
			if(key != null && !key.equalsIgnoreCase("")){
				int index = key.indexOf('-');
				if(index != -1){
					retError.setCodiError(new BigInteger(key.substring(0, index)));
					retError.setDescError(key.substring(index+1));
				}else{
					retError.setCodiError(new BigInteger("-500"));
					retError.setDescError(key);
				}
			}else{
				retError.setDescError(e.getExceptionDetails().getErrorCode());
			}
			
			LogUtil.info(this, "Error controlat en el servei de cessament de tramitador.");
			LogUtil.printaException(e);
	    }catch(Exception e) {	    			
			retorn = GrpCessamentRequerimentTraRetornDocument.Factory.newInstance();
			GrpCessamentRequerimentTraRetornDocument.GrpCessamentRequerimentTraRetorn retornDoc = retorn.addNewGrpCessamentRequerimentTraRetorn();
			GrpCessamentRequerimentTraRetornDocument.GrpCessamentRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setIdRequeriment(BigInteger.ZERO);
			retornDoc.setCodiControl(new BigInteger("-500"));			
			retError.setCodiError(new BigInteger("-500"));
			retError.setDescError("Error no controlat");
				
			LogUtil.info(this, "Error NO controlat en el servei de cessament de tramitador.");
			LogUtil.printaException(e);
	    }

		return retorn;
	}
	
	public GrpAnulacioRequerimentTraRetornDocument anulacioRequerimentTra(GrpAnulacioRequerimentTraDocument reqTra) throws Exception{
		// Same wrapper for the annulment service.
		GrpAnulacioRequerimentTraRetornDocument retorn = null;
		
		LogUtil.info(this, "Iniciant servei anulacioReqTra");
		try {
			retorn = this.integracioTraBO.anulacioRequerimentTra(reqTra);
		} catch (JusticiaBusinessException e){        
			retorn = GrpAnulacioRequerimentTraRetornDocument.Factory.newInstance();
			GrpAnulacioRequerimentTraRetornDocument.GrpAnulacioRequerimentTraRetorn retornDoc = retorn.addNewGrpAnulacioRequerimentTraRetorn();
			String key = (String)e.getExceptionDetails().getProperties().get("missatge");
			GrpAnulacioRequerimentTraRetornDocument.GrpAnulacioRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setCodiControl(new BigInteger("-1"));
			if(key != null && !key.equalsIgnoreCase("")){
				int index = key.indexOf('-');
				if(index != -1){
					retError.setCodiError(new BigInteger(key.substring(0, index)));
					retError.setDescError(key.substring(index+1));
				}else{
					retError.setCodiError(new BigInteger("-500"));
					retError.setDescError(key);
				}
			}else{
				retError.setDescError(e.getExceptionDetails().getErrorCode());
			}
			
			LogUtil.info(this, "Error controlat en el servei d'anulació de tramitador.");
			LogUtil.printaException(e);
	    }catch(Exception e) {	    			
			retorn = GrpAnulacioRequerimentTraRetornDocument.Factory.newInstance();
			GrpAnulacioRequerimentTraRetornDocument.GrpAnulacioRequerimentTraRetorn retornDoc = retorn.addNewGrpAnulacioRequerimentTraRetorn();
			GrpAnulacioRequerimentTraRetornDocument.GrpAnulacioRequerimentTraRetorn.Error retError = retornDoc.addNewError();
			
			retornDoc.setIdRequeriment(BigInteger.ZERO);
			retornDoc.setCodiControl(new BigInteger("-500"));			
			retError.setCodiError(new BigInteger("-500"));
			retError.setDescError("Error no controlat");
				
			LogUtil.info(this, "Error NO controlat en el servei d'anulació de tramitador.");
			LogUtil.printaException(e);
	    }

		return retorn;
	}
	
	
	
	private void realitzarQuadramentAuditoria(GrptbquadramentAuditoria grptbquadramentAuditoria) throws JusticiaBusinessException{
		// Runs the reconciliation steps in a fixed order: register the file, fetch it, upload it
		// to the document store, set state "VAL", validate and load it, upload the result, then
		// set "FIN". Any failure sets "ERR" and is rethrown as business key
		// "error.quadreRequeriments".
		try {
			// Afegim el fitxer a la taula GRPTBQUADRAMENT_AUDITORIA
			this.quadreRequerimentsBO.altaQuadramentAuditoria(grptbquadramentAuditoria);

			// Obtenim el fitxer de quadrament
			this.quadreRequerimentsBO.obtenirFitxerQuadrament(grptbquadramentAuditoria);
			// I realitzem el moviment a Documentum
			this.quadreRequerimentsBO.docPujadaDocumentQuadre(grptbquadramentAuditoria);
			// Modifiquem l'estat perquè validi i carregui el quadrament
			this.quadreRequerimentsBO.modificarQuadramentAuditoria(grptbquadramentAuditoria, "VAL");
			
			// Realitzem la validació del fitxer i (si no hi ha errors) posteriorment el carreguem a GRP.
			this.quadreRequerimentsBO.validarICarregarQuadrament(grptbquadramentAuditoria);
			
			// Tot seguit pugem el resultat a Documentum 
			this.quadreRequerimentsBO.docPujadaResultatQuadre(grptbquadramentAuditoria);
			this.quadreRequerimentsBO.modificarQuadramentAuditoria(grptbquadramentAuditoria, "FIN");
		}catch (Exception e) {
			LogUtil.error(this, e);
			this.quadreRequerimentsBO.modificarQuadramentAuditoria(grptbquadramentAuditoria, "ERR");
			throw new JusticiaBusinessException(e, "error.quadreRequeriments", "4");
		}finally {
			// Sent after success and after failure alike, so the mail reflects the last state set
			// above.
			this.quadreRequerimentsBO.crearEnviamentMail(grptbquadramentAuditoria);
		}		
	}
	
	@Override
	public List<String> obtenirFitxersQuadrament() throws JusticiaBusinessException {
		return this.quadreRequerimentsBO.obtenirFitxersQuadrament();
	}
	
	/**
	 * Returns -1 when fetching or processing the file throws and 0 otherwise. The check for
	 * expired files runs in the finally block on every path, and its business exceptions are only
	 * logged.
	 */
	public int realitzarQuadramentViaProcesCronificat(){
		// Primer obtenim el fitxer de quadrament del FTP a validar i carregar.
		try{ 
			GrptbquadramentAuditoria quadrament = this.quadreRequerimentsBO.obtenirFitxerQuadramentFTP();
			// With no file name, or with a discarded file, only the mail is sent; nothing is
			// validated or loaded.
			if(quadrament.getNomFitxer() == null || quadrament.isDescartat()){
				// Aqui s'arriba sense fitxer a validar i carregar, o amb un fitxer descartat.
				this.quadreRequerimentsBO.crearEnviamentMail(quadrament);
			}else{
				this.realitzarQuadramentAuditoria(quadrament);
			}		
		}catch (Exception e) {
			LogUtil.error(this, e);
			return -1;
		}finally{
			try{ 
				// Realitzem les comprovacions dels fitxers caducats.
				this.quadreRequerimentsBO.consultarFitxersCaducats();
			}catch (JusticiaBusinessException e) {
				LogUtil.error(this, e);
			}			
		}
		return 0;
	}
	
	
	/**
	 * Inserts the reconciliation row, then queues its id on JMS; the id is read after the insert.
	 * If queuing fails the row is set to "ERR", and nothing is thrown to the caller.
	 */
	@Override
	public void altaQuadramentAuditoria(GrptbquadramentAuditoria grptbquadramentAuditoria){
		// Insertem el registre a la taula GRPTBQUADRAMENT_AUDITORIA
		this.quadreRequerimentsBO.altaQuadramentAuditoria(grptbquadramentAuditoria);
		// Enviem l'identificador del fitxer a la cua JMS.
		if(!this.jmsQueueSenderBO.sendQuadramentAuditoria(grptbquadramentAuditoria.getIdQuadrament())){
			this.quadreRequerimentsBO.modificarQuadramentAuditoria(grptbquadramentAuditoria, "ERR");
		}		
	}
	

	/**
	 * Metode per obtenir totes les correspondencies del SIRAJ amb els requeriments GRP
	 */
	public List correspondenciesSIRAJGRP(){
		    // Returns null, not an empty list, when the query throws, so callers must check for
		    // null.
		    List resultados = null;
			try {
				resultados = this.requerimentsBO.obtenirCorrespondenciesSIRAJ();
			}catch (Exception e) {
				LogUtil.printaException(e);
		    }
			
			return resultados;
	  }
	
	/**
	 * Metode per actualitzar l'estat de la correspondencia del SIRAJ
	 */
	public String actualitzarEstatCorrespendeciaSIRAJ(String identificadorSiraj,String estat,String observacio)
	{
		return this.requerimentsBO.actualitzarEstatCorrespendeciaSIRAJ(identificadorSiraj,estat, observacio);
	}
	
	/**
	 * Mètode que mou els documents dels requeriments itinerats d'un procediment.
	 * @param inDoc GrpRealitzarItineracioTemisDocument
	 * @param codiAmbitJuris String
	 * @return Object[] amb el codi d'error, la descripció i el número de requeriments tractats correctament.
	 */
	public Object[] realitzarMovimentDocumentsItineracio(GrpRealitzarItineracioTemisDocument inDoc, String codiAmbitJuris) {
		// Moves the documents of each already itinerated requirement of one procedure and returns
		// an array of code, text and the number of requirements handled. The input is checked,
		// then the credentials, with negative codes numbered differently from the other
		// itineration entry points. The procedure's requirements are then read, each is processed
		// on its own, and a mail lists the result for each one. codiError keeps the last error
		// set, so one failing requirement among many still shows in the code; with no error the
		// code is "0".
		String logAux = "** NO ES ERROR: realitzarMovimentDocumentsItineracio: ";
		LogUtil.error(this, logAux + "inici");
		String codiError = null;
		String descError = null;
		int requerimentsItinerats = 0;
		// Maps each requirement id to its outcome: "OK", an error description, or empty while in
		// progress. Being a HashMap, it lists requirements in the mail in no set order.
		Map<Long, String> resultats = new HashMap<Long, String>();
		StringBuilder descripcioCrida = new StringBuilder("");

		// A non-null code from input validation skips all the work, and the description is then
		// set to a fixed validation text below.
		codiError = ItineracionsHelper.validaDadesEntrada(inDoc, codiAmbitJuris);
		if(codiError == null){
			LogUtil.error(this, logAux + "validacions OK");
			// Names the procedure in logs and mail as code, number, year, functional unit type and
			// organ, joined with underscores.
			descripcioCrida.append(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getCodiProcediment()+"_");				
			descripcioCrida.append(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getNumProcediment()+"_");
			descripcioCrida.append(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getAnyProcediment()+"_");
			descripcioCrida.append(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getCodiTipusUnitatFun()+"_");
			descripcioCrida.append(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getCodiOrgan());

			HelperRetorn hr = new HelperRetorn();
			try{
				boolean errorUsuari=false;
				String resultat="";

				// Realitzem validació del codi d'usuari i password per comprovar que és l'Usuari TEMIS.
				try{
					// A password mismatch gives "-17" and a user-code mismatch "-18", both as
					// strings.
					resultat = this.temisBO.realitzarDesencriptacio(inDoc.getGrpRealitzarItineracioTemis().getUsuari().getCodiUsuari());
				}catch(Exception e){
					errorUsuari=true;
					codiError="-15";
					descError="Error desencriptant el codi d'usuari";
				}
				if (!errorUsuari && resultat.equalsIgnoreCase("UsuTemisGRP")){
					try{
						resultat = this.temisBO.realitzarDesencriptacio(inDoc.getGrpRealitzarItineracioTemis().getUsuari().getPassword());
					}catch(Exception e){
						errorUsuari=true;
						codiError="-16";
						descError="Error desencriptant el password";
					}
					if (!errorUsuari && !resultat.equalsIgnoreCase("<temis-password>")){
						errorUsuari=true;
						codiError="-17";
						descError="Contrasenya incorrecte";
					}
				}else{
					errorUsuari=true;
					codiError="-18";
					descError="Usuari incorrecte";
				}

				// Work goes on when the credentials pass or when the system property entorn is
				// "LOC".
				if(!errorUsuari || "LOC".equals(System.getProperty("entorn"))){
					LogUtil.error(this, logAux + "usuari OK");

					// Obtenim els requeriments del procediment rebut.
					GrptbitineracionsAutomatiques iti=new GrptbitineracionsAutomatiques();
					// Built only as search criteria for obtenirLlistaRequerimentsProcediment, with
					// the organ code used as the unit and the ambit supplied by the caller.
					iti.setIdUnitatProc(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getCodiOrgan());
					iti.setAnyProcedimentProc(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getAnyProcediment());
					iti.setNumProcedimentProc(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getNumProcediment());
					iti.setCodiProcedimentProc(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getCodiProcediment());
					iti.setCodiAmbitJurisProc(codiAmbitJuris);
					iti.setCodiTipusUnitatFunProc(inDoc.getGrpRealitzarItineracioTemis().getRequeriment().getCodiTipusUnitatFun());

					List<Grptbrequeriments> llistaReq = null;
					try {
						llistaReq = itineracionsBO.obtenirLlistaRequerimentsProcediment(iti);
					} catch (JusticiaBusinessException e) {
						LogUtil.printaException(e);
						codiError = "-20";
						descError = "Error al obtenir el llistat de requeriments del procediment";
						LogUtil.error(this, descError);
						// A failure listing the requirements returns -20 at once, without the
						// result mail.
						return finalitzaError(codiError, descError, requerimentsItinerats);
					}

					// A null or empty list gives -21, and the mail is still sent.
					if(llistaReq != null && !llistaReq.isEmpty()){
						LogUtil.error(this, logAux + "tenim "+ llistaReq.size() +" requeriments al procediment");
						// Movem els documents de cada requeriment itinerat del procediment.
						Long idReq=null;
						ItineracioRequeriments itReq=null;
						for (Grptbrequeriments req : llistaReq) {
							idReq = req.getIdRequeriment();
							// Each requirement starts with an empty result that is later
							// overwritten with its outcome.
							resultats.put(idReq, "");
							GrptbrequerimentsXItineracio reqXit = null;
							try {
								// A lookup failure records -21 for this requirement and moves on
								// to the next one.
								reqXit = itineracionsBO.obtenirItineracionsXRequeriment(idReq);
							}catch (JusticiaBusinessException e) {
								LogUtil.printaException(e);
								codiError = "-21";
								descError = "Error al obtenir la itineracio del requeriment: " + idReq;
								resultats.put(idReq, descError);
								LogUtil.error(this, descError);
								continue;
							}
							// A null record means the requirement was never itinerated: it gets
							// -22 and no document is moved.
							if(reqXit != null){ //ja ha estat itinerat
								LogUtil.error(this, logAux + "moure docs del requeriment: " + idReq);
								itReq = new ItineracioRequeriments();

								// Alimentem l'objecte requeriment amb els seus tràmits del requeriment.
								GrptbtramitsRequeriments tramit = this.tramitsRequerimentsBO.obtenirUltimTramit(idReq);	
								
								// The report language is "CAT" when the diffusion code is "NIP",
								// otherwise "ESP".
								String codiIdioma="ESP";
								if("NIP".equals(req.getCodiDifusio())){
									codiIdioma="CAT";
								}
								
								itReq.setCodiIdioma(codiIdioma);									
								itReq.setCodiUsuari(inDoc.getGrpRealitzarItineracioTemis().getUsuari().getCodiUsuari());									
								itReq.setCodiUsuariTemis(inDoc.getGrpRealitzarItineracioTemis().getUsuari().getCodiUsuariTemis());
								itReq.setPassword(inDoc.getGrpRealitzarItineracioTemis().getUsuari().getPassword());
								itReq.setRequerimentGRP(req);		
								itReq.setGrptbrequeriments(req);
								
								// Alimentem l'objecte requeriment origen amb les dades que interessen d'un requeriment del GRP. Per fer servir posteriorment.
								Grptbrequeriments reqOrigen = new Grptbrequeriments();
								// The origin object is filled from the itineration record's "Ant"
								// fields, which hold the unit and procedure from before the
								// itineration.
								reqOrigen.setIdUnitat(reqXit.getIdUnitatAnt());
								reqOrigen.setCodiProcediment(reqXit.getCodiProcedimentAnt());
								reqOrigen.setNumProcediment(reqXit.getNumProcedimentAnt());
								reqOrigen.setAnyProcediment(reqXit.getAnyProcedimentAnt());
								reqOrigen.setSeccio(reqXit.getSeccioAnt());
								reqOrigen.setIdRequeriment(reqXit.getGrptbrequeriments().getIdRequeriment());
								itReq.setRequerimentOrigen(reqOrigen);		
								
								itReq.setTramitsRequeriments(tramit);
								itReq.setIdUnitatAntic(String.valueOf(reqXit.getIdUnitatAnt()));
								// The old id is taken from the requirement attached to the
								// itineration record.
								itReq.setIdRequerimentTemisAntic(reqXit.getGrptbrequeriments().getIdRequeriment());

								try {
									// A business exception records -23 for this requirement and
									// the loop goes on; other exceptions leave the loop and end in
									// the -500 branch.
									hr = this.realitzarProcesMoureDocsItineracioReq(itReq);
								}catch (JusticiaBusinessException e) {
									LogUtil.printaException(e);
									codiError = "-23";
									descError = "Error al moure documents del requeriment: " + idReq;
									resultats.put(idReq, descError);								
									LogUtil.error(this, descError);
									continue;
								}
								// Only code 1 counts as moved. Any other result records its
								// description without changing codiError.
								if(hr.getCodiControl() != null && hr.getCodiControl() == 1){
									resultats.put(idReq, "OK");
									requerimentsItinerats++;
								}else{
									// getCodiControl must be non-null here, since toString is
									// called on it.
									descError = "S'ha produït l'error d'itineració: ".concat(hr.getCodiControl().toString()).concat(" - ").concat(hr.getDescError()).concat(" pel idRequeriment: " + idReq);
									LogUtil.error(this, descError);
									resultats.put(idReq, hr.getDescError());
								}			
							}else{
								codiError = "-22";
								descError = "No s'ha trobat cap itineracio per aquest requeriment, per tant no s'ha de moure cap document.";
								resultats.put(idReq, descError);
								LogUtil.error(this,  logAux + descError);
							}
						}

					}else{
						codiError = "-21";
						descError = "El procediment no té requeriments";
					}						

					// Enviem el mail amb el resultat de l'operació
					int codiRetorn = this.itineracionsBO.obtenirEnviamentMailMoureDocuments(obtenirMissatgeMail(codiError, descError, resultats, descripcioCrida.toString()));
					// -1 from the mail routine sets code -30, and that code and text carry through
					// to the final return below.
					if(codiRetorn==-1){
						codiError = "-30";
						descError = "Error en l'enviament del mail de resultat: " + descripcioCrida.toString();
						LogUtil.error(this, descError);
						finalitzaError(codiError, descError, requerimentsItinerats);
					}						
				}
			}catch (Exception e) {
				LogUtil.printaException(e);
				// Any other exception sets -500 and a text that names the procedure.
				codiError = "-500";
				descError = "Error no controlat: " + descripcioCrida.toString();
				LogUtil.error(this, descError);
			}
			
	
		}else{
			descError = "Error en les validacions dels camps d'entrada";
		}
		
		// A null code becomes "0" and a null text becomes a success message naming the procedure;
		// codes set earlier are kept.
		codiError = codiError != null ? codiError : "0";
		descError = descError != null ? descError : "** NO ES ERROR: Operacio moureDocs realitzada correctament pel procediment: " + descripcioCrida.toString();
		LogUtil.error(this, descError);
		return finalitzaError(codiError, descError, requerimentsItinerats);
	}
	
	private String obtenirMissatgeMail(String codiError, String descError, Map<Long, String> resultats, String procedimentCrida){
		StringBuilder missatge = new StringBuilder();
		// For two requirements the text reads "S'han trobat 2 requeriments pel procediment ...",
		// then one line per requirement in the form "Requeriment ID <id>: <result>".
		missatge.append("\nS'han trobat " + resultats.size() + " requeriments pel procediment " + procedimentCrida + ".\n\n");
		for (Long key : resultats.keySet()) {
			missatge.append("Requeriment ID " + key + ": " + resultats.get(key) + " \n");
		}
		return missatge.toString();
	}
	
	private Object[] finalitzaError(String codiError, String descError, int requerimentsItinerats){
		// The count is boxed to an Integer at index 2; indexes 0 and 1 hold the code and
		// description strings.
		return new Object[] {codiError, descError, requerimentsItinerats};
	}
	

	/**
	 * Mètode privat que mou els documents d'un requeriment itinerat i, si cal, genera i envia a signar el nou document d'ofici.
	 * @param itineracioRequeriments ItineracioRequeriments
	 * @return HelperRetorn
	 */
	private HelperRetorn realitzarProcesMoureDocsItineracioReq(ItineracioRequeriments itineracioRequeriments) throws JusticiaBusinessException{
		// Moves the stored documents first. Then, if needed, it creates the new official document
		// in this order: its record, a report built from the origin requirement, the upload, and
		// the signature request. Any exception propagates to the caller; reaching the end means
		// success and code 1.
		HelperRetorn retornDoc = new HelperRetorn();
		final long tempsTotalInici = System.currentTimeMillis();		

		// Carreguem les dades (provinents del document) en un objecte de tipus requeriment.
		Grptbrequeriments requeriment = itineracioRequeriments.getRequerimentOrigen();    
		
		// Si el jutjat origen és el mateix que el destí, només es genera el nou document d'ofici segons l'estat del requeriment.
		boolean generarDocItineracio = true;
		// With the same unit before and after, a new document is made only if the requirement
		// state is "11", "4", "12" or "6"; between different units it is always made. For example,
		// unit 310 to 310 in state "3" moves the documents but creates none. The stored unit id
		// must be numeric text.
		if(Integer.parseInt(itineracioRequeriments.getIdUnitatAntic()) == itineracioRequeriments.getRequerimentGRP().getIdUnitat()){
			generarDocItineracio = "11".equals(itineracioRequeriments.getRequerimentGRP().getGrptbestatRequeriments().getIdEstatRequeriment()) || 
								   "4".equals(itineracioRequeriments.getRequerimentGRP().getGrptbestatRequeriments().getIdEstatRequeriment()) || 
								   "12".equals(itineracioRequeriments.getRequerimentGRP().getGrptbestatRequeriments().getIdEstatRequeriment()) || 
								   "6".equals(itineracioRequeriments.getRequerimentGRP().getGrptbestatRequeriments().getIdEstatRequeriment());					
		}
				
		long tempsInici = System.currentTimeMillis();
		// Measured right after tempsInici is set, so it logs about 0 ms; the later timings all
		// count from the same start.
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Temps inici: " + (System.currentTimeMillis() - tempsInici) + " ms.");
		
		this.itineracionsBO.docRealitzarItineracioReqMoureDocs(itineracioRequeriments);
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Temps empleat MoureDocs: " + (System.currentTimeMillis() - tempsInici) + " ms.");
		
		if(generarDocItineracio){
			GrptbdocumentsTramits document = this.itineracionsBO.realitzarItineracioReqGenerarNouDoc(itineracioRequeriments);
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Inici crear nou jasper report document d'ofici ..");
			// The report uses the origin requirement, the Temis user code, a fixed title and the
			// DTO language; the last two arguments are false and null.
			byte[] fitxer = this.itineracionsBO.crearReportItineracio(requeriment, itineracioRequeriments.getCodiUsuariTemis(), "Itineracio Temis", itineracioRequeriments.getCodiIdioma(), false, null);
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Fi crear nou jasper report document d'ofici.");
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Temps empleat CrearReport: " + (System.currentTimeMillis() - tempsInici) + " ms.");
			
			this.itineracionsBO.realitzarItineracioReqPujarDocs(itineracioRequeriments, document, fitxer);
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Temps empleat PujarDocs: " + (System.currentTimeMillis() - tempsInici) + " ms.");
			
			// The signature is requested only after the report has been uploaded.
			this.itineracionsBO.realitzarItineracioReqEnviarSignatura(itineracioRequeriments, document);
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Temps empleat Enviar a Safata Signatura: " + (System.currentTimeMillis() - tempsInici) + " ms.");
		}
		
		long tempsFi = System.currentTimeMillis();
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Temps empleat: " + (tempsFi - tempsInici) + " ms.");
		
		// Si no s'ha generat cap excepció és que tot ha anat correcte i informem el missatge de retorn.
		retornDoc.setCodiControl(1);	
		final long tempsTotalFi = System.currentTimeMillis();
		LogUtil.error(this, "** NO ES ERROR: realitzarProcesMoureDocsItineracioReq - Temps Total proces empleat: " + (tempsTotalFi - tempsTotalInici) + " ms.");
		
		return retornDoc;
	}
	
	
	/**
	 * Mètode que realitza el rebuig de la itineració d'un requeriment crida pel WS rebutjarItineracioTemisService.
	 * @param GrpRebutjarItineracioTemisDocument
	 * @return GrpRebutjarItineracioTemisRetornDocument
	 */
	public GrpRebutjarItineracioTemisRetornDocument realitzarRebuigItineracioTemis(GrpRebutjarItineracioTemisDocument paramIn) {

		// Web-service entry for a Temis rejection of an itineration. The request is checked
		// against its schema first, and an invalid one gets -1 with no further work. Credentials
		// are checked as in the itineration entry, then the rejection is stored and, on code 1,
		// the documents are moved. A failed move is mailed, but the reply keeps code 1.
		LogUtil.error(this, "** NO ES ERROR: rebutjarItineracioTemis: inici");
		LogUtil.error(this, "** NO ES ERROR: rebutjarItineracioTemis - Dades rebudes de Temis: " + paramIn.toString());
		
		HelperRetorn hr = new HelperRetorn();
		ItineracionsHelper itineracionsHelper = new ItineracionsHelper();
		if (paramIn.validate())
		{
			// Conversion happens only after the schema check passes.
			ItineracioRequeriments itineracioRequeriments = itineracionsHelper.convertirXmlInToDto(paramIn.getGrpRebutjarItineracioTemis());
			String descIdTemisItineracio="\n\nError al rebutjar la itineració del requeriment amb Id. Temis " + itineracioRequeriments.getGrptbrequeriments().getIdRequerimentTemis();
			
			Locale locale = new Locale("ca", "ES");
			// Bundle that turns business exception keys into reply text and codes; a missing entry
			// is handled below with a fallback.
			ResourceBundle resource = ResourceBundle.getBundle("i18n/applicationResourcesRebuigItineracions", locale);
			
			try{
				boolean errorUsuari=false;
				String resultat="";
				try{
					resultat = this.temisBO.realitzarDesencriptacio(itineracioRequeriments.getCodiUsuari());
				}catch(Exception e){
					errorUsuari =true;
					hr.setCodiControl(-14);
					hr.setDescError("Error desencriptant el codi d'usuari".concat(descIdTemisItineracio));
				}
				if (!errorUsuari && resultat.equalsIgnoreCase("UsuTemisGRP")){
					try{
						resultat = this.temisBO.realitzarDesencriptacio(itineracioRequeriments.getPassword());
					}catch(Exception e){
						errorUsuari =true;
						hr.setCodiControl(-15);
						hr.setDescError("Error desencriptant el password".concat(descIdTemisItineracio));					
					}
					if (!errorUsuari && !resultat.equalsIgnoreCase("<temis-password>")){
						errorUsuari =true;
						hr.setCodiControl(-17);
						hr.setDescError("Contrasenya incorrecte".concat(descIdTemisItineracio));
					} 
				}else{
					errorUsuari =true;
					hr.setCodiControl(-16);
					hr.setDescError("Usuari incorrecte".concat(descIdTemisItineracio));
				}
				// Pels tests no podem autentificar l'usuari (per l'entorn de GRP en local) però cal que procedim a la realització de la itineració.
				if(!errorUsuari || "LOC".equals(System.getProperty("entorn"))){

					// Here the returned array holds the HelperRetorn at index 0, the requirement
					// at 1 and the unit at 2, unlike anularRebutjarItineracio, where the
					// requirement comes first.
					Object[] retornAnulacio = this.itineracionsExternBO.realitzarRebuigItineracioFromTemis(itineracioRequeriments, null);
					LogUtil.error(this, "** NO ES ERROR: final anulacio, principi rebuig gdo");	
					
					// hr is replaced by the rejection result, so a credential error recorded above
					// is lost when the "LOC" property lets the flow go on.
					hr = (HelperRetorn)retornAnulacio[0]; 
					if(hr.getCodiControl() == 1){
						Grptbrequeriments reqAux = (Grptbrequeriments)retornAnulacio[1]; 
						Integer idUni = (Integer)retornAnulacio[2];
						try{
							this.itineracionsExternBO.docAnularRebutjarItineracioDocumentum(String.valueOf(idUni), reqAux, itineracioRequeriments.getCodiUsuari());
						}catch(JusticiaBusinessException e){
							LogUtil.error(this,  "ERROR: ha funcionat el rebuig, però no funciona el moviment de documents. Id req: " + reqAux.getIdRequeriment());
							this.itineracionsBO.obtenirEnviamentMailItineracions(e.getMessage());
						}						
					}					
				}
			}catch (JusticiaBusinessException e) {
				LogUtil.printaException(e);
				try {
					// A missing "key.desc" or "key.id" entry falls back to code -100 and a generic
					// text instead of escaping; the id entry must parse as an int.
					hr.setDescError(resource.getString(e.getKey().concat(".desc")));
					hr.setCodiControl(Integer.parseInt(resource.getString(e.getKey().concat(".id"))));
				} catch (MissingResourceException e2) {
					// Si no el troba al fitxer de missatges
					hr.setDescError("S'ha produit un error no especificat");
					hr.setCodiControl(-100);
				}
				LogUtil.error(this, "Error al rebutjar la Itineracio de Requeriments".concat(descIdTemisItineracio));
			}catch(Exception e){
				LogUtil.printaException(e);
				hr.setDescError("Error no controlat");
				hr.setCodiControl(-500);
				LogUtil.error(this, "Error al rebutjar la Itineracio de Requeriments".concat(descIdTemisItineracio));
			}	
		}
		else
		{
			// Schema failure: -1 and a fixed text, with no conversion or credential check.
			hr.setCodiControl(-1);
			hr.setDescError("Error en la validació del WDSL rebutjarItineracioTemis");
		}
		
		// Convertim l'objecte 'hr' en el document XML de retorn del WS.
		GrpRebutjarItineracioTemisRetornDocument response = itineracionsHelper.convertirDtoOutToXmlRebutjar(hr);
		LogUtil.error(this, "** NO ES ERROR: rebutjarItineracioTemis: fi");
				
		return response;
		
	}
	
	/**
	 * Mètode que realitza la validació del canvi de procediment d'un requeriment crida pel WS de Temis.
	 * @param GrpValidarCanviProcedimentTemisDocument
	 * @return GrpValidarCanviProcedimentTemisRetornDocument
	 */
	public GrpValidarCanviProcedimentTemisRetornDocument realitzarValidacioCanviProcedimentTemis(GrpValidarCanviProcedimentTemisDocument paramIn) {
		// Unlike the rejection entry, there is no schema check before conversion.
		// realitzarProcesValidacioCanviProcedimentTemis catches every Exception, so the helper
		// always gets a result to convert.
		LogUtil.error(this,  "** NO ES ERROR: realitzarValidacioCanviProcedimentTemis: inici");
		
		HelperRetorn hr = null;
		ItineracionsHelper itineracionsHelper = new ItineracionsHelper();
		LogUtil.error(this,  "** NO ES ERROR: realitzarValidacioCanviProcedimentTemis - convertirXmlInToDto: " + paramIn.toString());
		ItineracioRequeriments itineracioRequeriments = itineracionsHelper.convertirXmlInToDto(paramIn.getGrpValidarCanviProcedimentTemis());
		LogUtil.error(this,  "** NO ES ERROR: realitzarValidacioCanviProcedimentTemis - realitzarProcesValidacioCanviProcedimentTemis: " + paramIn.toString());
		hr = realitzarProcesValidacioCanviProcedimentTemis(itineracioRequeriments);
		// Convertim l'objecte 'hr' en el document XML de retorn del WS.
		LogUtil.error(this,  "** NO ES ERROR: realitzarValidacioCanviProcedimentTemis - convertirDtoOutToXmlCanviProcediment: " + paramIn.toString());
		return itineracionsHelper.convertirDtoOutToXmlCanviProcediment(hr);
		 
	}
	
	/**
	 * Valida la informació de Temis i realitza el paral·lelisme de codis.
	 * @param itineracioRequeriments
	 * @return HelperRetorn amb el retorn de l'operació.
	 */
	private HelperRetorn realitzarProcesValidacioCanviProcedimentTemis(ItineracioRequeriments itineracioRequeriments) {
		// Each check returns at the first failure, in this order: user decryption -14, wrong user
		// -16, password decryption -15, wrong password -17, unit mapping -18, data validation,
		// code parallelism, and last the final validation, whose result is returned. There is no
		// "LOC" bypass here, and any exception becomes -500.
		HelperRetorn hr = new HelperRetorn();		
		try{
			String resultat="";
			
			try{
				resultat = this.temisBO.realitzarDesencriptacio(itineracioRequeriments.getCodiUsuari());
			}catch(Exception e){
				hr.setCodiControl(-14);
				hr.setDescError("Error desencriptant el codi d'usuari");
				return hr;
			}
			
			if (!resultat.equalsIgnoreCase("UsuTemisGRP")){
				hr.setCodiControl(-16);
				hr.setDescError("Usuari incorrecte");
				return hr;
			}
			
			try{
				resultat = this.temisBO.realitzarDesencriptacio(itineracioRequeriments.getPassword());
			}catch(Exception e){
				hr.setCodiControl(-15);
				hr.setDescError("Error desencriptant el password");					
				return hr;
			}
			if (!resultat.equalsIgnoreCase("<temis-password>")){
				hr.setCodiControl(-17);
				hr.setDescError("Contrasenya incorrecte");
				return hr;
			}  
			
			LogUtil.error(this,  "** NO ES ERROR: realitzarProcesValidacioCanviProcedimentTemis - realitzarParalelismeUnitat");
			TraParatbparaUnitat unitat = this.temisBO.realitzarParalelismeUnitat(itineracioRequeriments.getGrptbrequeriments().getIdUnitat()); 
			// A missing mapping or a null unit code returns -18; otherwise the code is then parsed
			// as the local unit id.
			if (unitat == null || unitat.getId().getCodiUnitat() == null) {
				hr.setCodiControl(-18);
				hr.setDescError("Paral·lelisme incorrecte");
				return hr;
			}
			
			LogUtil.error(this,  "** NO ES ERROR: realitzarProcesValidacioCanviProcedimentTemis - validarDadesCanviProcedimentTemis");
			itineracioRequeriments.getGrptbrequeriments().setIdUnitat(Integer.valueOf(unitat.getId().getCodiUnitat()));
			
			Map<String,Object> mapRet = this.itineracionsBO.validarDadesCanviProcedimentTemis(itineracioRequeriments);
			// Compared with equals against the boxed int 1, so the map value must be an Integer
			// for success to be recognised.
			if(!mapRet.get("codiControl").equals(1)){
				hr.setCodiControl((Integer)mapRet.get("codiControl"));
				hr.setDescError((String)mapRet.get("descError"));
				return hr;
			}
		
			Grptbrequeriments requeriment = itineracioRequeriments.getGrptbrequeriments();
			String codiTipusUnitatFun = requeriment.getCodiTipusUnitatFun();
			String codiProcediment = requeriment.getCodiProcediment();
			// Same parallelism step as in realitzarProcesItineracioReq, but the requirement id is
			// not replaced.
			Map<String, Object> mapParalelismes = this.itineracionsBO.realitzarParalelismes(codiTipusUnitatFun, codiProcediment);
			LogUtil.error(this, "** NO ES ERROR: realitzarProcesValidacioCanviProcedimentTemis - Fi realitzar el paral·lelisme dels codis.");
	
			int codiControl = (Integer) mapParalelismes.get("codiControl");
			if (codiControl < 1) {
				hr.setCodiControl(codiControl);
				hr.setDescError((String) mapParalelismes.get("descError"));
				return hr;
			}
			
			// Recuperem els nous codis en el cas que fossin necessaris per la validació.
			// Alimentem l'objecte requeriment amb els codis.
			requeriment.setCodiTipusUnitatFun((String)mapParalelismes.get("codiTipusUnitatFun"));
			requeriment.setCodiAmbitJuris((String)mapParalelismes.get("codiAmbitJuris"));
			requeriment.setCodiProcediment((String)mapParalelismes.get("codiProcediment"));
			
			// The final validation result is returned as it comes.
			hr = this.itineracionsBO.validarCanviProcedimentTemis(itineracioRequeriments);
			
		}catch(Exception e){
			hr.setCodiControl(-500);
			hr.setDescError("Error no controlat");
		}
		return hr;
	}

	/**
	 * Mètode que envia un correu electrònic amb les dades posades per paràmetre. Els errors d'enviament només es registren al log.
	 * 
	 * @param from  Remitent del correu electrònic.
	 * @param to    Destinatari del correu electrònic.
	 * @param title Títol del correu electrònic.
	 * @param body  Text del correu electrònic.
	 */
	public void enviarMail(String from, String to, String title, String body) throws JusticiaBusinessException {
		// Logs the body first so the text is kept if sending fails. Send errors are only logged
		// and never rethrown, despite the throws clause.
		try{
			// L'unic que interesa mostrar en aquest punt és el text del correu electrònic per si falla el seu enviament.
			LogUtil.info(this,  "Text del correu electrònic: \n" + body);
			final EJCATSimpleMail mail = new EJCATSimpleMail();
			mail.send(from, to, title, body);		
		}catch (Exception e) {
			LogUtil.error(this, "Error enviant correu electrònic: \n" + e);
		}
    }
	

	/**
	 * Realitza el proces d'arxivament i anul·lació de requeriments en un rang de dates.
	 * Anul·la els requeriments marcats per anul·lar. Arxiva els requeriments marcats per arxivar. 
	 * 
	 * @param dataInici
	 * @param dataFi
	 * @param indReqResolt
	 * @param indReqIniciat
	 * @param idTipusReq  
	 * @param unitat
	 * @param codiUsuari
	 * @return Object[]  
	 */
	@Override
	public Object[] realitzarProcesArxivamentAnulacioMassiu(String dataInici, String dataFi, boolean indReqResolt, boolean indReqIniciat, String idTipusReq, String unitat, String codiUsuari){
		// Lists the requirements that match the criteria, records them in the archive/annul table,
		// then handles each row. With indReqIniciat, rows with action "AN" are annulled and the
		// others marked 0; with indReqResolt, rows with action "AR" have their resolution
		// archived. Each handled row stores 1 on success, or -1 with a text on failure. Index 0 of
		// the result holds the execution id, and index 1 a Boolean that is false if any row
		// failed.
		LogUtil.error(this, "** NO ES ERROR: Inici realitzarProcesArxivamentAnulacioMassiu a GRP");
		
		//Consultem els requeriments segons els criteris
		Object[] requeriments = this.requerimentsBO.obtenirRequerimentsArxivamentAnulacio(dataInici, dataFi, indReqResolt, indReqIniciat, idTipusReq, unitat, codiUsuari);
		Object[] retornar = new Object[2];
		Boolean operacioCorrecta = true;
		// Index 3 of the query result holds the execution id as a Long.
		retornar[0] = requeriments[3];
		Long idExecucio = (Long)requeriments[3];
		List<GrptbarxivamentAnulacio> reqArxivamentAnulacio = this.requerimentsBO.altaArxivamentAnulacio(requeriments);
		
		for(GrptbarxivamentAnulacio  arxivamentAnulacio: reqArxivamentAnulacio){
			if(indReqIniciat){
				//només anul·lem els que tenen l'acció d'anul·lar
				if("AN".equals(arxivamentAnulacio.getAccio())){
					try {
						// Goes through this bean's anularRequeriment, so the Temis fallback
						// applies.
						this.anularRequeriment(arxivamentAnulacio.getIdRequeriment(), unitat, codiUsuari);
						arxivamentAnulacio.setResultat(1);
						this.requerimentsBO.modificarArxivamentAnulacio(arxivamentAnulacio);
					}catch (Exception e) {
						arxivamentAnulacio.setResultat(-1);
						arxivamentAnulacio.setDescError("Error al realitzar el processament del requeriment");
						this.requerimentsBO.modificarArxivamentAnulacio(arxivamentAnulacio);
						LogUtil.printaException(e);					
						LogUtil.error(this, "Error al anul·lar el requeriment - " + arxivamentAnulacio.getIdRequeriment());
						operacioCorrecta = false;
					}
				} else{
					//indiquem que no s'ha tractat el requeriment.
					arxivamentAnulacio.setResultat(0);
					// With both flags set, an "AR" row is first stored here with 0 and then
					// overwritten by the archive result below.
					this.requerimentsBO.modificarArxivamentAnulacio(arxivamentAnulacio);
				}
			}
			
			if(indReqResolt &&  "AR".equals(arxivamentAnulacio.getAccio())){
				try {
					// Archives by requirement id, passed as a one-element String array.
					this.resolucioBO.modificaArxivarResolucio(new String[] {String.valueOf(arxivamentAnulacio.getIdRequeriment())});
						arxivamentAnulacio.setResultat(1);
					this.requerimentsBO.modificarArxivamentAnulacio(arxivamentAnulacio);
				}catch (Exception e) {
					arxivamentAnulacio.setResultat(-1);
					arxivamentAnulacio.setDescError("Error al realitzar el processament del requeriment");
					this.requerimentsBO.modificarArxivamentAnulacio(arxivamentAnulacio);
					LogUtil.printaException(e);					
					LogUtil.error(this, "Error al anul·lar el requeriment - " + arxivamentAnulacio.getIdRequeriment());
					operacioCorrecta = false;
				}
			}
		}
				
		// Stays true only if no annulment or archive call threw.
		retornar[1] = operacioCorrecta;
		LogUtil.error(this, "** NO ES ERROR: Fi realitzarProcesArxivamentAnulacioMassiu a GRP");
		return retornar;
	}

	public ResolucioBO getResolucioBO() {
		return resolucioBO;
	}

	/**
	 * Replaces the instance fetched in onEjbCreate for all later calls.
	 */
	public void setResolucioBO(ResolucioBO resolucioBO) {
		this.resolucioBO = resolucioBO;
	}
	
}
