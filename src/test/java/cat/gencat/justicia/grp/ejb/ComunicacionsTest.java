/*
 * JUnit tests for the communications bean, using a HibernateTemplate and stubbed Mossos and Temis
 * services obtained from GRPTestHelper. Each test builds its own requeriment and tramit with the
 * static helpers, calls the bean, then checks the outcome by reloading rows, reading the stub's
 * recorded messages or counting history rows found with HQL. The scheduled-send tests rely on the
 * view GrpvwtramitsPendentsEnviar, so @Before clears the flags that view filters on, and @After
 * switches both stubs back on.
 */
package cat.gencat.justicia.grp.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbestatRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbestatsTramits;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsCom;
import cat.gencat.justicia.grp.model.ext.GrptbreqsPendentsCessarT2;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtipusTramitsReq;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRespostaCEEMossosDocument;
import cat.gencat.justicia.grp.stubs.MossosStub;
import cat.gencat.justicia.grp.stubs.TemisStub;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Comunicacions i enviament dels requeriments a Mossos.
 */
public class ComunicacionsTest {

	/**
	 * JUnit 4 creates a new instance per test method, so these lookups run before every test.
	 */
	private final GRPComunicacionsEJBLocal bean = GRPTestHelper.bean();
	private final HibernateTemplate dades = GRPTestHelper.dades();
	private final MossosStub mossos = GRPTestHelper.bo("mossos", MossosStub.class);
	private final TemisStub temis = GRPTestHelper.bo("temis", TemisStub.class);

	/** Cap altre tràmit pendent d'enviar ni comunicació errònia d'altres tests. */
	@Before
	public void netejar() {
		// Turning every S into N leaves no tramit in the pending-to-send view, whose subselect
		// requires ind_ultim_tramit = 'S'.
		dades.bulkUpdate("update GrptbtramitsRequeriments t set t.indUltimTramit = ? where t.indUltimTramit = ?", "N", "S");
		// Moving X to A leaves only communications made by the running test in state X.
		dades.bulkUpdate("update Grptbcomunicacions c set c.estatComunicacio = ? where c.estatComunicacio = ?", "A", "X");
	}

	@After
	public void disponibles() {
		// Tests switch the stubs off to provoke failures; resetting here keeps a failed assertion
		// from leaving them off for the next test.
		mossos.setDisponible(true);
		temis.setDisponible(true);
	}

	/**
	 * Saves a requeriment in unit 801 and then a tramit on it, passing the same state key to both
	 * state lookups, so the two state tables must share keys such as "8" and "12"; a missing key
	 * makes get return null and leaves that state null. The requeriment is saved first so the
	 * tramit can reference it.
	 */
	static GrptbtramitsRequeriments tramit(HibernateTemplate dades, String tipus, String estat, Long idRequerimentTemis) {
		Grptbrequeriments req = new Grptbrequeriments();
		req.setIdRequerimentTemis(idRequerimentTemis);
		req.setIdUnitat(801);
		req.setGrptbestatRequeriments(dades.get(GrptbestatRequeriments.class, estat));
		dades.save(req);
		GrptbtramitsRequeriments t = new GrptbtramitsRequeriments();
		t.setGrptbrequeriments(req);
		t.setGrptbtipusTramitsReq(dades.get(GrptbtipusTramitsReq.class, tipus));
		t.setGrptbestatsTramits(dades.get(GrptbestatsTramits.class, estat));
		// Marked last so that a tramit in state "12" appears in the pending-to-send view.
		t.setIndUltimTramit("S");
		dades.save(t);
		return t;
	}

	/**
	 * Copies the tramit's requeriment and type onto the communication so its three links agree.
	 */
	static Grptbcomunicacions comunicacio(HibernateTemplate dades, GrptbtramitsRequeriments t, String estat) {
		Grptbcomunicacions c = new Grptbcomunicacions();
		c.setGrptbrequeriments(t.getGrptbrequeriments());
		c.setGrptbtramitsRequeriments(t);
		c.setGrptbtipusTramitsReq(t.getGrptbtipusTramitsReq());
		c.setEstatComunicacio(estat);
		dades.save(c);
		return c;
	}

	/**
	 * Reloads by id so the value reflects what the bean stored rather than the test's own copy.
	 */
	private String estat(Grptbcomunicacions c) {
		return dades.get(Grptbcomunicacions.class, c.getIdComunicacio()).getEstatComunicacio();
	}

	private String estatTramit(GrptbtramitsRequeriments t) {
		return dades.get(GrptbtramitsRequeriments.class, t.getIdTramitReq()).getGrptbestatsTramits().getIdEstatTramit();
	}

	@Test
	public void consultarIModificarComunicacions() throws Exception {
		// Two requeriments with one pending communication each, so the query filtered by the first
		// requeriment must return exactly one row.
		GrptbtramitsRequeriments t = tramit(dades, "AL", "8", null);
		Grptbcomunicacions c = comunicacio(dades, t, "P");
		comunicacio(dades, tramit(dades, "AL", "8", null), "P");

		// Round trip: read, change descError, save through the bean, read again.
		Grptbcomunicacions detall = bean.obtenirDetallComunicacio(c.getIdComunicacio());
		detall.setDescError("revisada");
		bean.modificarComunicacio(detall);
		assertEquals("revisada", bean.obtenirDetallComunicacio(c.getIdComunicacio()).getDescError());

		List<Object[]> files = bean.obtenirJusComComunicacions(Collections.singletonMap("idRequeriment", t.getGrptbrequeriments().getIdRequeriment()));
		assertEquals(1, files.size());
		// Rows are positional: index 0 is the communication id and index 4 its state, as the other
		// tests also assume.
		assertEquals(c.getIdComunicacio(), files.get(0)[0]);
		assertEquals("P", files.get(0)[4]);

		GrptbdocumentsCom doc = new GrptbdocumentsCom();
		doc.setGrptbcomunicacions(c);
		dades.save(doc);
		assertEquals(c.getIdComunicacio(), bean.obtenirDocumentComunicacio(doc.getIdDocumentCom()).getGrptbcomunicacions().getIdComunicacio());
		try {
			// A negative id matches no document, so the bean throws JusticiaBusinessException with
			// key grp.comunicacions.error.document.
			bean.obtenirDocumentComunicacio(-5L);
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("grp.comunicacions.error.document", e.getKey());
		}
	}

	@Test
	public void anularComunicacions() throws Exception {
		GrptbtramitsRequeriments t = tramit(dades, "AL", "8", null);
		Grptbcomunicacions c = comunicacio(dades, t, "E");
		long idReq = t.getGrptbrequeriments().getIdRequeriment();
		// Cancelling a sent (E) communication sets it to A, moves the tramit to state "2" and
		// writes exactly one PRANCOM1 history row for that communication.
		bean.anularComunicacio(c.getIdComunicacio(), idReq, t.getIdTramitReq(), "AL", "usuari1");
		assertEquals("A", estat(c));
		assertEquals("2", estatTramit(t));
		assertEquals(1, dades.find("from GrptbhistoricRequeriments h where h.idRequeriment = ? and h.codiAccio = ? and h.idComunicacio = ?",
				idReq, "PRANCOM1", c.getIdComunicacio()).size());

		// A second, pending communication on the same tramit is cancelled by the call keyed only
		// by tramit id.
		Grptbcomunicacions pendent = comunicacio(dades, t, "P");
		bean.anularComunicacionsUltimTramitReq(t.getIdTramitReq());
		assertEquals("A", estat(pendent));
	}

	@Test
	public void enviarRequerimentAMossos() throws Exception {
		GrptbtramitsRequeriments t = tramit(dades, "AL", "12", null);
		long idReq = t.getGrptbrequeriments().getIdRequeriment();
		// Counts the messages recorded so far, so the checks below look only at the one this send
		// adds.
		int enviats = mossos.getMissatges().size();

		// An empty string means success; the message must start with the requeriment and tramit
		// ids, both the tramit and the requeriment move from "12" to "8", the communication is E
		// and one PRENVREQ history row is written.
		assertEquals("", bean.enviarRequeriment(idReq, t.getIdTramitReq(), "AL", -1L, "usuari1"));
		assertEquals(enviats + 1, mossos.getMissatges().size());
		assertTrue(mossos.getMissatges().get(enviats).startsWith("idRequeriment=" + idReq + ";idTramitReq=" + t.getIdTramitReq()));
		assertEquals("8", estatTramit(t));
		assertEquals("8", dades.get(Grptbrequeriments.class, idReq).getGrptbestatRequeriments().getIdEstatRequeriment());
		List<Object[]> files = bean.obtenirJusComComunicacions(Collections.singletonMap("idRequeriment", idReq));
		assertEquals("E", files.get(0)[4]);
		assertEquals(1, dades.find("from GrptbhistoricRequeriments h where h.idRequeriment = ? and h.codiAccio = ?", idReq, "PRENVREQ").size());
	}

	@Test
	public void enviamentCronificatISenseMossos() throws Exception {
		// With nothing pending after @Before the scheduled run returns 1; below, 5 follows a
		// failure on an unavailable service and 0 follows a successful send.
		assertEquals(1, bean.realitzarEnviamentViaProcesCronificat());

		GrptbtramitsRequeriments t = tramit(dades, "AL", "12", null);
		mossos.setDisponible(false);
		// With Mossos down the run returns 5, records the communication in state X and leaves the
		// tramit in "12".
		assertEquals(5, bean.realitzarEnviamentViaProcesCronificat());
		List<Object[]> files = bean.obtenirJusComComunicacions(Collections.singletonMap("idTramitReq", t.getIdTramitReq()));
		assertEquals("X", files.get(0)[4]);
		assertEquals("12", estatTramit(t));
		// The tramit is still in "12" but its X communication keeps it out of the pending view, so
		// the next run again finds nothing and returns 1.
		assertEquals(1, bean.realitzarEnviamentViaProcesCronificat());

		mossos.setDisponible(true);
		// Once Mossos is back, the resend of X communications returns 0, sets that communication
		// to E and the tramit to "8".
		assertEquals(0, bean.realitzarReenviamentComunicacionsAmbErrorsViaProcesCronificat());
		assertEquals("E", bean.obtenirDetallComunicacio((Long) files.get(0)[0]).getEstatComunicacio());
		assertEquals("8", estatTramit(t));

		// The update is needed because the urgent flag is set after tramit() has saved the row;
		// the same scheduled run then sends it and returns 0.
		GrptbtramitsRequeriments urgent = tramit(dades, "RC", "12", null);
		urgent.setIndUrgent("S");
		dades.update(urgent);
		assertEquals(0, bean.realitzarEnviamentViaProcesCronificat());
		assertEquals("8", estatTramit(urgent));
	}

	@Test
	public void cessamentATemisDeTramitCE() throws Exception {
		// A CE tramit carries Temis id 7001, since its send ceases that requeriment in Temis.
		GrptbtramitsRequeriments t = tramit(dades, "CE", "12", 7001L);
		long idReq = t.getGrptbrequeriments().getIdRequeriment();
		temis.setDisponible(false);
		// With Temis down the run returns 5 and stores a pending-cessation row keyed by the
		// requeriment id with Temis id 7001, while the tramit stays in "12".
		assertEquals(5, bean.realitzarEnviamentViaProcesCronificat());
		assertEquals(Long.valueOf(7001L), dades.get(GrptbreqsPendentsCessarT2.class, idReq).getIdRequerimentTemis());
		assertEquals("12", estatTramit(t));

		temis.setDisponible(true);
		// Sending again with Temis up ceases 7001 there and removes the pending row, so get
		// returns null.
		assertEquals("", bean.enviarRequeriment(idReq, t.getIdTramitReq(), "CE", -1L, "usuari1"));
		assertTrue(temis.isCessat(7001L));
		assertEquals(null, dades.get(GrptbreqsPendentsCessarT2.class, idReq));
	}

	@Test
	public void respostesCEE() throws Exception {
		GrptbtramitsRequeriments t = tramit(dades, "AL", "8", null);
		Grptbcomunicacions c = comunicacio(dades, t, "E");

		GrpRespostaCEEDocument cee = GrpRespostaCEEDocument.Factory.newInstance();
		cee.addNewGrpRespostaCEE().setIdComunicacio(c.getIdComunicacio());
		// A CEE response for a known communication returns control code 0, marks it X and stores
		// the passed text as its error description.
		assertEquals(BigInteger.ZERO, bean.respostaCEE(cee, "missatge rebutjat").getGrpRespostaCEERetorn().getCodiControl());
		assertEquals("X", estat(c));
		assertEquals("missatge rebutjat", dades.get(Grptbcomunicacions.class, c.getIdComunicacio()).getDescError());

		cee.getGrpRespostaCEE().setIdComunicacio(-9L);
		// An id that matches no communication, -9, gets control code -1.
		assertEquals(BigInteger.valueOf(-1), bean.respostaCEE(cee, "").getGrpRespostaCEERetorn().getCodiControl());

		GrpRespostaCEEMossosDocument mossosDoc = GrpRespostaCEEMossosDocument.Factory.newInstance();
		mossosDoc.addNewGrpRespostaCEEMossos().setIdComunicacio(c.getIdComunicacio());
		// The Mossos CEE response returns 0, sets the communication back to E and puts an XML
		// message carrying the same communication id on queue GRP.RESPOSTA_CEE_MOSSOS.
		assertEquals(BigInteger.ZERO, bean.respostaCEEMossos(mossosDoc, "").getGrpRespostaCEEMossosRetorn().getCodiControl());
		assertEquals("E", estat(c));
		// A new JmsTemplate on the same connection factory with a 5-second receive timeout;
		// receive returns null if nothing arrives in time, which assertNotNull then reports.
		JmsTemplate jms = new JmsTemplate(GRPTestHelper.bo("jmsTemplate", JmsTemplate.class).getConnectionFactory());
		jms.setReceiveTimeout(5000);
		TextMessage rebut = (TextMessage) jms.receive("GRP.RESPOSTA_CEE_MOSSOS");
		assertNotNull(rebut);
		// The third argument is a delta of 0, so the two ids must match exactly.
		assertEquals(c.getIdComunicacio(), GrpRespostaCEEMossosDocument.Factory.parse(rebut.getText()).getGrpRespostaCEEMossos().getIdComunicacio(), 0);
	}
}
