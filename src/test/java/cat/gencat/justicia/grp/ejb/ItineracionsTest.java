/*
 * Drives the bean's requirement itinerations from XML documents built here. It covers itinerating,
 * moving documents, rejecting, validating procedure changes, automatic itineration and three ways
 * of cancelling. A fixture is a requirement in unit 805 with one stored document and an id N taken
 * from a static counter. Itinerating it sends the new id N+1000 together with the old id N. A
 * rejection or cancellation must restore the unit, the id N, the state and the last "AL" step,
 * which assertRestituit checks. Stubs fetched from the shared context let tests switch the sse
 * stub off and read the document store's folders.
 */
package cat.gencat.justicia.grp.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbitineracionsAutomatiques;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRebutjarItineracioTemisDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidarCanviProcedimentTemisDocument;
import cat.gencat.justicia.grp.model.xmlbeans.Retorn;
import cat.gencat.justicia.grp.stubs.DocumentumStub;
import cat.gencat.justicia.grp.stubs.SseStub;
import cat.gencat.justicia.grp.stubs.TemisStub;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Itineracions de requeriments des de Temis: itineració, moviment de documents, rebuig, anul·lació i itineració automàtica.
 */
public class ItineracionsTest {

	/**
	 * Every root element gets this namespace so the XmlBeans Factory.parse calls bind to the
	 * generated document types.
	 */
	private static final String NS = " xmlns='http://justicia.gencat.cat/grp/model/xmlbeans'";
	/**
	 * Static and pre-incremented by each fixture, so every requirement in the JVM gets its own id;
	 * with the +1000 and +2000 offsets used below, the ranges 71xx, 81xx and 91xx do not overlap.
	 */
	private static long idTemis = 7100;

	private final GRPComunicacionsEJBLocal bean = GRPTestHelper.bean();
	private final HibernateTemplate dades = GRPTestHelper.dades();
	private final DocumentumStub documentum = GRPTestHelper.bo("documentum", DocumentumStub.class);
	private final SseStub sse = GRPTestHelper.bo("sse", SseStub.class);

	/** Un requeriment enviat de la unitat 805 (procediment DP 1/2026), amb un document, i el seu id de Temis. */
	private Grptbrequeriments requeriment(String estat, Long idRequerimentTemis) {
		// tramit creates the requirement and its "AL" step in the given state; the requirement is
		// then set to unit 805, procedure DP 1/2026 and area "CI", the values assertRestituit
		// later expects back.
		GrptbtramitsRequeriments t = ComunicacionsTest.tramit(dades, "AL", estat, idRequerimentTemis);
		Grptbrequeriments req = t.getGrptbrequeriments();
		req.setIdUnitat(805);
		req.setCodiProcediment("DP");
		req.setNumProcediment(1);
		req.setAnyProcediment((short) 2026);
		req.setCodiTipusUnitatFun("JI");
		req.setCodiAmbitJuris("CI");
		dades.update(req);
		GrptbdocumentsTramits d = new GrptbdocumentsTramits();
		d.setGrptbtramitsRequeriments(t);
		d.setDataMdf(new Date());
		// The single document's PDF is stored in the "805" folder of the document store stub;
		// moving documents and rejecting later move it between folders.
		d.setIdDocumentumPdf(documentum.guardar("805", new byte[] {1}));
		dades.save(d);
		return req;
	}

	/**
	 * The user and password are encrypted with the helper's key, the same way the bean decrypts
	 * them; NumProcediment is nou % 1000, so nou 8101 gives 101.
	 */
	private static String doc(String element, String usuari, String password, long nou, long antic, int organ, String procediment) throws Exception {
		return "<" + element + NS + "><Usuari><CodiUsuari>" + GRPTestHelper.encriptar(usuari) + "</CodiUsuari><Password>" + GRPTestHelper.encriptar(password)
				+ "</Password><CodiUsuariTemis>temis1</CodiUsuariTemis></Usuari><Requeriment><IdRequerimentTemis>" + nou + "</IdRequerimentTemis><IdRequerimentTemisAntic>"
				+ antic + "</IdRequerimentTemisAntic><CodiOrgan>" + organ + "</CodiOrgan><CodiProcediment>" + procediment + "</CodiProcediment><NumProcediment>" + nou % 1000
				+ "</NumProcediment><AnyProcediment>2026</AnyProcediment><Seccio>1</Seccio><CodiTipusUnitatFun>JI</CodiTipusUnitatFun></Requeriment></" + element + ">";
	}

	private Retorn itinerar(String usuari, String password, long nou, long antic) throws Exception {
		// Always sends organ 8019 and procedure "DPA"; the row afterwards holds unit 801 and "DP",
		// so these are the codes as they arrive in the request.
		return bean.realitzarProcesItineracioRequeriments(GrpRealitzarItineracioTemisDocument.Factory.parse(
				doc("GrpRealitzarItineracioTemis", usuari, password, nou, antic, 8019, "DPA"))).getGrpRealitzarItineracioTemisRetorn();
	}

	/** Itinera un requeriment nou cap a la unitat 801 (procediment DP, amb el número del nou id de Temis) i el retorna. */
	private Grptbrequeriments itinerat() throws Exception {
		// With N the new counter value, a state-"8" requirement with id N is itinerated to N+1000
		// and must return control code 1; the row is read again because the bean changed it.
		Grptbrequeriments req = requeriment("8", ++idTemis);
		assertEquals(1, itinerar("UsuTemisGRP", "<temis-password>", idTemis + 1000, idTemis).getCodiControl().intValue());
		return dades.get(Grptbrequeriments.class, req.getIdRequeriment());
	}

	private Object[] moure() throws Exception {
		// Uses the same ids as the last itinerat() call, with unit 801, procedure DP and "PE" as
		// the second argument; callers read element 0 as the control code string and element 2 as
		// a count.
		return bean.realitzarMovimentDocumentsItineracio(GrpRealitzarItineracioTemisDocument.Factory.parse(
				doc("GrpRealitzarItineracioTemis", "UsuTemisGRP", "<temis-password>", idTemis + 1000, idTemis, 801, "DP")), "PE");
	}

	private void assertRestituit(Grptbrequeriments req) {
		// req is the itinerated copy whose id is N+1000, so subtracting 1000 gives the original:
		// 8101 must go back to 7101, with unit 805, state "8", area "CI" and "AL" as the last step
		// again.
		Grptbrequeriments r = dades.get(Grptbrequeriments.class, req.getIdRequeriment());
		assertArrayEquals(new Object[] {805, req.getIdRequerimentTemis() - 1000, "8", "CI"},
				new Object[] {r.getIdUnitat(), r.getIdRequerimentTemis(), r.getGrptbestatRequeriments().getIdEstatRequeriment(), r.getCodiAmbitJuris()});
		assertEquals("AL", bean.obtenirUltimTramit(req.getIdRequeriment()).getGrptbtipusTramitsReq().getCodiTipusTramitReq());
	}

	@Test
	public void itineracioIErrors() throws Exception {
		Grptbrequeriments req = itinerat();
		// (int) idTemis % 1000 casts first and then takes the remainder, matching the request's
		// NumProcediment; state "11" and area "PE" come from the itineration.
		assertArrayEquals(new Object[] {801, idTemis + 1000, "DP", (int) idTemis % 1000, "PE", "11"}, new Object[] {req.getIdUnitat(), req.getIdRequerimentTemis(), req.getCodiProcediment(),
				req.getNumProcediment(), req.getCodiAmbitJuris(), req.getGrptbestatRequeriments().getIdEstatRequeriment()});
		// Itineration appends an "MD" step in state "11" flagged "S" for itineration, and this
		// step becomes the last one.
		GrptbtramitsRequeriments md = bean.obtenirUltimTramit(req.getIdRequeriment());
		assertArrayEquals(new String[] {"MD", "11", "S"}, new String[] {md.getGrptbtipusTramitsReq().getCodiTipusTramitReq(), md.getGrptbestatsTramits().getIdEstatTramit(), md.getIndItineracio()});

		// A fresh requirement gives the error cases a valid target, so each code reflects only the
		// one wrong input.
		requeriment("8", ++idTemis);
		// Wrong user gives -16.
		assertEquals(-16, itinerar("altre", "<temis-password>", idTemis + 1000, idTemis).getCodiControl().intValue());
		// Wrong password gives -17.
		assertEquals(-17, itinerar("UsuTemisGRP", "altra", idTemis + 1000, idTemis).getCodiControl().intValue());
		// 7998 is not the id of any requirement created here, which gives -21.
		assertEquals(-21, itinerar("UsuTemisGRP", "<temis-password>", 7999, 7998).getCodiControl().intValue());
	}

	@Test
	public void requerimentBloquejatIItineracioAutomatica() throws Exception {
		// A requirement in state "4" is refused with -19 and queued as an automatic itineration
		// with no state; exactly one such pending row is expected in the database.
		Grptbrequeriments bloquejat = requeriment("4", ++idTemis);
		assertEquals(-19, itinerar("UsuTemisGRP", "<temis-password>", idTemis + 1000, idTemis).getCodiControl().intValue());
		List<GrptbitineracionsAutomatiques> pendents = dades.find("from GrptbitineracionsAutomatiques i where i.idEstatItineracio is null");
		assertEquals(1, pendents.size());
		// A second requirement without an id, procedure number 2, plus a queued row pointing at it
		// by unit and procedure, gives the scheduled run a case it cannot complete.
		Grptbrequeriments senseTemis = requeriment("8", null);
		senseTemis.setNumProcediment(2);
		dades.update(senseTemis);
		GrptbitineracionsAutomatiques iti = new GrptbitineracionsAutomatiques();
		iti.setNumReintents(0L);
		iti.setIdUnitatProc(805);
		iti.setCodiProcedimentProc("DP");
		iti.setNumProcedimentProc(2);
		iti.setAnyProcedimentProc((short) 2026);
		iti.setCodiTipusUnitatFunProc("JI");
		dades.save(iti);

		// The scheduled run returns 0 even though one entry ends in "E"; the blocked one ends in
		// "I", and the temis stub records "id:8059:DPA" for it.
		assertEquals(0, bean.realitzarItineracioAutomaticaViaProcesCronificat());
		assertEquals("I", dades.get(GrptbitineracionsAutomatiques.class, pendents.get(0).getIdItineracio()).getIdEstatItineracio());
		assertTrue(GRPTestHelper.bo("temis", TemisStub.class).getItineracions().contains(bloquejat.getIdRequerimentTemis() + ":8059:DPA"));
		assertEquals("E", dades.get(GrptbitineracionsAutomatiques.class, iti.getIdItineracio()).getIdEstatItineracio());
	}

	@Test
	public void movimentDeDocumentsIRebuig() throws Exception {
		Grptbrequeriments req = itinerat();
		// A second itineration from N+1000 to N+2000 on the same requirement, before documents are
		// moved.
		assertEquals(1, itinerar("UsuTemisGRP", "<temis-password>", idTemis + 2000, idTemis + 1000).getCodiControl().intValue());
		// Counting mails beforehand makes the later check mean exactly one new mail, whatever
		// earlier tests sent.
		int correus = GRPTestHelper.SMTP.getReceivedMessages().length;
		Object[] retorn = moure();
		assertArrayEquals(new Object[] {"0", 1}, new Object[] {retorn[0], retorn[2]});
		// Ordered by id, the first document is the fixture's, now in folder "801"; the second is a
		// new PDF whose signature row has a request id ending in that document's id.
		List<GrptbdocumentsTramits> docs = dades.find("from GrptbdocumentsTramits d where d.grptbtramitsRequeriments.grptbrequeriments.idRequeriment = ? order by d.idDocumentTramit",
				req.getIdRequeriment());
		assertEquals("801", documentum.carpeta(docs.get(0).getIdDocumentumPdf()));
		assertEquals("%PDF", new String(documentum.llegir(docs.get(1).getIdDocumentumPdf()), 0, 4));
		assertNotNull(dades.find("from Grptbsignatures s where s.idPeticioSse like ?", "%" + docs.get(1).getIdDocumentumPdf()).get(0));
		assertEquals(correus + 1, GRPTestHelper.SMTP.getReceivedMessages().length);

		// The rejection carries the latest id N+2000 and the original id N, and must restore
		// everything, including moving the document back to folder "805".
		GrpRebutjarItineracioTemisDocument rebuig = GrpRebutjarItineracioTemisDocument.Factory.parse(
				doc("GrpRebutjarItineracioTemis", "UsuTemisGRP", "<temis-password>", idTemis + 2000, idTemis, 8019, "DPA"));
		assertEquals(1, bean.realitzarRebuigItineracioTemis(rebuig).getGrpRebutjarItineracioTemisRetorn().getCodiControl().intValue());
		assertRestituit(req);
		// Two history rows with action "PRDESITI" by the user "temis1" are expected for this
		// requirement.
		assertEquals(Arrays.asList("temis1", "temis1"), dades.find("select h.codiUsuari from GrptbhistoricRequeriments h where h.idRequeriment = ? and h.codiAccio = ?",
				req.getIdRequeriment(), "PRDESITI"));
		assertEquals("805", documentum.carpeta(docs.get(0).getIdDocumentumPdf()));
		// A document with no user or requirement is rejected with -1 instead of throwing.
		assertEquals(-1, bean.realitzarRebuigItineracioTemis(GrpRebutjarItineracioTemisDocument.Factory.parse("<GrpRebutjarItineracioTemis" + NS + "/>"))
				.getGrpRebutjarItineracioTemisRetorn().getCodiControl().intValue());
	}

	@Test
	public void validacioCanviProcediment() throws Exception {
		requeriment("8", ++idTemis);
		// Validation on a state-"8" requirement with the usual credentials returns 1.
		assertEquals(1, bean.realitzarValidacioCanviProcedimentTemis(GrpValidarCanviProcedimentTemisDocument.Factory.parse(
				doc("GrpValidarCanviProcedimentTemis", "UsuTemisGRP", "<temis-password>", idTemis + 1000, idTemis, 8019, "DPA")))
				.getGrpValidarCanviProcedimentTemisRetorn().getCodiControl().intValue());
	}

	@Test
	public void anulacionsDeLaItineracio() throws Exception {
		Grptbrequeriments req = itinerat();
		long idMd = bean.obtenirUltimTramit(req.getIdRequeriment()).getIdTramitReq();
		int correus = GRPTestHelper.SMTP.getReceivedMessages().length;
		// With the sse stub unavailable the move returns "-23", sends one mail and leaves no
		// signature request for the "MD" step; the stub is switched back on right after the call.
		sse.setDisponible(false);
		Object[] retorn = moure();
		sse.setDisponible(true);
		assertEquals("-23", retorn[0]);
		assertEquals(correus + 1, GRPTestHelper.SMTP.getReceivedMessages().length);
		assertTrue(dades.find("from GrptbsolicitudsSignatura s where s.idTramitReq = ?", idMd).isEmpty());
		// Cancelling through the "MD" step id must restore the requirement.
		bean.anularEsborrarItineracioDocReq(idMd, "801", "u1");
		assertRestituit(req);

		// Each cancellation variant starts from a newly itinerated requirement, so the checks do
		// not depend on each other.
		req = itinerat();
		moure();
		bean.anularEsborrarItineracioRebutjada(req.getIdRequeriment(), "801", "u1");
		assertRestituit(req);

		req = itinerat();
		moure();
		GrptbtramitsRequeriments md = bean.obtenirUltimTramit(req.getIdRequeriment());
		// A communication in state "P" on the "MD" step; cancelling it with type "MD" must also
		// restore the requirement.
		Grptbcomunicacions c = ComunicacionsTest.comunicacio(dades, md, "P");
		bean.anularComunicacio(c.getIdComunicacio(), req.getIdRequeriment(), md.getIdTramitReq(), "MD", "u1");
		assertRestituit(req);
	}
}
