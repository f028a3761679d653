/*
 * Exercises the bean's entry points for messages coming from Mossos. Each test builds an XMLBeans
 * request through peticio, calls the bean, and checks the reply's control code, error id and
 * description. It then reads the database through the HibernateTemplate to confirm the side
 * effects. JUnit builds a new instance for each test method, so every test gets its own tràmit and
 * requirement id idReq. Most tests then reuse the same request with an id that does not exist and
 * expect control code -1 plus an error.
 */
package cat.gencat.justicia.grp.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cat.gencat.justicia.grp.bo.TramitsRequerimentsBO;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.Capcalera;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioDadesRequerimentDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioResolucioDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpComunicacioTraspasDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaDocumenteJCatDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaLlistaDocseJCatDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaRequerimentDocument;
import cat.gencat.justicia.grp.model.xmlbeans.PeticioMossos;
import cat.gencat.justicia.grp.model.xmlbeans.RetornJCat;
import cat.gencat.justicia.grp.model.xmlbeans.RetornMossos;
import cat.gencat.justicia.grp.stubs.DocumentumStub;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Serveis web que crida Mossos: dades, resolució, traspàs, resposta i consultes de documents.
 */
public class ServeisMossosTest {

	/**
	 * These initialisers run once per test, in declaration order.
	 */
	private final GRPComunicacionsEJBLocal bean = GRPTestHelper.bean();
	private final HibernateTemplate dades = GRPTestHelper.dades();
	/**
	 * The tràmit is created with type "AL", state "8" and no Temis id, following the argument
	 * order of TemisTest.req.
	 */
	private final GrptbtramitsRequeriments tramit = ComunicacionsTest.tramit(dades, "AL", "8", null);
	/**
	 * Must stay below tramit: Java runs instance initialisers top to bottom, so moving it up would
	 * read a null tramit.
	 */
	private final long idReq = tramit.getGrptbrequeriments().getIdRequeriment();

	/** Omple la capçalera i el cos de la petició amb el requeriment, la comunicació o el document donats. */
	private static PeticioMossos.CosMissatge peticio(PeticioMossos peticio, Long idRequeriment, Long idComunicacio, String idDocument) {
		// The header values are fixed; only IdMissatge "M1" is checked later, by assertRetorn
		// against the header of the reply.
		Capcalera capcalera = peticio.addNewCapcaleraMissatge();
		capcalera.setIdMissatge("M1");
		capcalera.setIdServei("S");
		capcalera.setVersioServei("1");
		capcalera.setIdModul("GRP");
		capcalera.setIdSistemaExtern("MOSSOS");
		capcalera.setIndSentitConversio("E");
		capcalera.setIndUrgent("N");
		capcalera.setIndRequestResponse("Q");
		PeticioMossos.CosMissatge cos = peticio.addNewCosMissatge();
		// The requirement and communication ids are set only when given, so a request for a
		// communication or a document leaves the other id unset.
		if (idRequeriment != null) {
			cos.setIdRequeriment(idRequeriment);
		}
		if (idComunicacio != null) {
			cos.setIdComunicacio(idComunicacio);
		}
		// Set on every call, including null for requests that carry no document.
		cos.setIdDocument(idDocument);
		// This fixed text is what comunicacioDadesRequeriment expects to find as the observacions
		// of the stored communication.
		cos.setDades("dades de Mossos");
		return cos;
	}

	/**
	 * Compares control code, error id and description as one array, so a mismatch shows all three
	 * at once; the header check confirms the reply echoes the request's message id.
	 */
	private static void assertRetorn(String[] esperat, RetornMossos retorn) {
		RetornMossos.CosMissatgeResposta cos = retorn.getCosMissatgeResposta();
		assertArrayEquals(esperat, new String[] {cos.getCodiControl().toString(), cos.getIdError(), cos.getDescError()});
		assertEquals("M1", retorn.getCapcaleraMissatge().getIdMissatge());
	}

	/**
	 * Asserts exactly one history row with the given action code for idReq, then returns the
	 * requirement's communications in estatComunicacio "R"; callers check the list's size or its
	 * first element.
	 */
	private List<Grptbcomunicacions> rebudes(String codiAccio) {
		assertEquals(1, dades.find("from GrptbhistoricRequeriments h where h.idRequeriment = ? and h.codiAccio = ?", idReq, codiAccio).size());
		return dades.find("from Grptbcomunicacions c where c.grptbrequeriments.idRequeriment = ? and c.estatComunicacio = ?", idReq, "R");
	}

	@Test
	public void comunicacioDadesRequeriment() throws Exception {
		GrpComunicacioDadesRequerimentDocument doc = GrpComunicacioDadesRequerimentDocument.Factory.newInstance();
		peticio(doc.addNewGrpComunicacioDadesRequeriment(), idReq, null, null);
		// A successful call is expected to reply with control code 1, error id "999" and "Operació
		// Correcte".
		assertRetorn(new String[] {"1", "999", "Operació Correcte"}, bean.comunicacioDadesRequeriment(doc).getGrpComunicacioDadesRequerimentRetorn());
		assertEquals("dades de Mossos", rebudes("PRCOMDAD").get(0).getObservacions());

		// The same document with id -1 expects -1 / -2, and here the description carries no id,
		// unlike comunicacioResolucio.
		doc.getGrpComunicacioDadesRequeriment().getCosMissatge().setIdRequeriment(-1L);
		assertRetorn(new String[] {"-1", "-2", "No existeix el requeriment"}, bean.comunicacioDadesRequeriment(doc).getGrpComunicacioDadesRequerimentRetorn());
	}

	@Test
	public void comunicacioResolucio() throws Exception {
		GrpComunicacioResolucioDocument doc = GrpComunicacioResolucioDocument.Factory.newInstance();
		peticio(doc.addNewGrpComunicacioResolucio(), idReq, null, null);
		assertRetorn(new String[] {"1", "999", "Operació Correcte"}, bean.comunicacioResolucio(doc).getGrpComunicacioResolucioRetorn());
		// After a resolution, the requirement and its last tràmit are both expected in state "3".
		assertEquals("3", dades.get(Grptbrequeriments.class, idReq).getGrptbestatRequeriments().getIdEstatRequeriment());
		assertEquals("3", bean.obtenirUltimTramit(idReq).getGrptbestatsTramits().getIdEstatTramit());
		assertEquals(1, rebudes("PRCOMRES").size());

		doc.getGrpComunicacioResolucio().getCosMissatge().setIdRequeriment(-7L);
		// With id -7, the description appends the id: "No existeix el requeriment -7".
		assertRetorn(new String[] {"-1", "-2", "No existeix el requeriment -7"}, bean.comunicacioResolucio(doc).getGrpComunicacioResolucioRetorn());
	}

	@Test
	public void comunicacioTraspas() throws Exception {
		GrpComunicacioTraspasDocument doc = GrpComunicacioTraspasDocument.Factory.newInstance();
		// peticio returns the body, so destination unit 905 is set on the same request before the
		// call.
		peticio(doc.addNewGrpComunicacioTraspas(), idReq, null, null).setIdUnitatDesti(905);
		assertRetorn(new String[] {"1", "999", "Operació Correcte"}, bean.comunicacioTraspas(doc).getGrpComunicacioTraspasRetorn());
		// The transfer is expected to rewrite the requirement's idUnitat to the destination unit.
		assertEquals(Integer.valueOf(905), dades.get(Grptbrequeriments.class, idReq).getIdUnitat());
		assertEquals(1, rebudes("PRCOMTRA").size());
	}

	@Test
	public void respostaRequeriment() throws Exception {
		// A sent communication ("E") is created first, then an "RC" tràmit is appended after the
		// original one.
		Grptbcomunicacions enviada = ComunicacionsTest.comunicacio(dades, tramit, "E");
		GRPTestHelper.bo("tramitsRequerimentsBO", TramitsRequerimentsBO.class).afegirTramit(tramit.getGrptbrequeriments(), "RC", null);
		GrpRespostaRequerimentDocument doc = GrpRespostaRequerimentDocument.Factory.newInstance();
		// Only the communication id is sent, yet the history and the received communication are
		// expected on idReq.
		peticio(doc.addNewGrpRespostaRequeriment(), null, enviada.getIdComunicacio(), null);
		assertRetorn(new String[] {"1", "999", "Operació Correcte"}, bean.respostaRequeriment(doc).getGrpRespostaRequerimentRetorn());
		// Even with the later "RC" tràmit present, the received communication must link to the
		// original tràmit, the one of the sent communication.
		assertEquals(tramit.getIdTramitReq(), rebudes("PRRESREQ").get(0).getGrptbtramitsRequeriments().getIdTramitReq());

		doc.getGrpRespostaRequeriment().getCosMissatge().setIdComunicacio(-3L);
		// Communication id -3 gives error -3, with the id appended to the description.
		assertRetorn(new String[] {"-1", "-3", "No existeix la comunicació -3"}, bean.respostaRequeriment(doc).getGrpRespostaRequerimentRetorn());
	}

	/**
	 * Ties a document to the test's tràmit and stores its bytes in DocumentumStub under folder
	 * "801". The id the stub returns is kept as idDocumentumPdf. The stub builds ids as "doc-"
	 * plus its map size plus one, so an id depends on what that stub already holds.
	 */
	private GrptbdocumentsTramits document(String descripcio) {
		GrptbdocumentsTramits d = new GrptbdocumentsTramits();
		d.setGrptbtramitsRequeriments(tramit);
		d.setDescDocument(descripcio);
		d.setDataMdf(new Date());
		d.setIdDocumentumPdf(GRPTestHelper.bo("documentum", DocumentumStub.class).guardar("801", descripcio.getBytes()));
		dades.save(d);
		return d;
	}

	@Test
	public void consultaDocumenteJCat() throws Exception {
		// A sent communication must exist so the test can check that the consultation stamps its
		// dataConsulta.
		Grptbcomunicacions c = ComunicacionsTest.comunicacio(dades, tramit, "E");
		GrptbdocumentsTramits d = document("ofici");
		GrpConsultaDocumenteJCatDocument doc = GrpConsultaDocumenteJCatDocument.Factory.newInstance();
		// The document is requested only by the id DocumentumStub returned, with no requirement or
		// communication id.
		peticio(doc.addNewGrpConsultaDocumenteJCat(), null, null, d.getIdDocumentumPdf());
		RetornJCat.CosMissatgeResposta cos = bean.consultaDocumenteJCat(doc).getGrpConsultaDocumenteJCatRetorn().getCosMissatgeResposta();
		assertEquals(BigInteger.ONE, cos.getCodiControl());
		// The bytes come back unchanged, since the content was stored as "ofici".getBytes().
		assertArrayEquals("ofici".getBytes(), cos.getDocument());
		assertNotNull(dades.get(Grptbcomunicacions.class, c.getIdComunicacio()).getDataConsulta());

		doc.getGrpConsultaDocumenteJCat().getCosMissatge().setIdDocument("no-existeix");
		cos = bean.consultaDocumenteJCat(doc).getGrpConsultaDocumenteJCatRetorn().getCosMissatgeResposta();
		// An id the stub never issued gives control -1 and error "-4". In RetornJCat the error
		// sits in a nested Error element, unlike in RetornMossos.
		assertArrayEquals(new String[] {"-1", "-4", "No existeix el document"}, new String[] {cos.getCodiControl().toString(), cos.getError().getIdError(), cos.getError().getDescError()});
	}

	@Test
	public void consultaLlistaDocseJCat() throws Exception {
		Grptbcomunicacions c = ComunicacionsTest.comunicacio(dades, tramit, "E");
		// Two documents on the same tràmit, with the first one's path expected to equal its stored
		// id.
		GrptbdocumentsTramits d1 = document("ofici");
		document("annex");
		GrpConsultaLlistaDocseJCatDocument doc = GrpConsultaLlistaDocseJCatDocument.Factory.newInstance();
		peticio(doc.addNewGrpConsultaLlistaDocseJCat(), idReq, null, null);
		RetornJCat.CosMissatgeResposta cos = bean.consultaLlistaDocseJCatDocument(doc).getGrpConsultaLlistaDocseJCatRetorn().getCosMissatgeResposta();
		assertEquals(BigInteger.ONE, cos.getCodiControl());
		RetornJCat.CosMissatgeResposta.LlistaDocuments.DadesDocument[] docs = cos.getLlistaDocuments().getDadesDocumentArray();
		// The reply is expected to list the documents in the order they were saved.
		assertArrayEquals(new String[] {d1.getIdDocumentumPdf(), "ofici", "annex"}, new String[] {docs[0].getPathDocument(), docs[0].getDescripcioDocument(), docs[1].getDescripcioDocument()});
		assertEquals(2, docs.length);
		assertNotNull(dades.get(Grptbcomunicacions.class, c.getIdComunicacio()).getDataConsulta());

		doc.getGrpConsultaLlistaDocseJCat().getCosMissatge().setIdRequeriment(-1L);
		cos = bean.consultaLlistaDocseJCatDocument(doc).getGrpConsultaLlistaDocseJCatRetorn().getCosMissatgeResposta();
		// For a missing requirement, only the control code and error id are checked, not the
		// description.
		assertArrayEquals(new String[] {"-1", "-2"}, new String[] {cos.getCodiControl().toString(), cos.getError().getIdError()});
	}
}
