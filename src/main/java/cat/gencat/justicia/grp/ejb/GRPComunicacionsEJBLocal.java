/*
 * Local business interface of an EJB 2.x session bean, obtained from
 * GRPComunicacionsEJBLocalHome.create() and called within the same JVM, so arguments and results
 * pass by reference rather than by copy. Its methods come in three shapes. Operations keyed by
 * long or String ids mostly declare JusticiaBusinessException. Operations that take an XMLBeans
 * request document return the matching Retorn document and declare Exception. The third group
 * takes no parameters and returns int. Raw Map and List parameters leave element types unchecked
 * by the compiler.
 */
package cat.gencat.justicia.grp.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.co.MigracioHelper;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsCom;
import cat.gencat.justicia.grp.model.ext.GrptbquadramentAuditoria;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.ext.Grpvwprocediments;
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
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Vista local del session bean GRPComunicacionsEJB: els seus mètodes de negoci.
 */
public interface GRPComunicacionsEJBLocal extends EJBLocalObject {

	/**
	 * Takes a whole communication entity and returns nothing; declares no checked exception.
	 */
	void modificarComunicacio(Grptbcomunicacions in);

	/**
	 * Identifies the communication, its requirement and its step by separate ids, plus the step
	 * code and the acting user.
	 */
	void anularComunicacio(long idComunicacio,long idRequeriment,long idTramitReq,String codiTramit, String codiUsuari)throws JusticiaBusinessException;

	/**
	 * Unlike the document lookup below, this lookup declares no checked exception.
	 */
	Grptbcomunicacions obtenirDetallComunicacio(long id);

	GrptbdocumentsCom obtenirDocumentComunicacio(long id) throws JusticiaBusinessException;

	/**
	 * Takes a raw Map of parameters and returns rows as Object arrays; this type fixes neither the
	 * keys nor the column order.
	 */
	List<Object[]> obtenirJusComComunicacions(Map parametres);

	void anularComunicacionsUltimTramitReq(long idTramitReq);

	/**
	 * Returns a String; the step type is passed as a String code alongside the numeric ids.
	 */
	String enviarRequeriment(long idRequeriment, long idTramitReq,String tipusTramit, long idComunicacio, String codiUsuari) throws JusticiaBusinessException;

	void anularEsborrarItineracioDocReq(long idTramitReqDoc, String idUnitat, String codiUsuari) throws JusticiaBusinessException;

	void anularEsborrarItineracioRebutjada(long idRequeriment, String idUnitat, String codiUsuari) throws JusticiaBusinessException;

	/**
	 * Takes a numeric organ id and returns a String, or throws JusticiaBusinessException.
	 */
	String convertirCodiOrganTemisToEjcat(long idOrgan) throws JusticiaBusinessException;

	String convertirCodiProcedimentTemisToEjcat(String codiTipusUnitatFun, String codiProcediment) throws JusticiaBusinessException;

	/**
	 * Receives the Temis requirement id as a String, while obtenirGrptbrequerimentPerIdTemis takes
	 * it as a long.
	 */
	long validarTramitTemis(String idRequerimentTemis, String indAccio, List idTramitTemis) throws JusticiaBusinessException;

	Grptbrequeriments obtenirGrptbrequerimentPerIdTemis(long idRequerimentTemis) throws JusticiaBusinessException;

	String consultaValidesEstatTramit(String codiTipusTramit, String idRequeriment) throws JusticiaBusinessException;

	/**
	 * Same signature as TramitsRequerimentsBO.obtenirUltimTramit; declares no checked exception.
	 */
	GrptbtramitsRequeriments obtenirUltimTramit(long idRequeriment);

	/**
	 * Takes fifteen parameters and returns a String-keyed Map. The short, int and boolean
	 * parameters are primitives, so callers must pass a value rather than null.
	 */
	Map<String, Object> gestioReqTemis(String indAccio, long idRequerimentTemis, List idTramitTemis, String usuari, String idUnitat, String validarIds, boolean esContinuar, boolean modificarDades, String idiomaSessio, boolean esContinuarCoincident, short idTipusRequeriment, int numProcediment, short anyProcediment, String codiProcediment, String codiTipusEntitat) throws JusticiaBusinessException;

	void anularRequeriment(long idRequeriment, String idUnitat, String codiUsuari) throws JusticiaBusinessException;

	boolean existeixRequerimentTemis(Map params) throws JusticiaBusinessException;

	String desencriptar(String valorEncriptat) throws JusticiaBusinessException;

	/**
	 * Takes a MigracioHelper plus four String arguments and returns a MigracioHelper, whose
	 * resultat field can carry the outcome.
	 */
	MigracioHelper modificarRequerimentTemis2(MigracioHelper migHelper, String ambit, String indVido, String usuari, String matricula) throws JusticiaBusinessException;

	Grpvwprocediments obtenirDetallProcediment(String codiProcediment, String codiIdioma);

	/**
	 * Request and response use the same document types that ItineracionsHelper validates and
	 * builds.
	 */
	GrpRealitzarItineracioTemisRetornDocument realitzarProcesItineracioRequeriments(GrpRealitzarItineracioTemisDocument itineracioIn) throws Exception;

	/**
	 * This and the other parameterless methods returning int declare Exception, except
	 * realitzarQuadramentViaProcesCronificat, which declares none.
	 */
	int realitzarItineracioAutomaticaViaProcesCronificat() throws Exception;

	int realitzarTestMigracioSSE() throws Exception;

	int realitzarCessamentReqViaProcesCronificat() throws Exception;

	/**
	 * Takes a step entity and returns a boolean, with no checked exception.
	 */
	boolean compraovarAnularDocuments(GrptbtramitsRequeriments tr);

	int reintentarCessamentT2ViaProcesCron() throws Exception;

	GrpComunicacioDadesRequerimentRetornDocument comunicacioDadesRequeriment(GrpComunicacioDadesRequerimentDocument entrada) throws Exception;

	GrpComunicacioResolucioRetornDocument comunicacioResolucio(GrpComunicacioResolucioDocument entrada) throws Exception;

	GrpComunicacioTraspasRetornDocument comunicacioTraspas(GrpComunicacioTraspasDocument entrada) throws Exception;

	GrpConsultaDocumenteJCatRetornDocument consultaDocumenteJCat(GrpConsultaDocumenteJCatDocument entrada) throws Exception;

	GrpConsultaLlistaDocseJCatRetornDocument consultaLlistaDocseJCatDocument(GrpConsultaLlistaDocseJCatDocument entrada) throws Exception;

	GrpRespostaRequerimentRetornDocument respostaRequeriment(GrpRespostaRequerimentDocument entrada) throws Exception;

	int procesAutomaticValidacio() throws Exception;

	int realitzarReenviamentComunicacionsAmbErrorsViaProcesCronificat() throws Exception;

	/**
	 * Takes the response document plus a separate traError string; respostaCEE below has the same
	 * shape.
	 */
	GrpRespostaCEEMossosRetornDocument respostaCEEMossos(GrpRespostaCEEMossosDocument respostaDoc, String traError) throws Exception;

	GrpRespostaCEERetornDocument respostaCEE(GrpRespostaCEEDocument respostaDoc, String traError) throws Exception;

	int realitzarEnviamentViaProcesCronificat() throws Exception;

	/**
	 * Each of the seven Tra operations from here on takes its own request document and returns its
	 * own Retorn document type.
	 */
	GrpAltaRequerimentTraRetornDocument altaRequerimentTra(GrpAltaRequerimentTraDocument reqTra) throws Exception;

	GrpValidacioRequerimentTraRetornDocument realitzarValidacioRequerimentTra(GrpValidacioRequerimentTraDocument reqTra) throws Exception;

	GrpModificacioRequerimentTraRetornDocument modificacioRequerimentTra(GrpModificacioRequerimentTraDocument reqTra) throws Exception;

	GrpRecordatoriRequerimentTraRetornDocument realitzarRecordatoriRequerimentTra(GrpRecordatoriRequerimentTraDocument reqTra) throws Exception;

	GrpConsultaRequerimentTraRetornDocument consultaRequerimentTra(GrpConsultaRequerimentTraDocument reqTra) throws Exception;

	GrpCessamentRequerimentTraRetornDocument realitzarCessamentRequerimentTra(GrpCessamentRequerimentTraDocument reqTra) throws Exception;

	GrpAnulacioRequerimentTraRetornDocument anulacioRequerimentTra(GrpAnulacioRequerimentTraDocument reqTra) throws Exception;

	/**
	 * Returns a list of Strings, or throws JusticiaBusinessException.
	 */
	List<String> obtenirFitxersQuadrament() throws JusticiaBusinessException;

	int realitzarQuadramentViaProcesCronificat();

	/**
	 * Takes a GrptbquadramentAuditoria entity and returns nothing.
	 */
	void altaQuadramentAuditoria(GrptbquadramentAuditoria grptbquadramentAuditoria);

	/**
	 * Raw List: the element type is not declared.
	 */
	List correspondenciesSIRAJGRP();

	/**
	 * The three inputs match the identificadorSiraj, estat and observacio fields of
	 * GrptbcorrespondenciesSiraj; the result is a String.
	 */
	String actualitzarEstatCorrespendeciaSIRAJ(String identificadorSiraj,String estat,String observacio);

	/**
	 * Takes the same inputs as ItineracionsHelper.validaDadesEntrada; the Object[] result has no
	 * declared element layout.
	 */
	Object[] realitzarMovimentDocumentsItineracio(GrpRealitzarItineracioTemisDocument inDoc, String codiAmbitJuris);

	/**
	 * Returns the type that ItineracionsHelper.convertirDtoOutToXmlRebutjar builds; unlike most
	 * document operations, it declares no checked exception.
	 */
	GrpRebutjarItineracioTemisRetornDocument realitzarRebuigItineracioTemis(GrpRebutjarItineracioTemisDocument paramIn);

	/**
	 * Returns the type built by ItineracionsHelper.convertirDtoOutToXmlCanviProcediment, also
	 * without a checked exception.
	 */
	GrpValidarCanviProcedimentTemisRetornDocument realitzarValidacioCanviProcedimentTemis(GrpValidarCanviProcedimentTemisDocument paramIn);

	/**
	 * Sender, recipient, subject and body are all plain Strings.
	 */
	void enviarMail(String from, String to, String title, String body) throws JusticiaBusinessException;

	/**
	 * Takes the date range as Strings, two booleans, a type id, a unit and a user, and returns an
	 * untyped Object array.
	 */
	Object[] realitzarProcesArxivamentAnulacioMassiu(String dataInici, String dataFi, boolean indReqResolt, boolean indReqIniciat, String idTipusReq, String unitat, String codiUsuari);
}
