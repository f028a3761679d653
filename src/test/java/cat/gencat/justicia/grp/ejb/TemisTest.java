/*
 * Drives the bean's Temis-facing operations. These are code conversion, lookups by Temis id, and
 * alta, modification and annulment through gestioReqTemis. They also include migration to a new
 * Temis id, the cron cessation with its retry table, a document-annulment predicate and mass
 * archiving. Tests build requirements with req and read state back with estat, which reloads the
 * entity from the database. TemisStub records ceased and annulled Temis ids and throws
 * IllegalStateException while unavailable; the @After method re-enables it after every test.
 */
package cat.gencat.justicia.grp.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.co.MigracioHelper;
import cat.gencat.justicia.grp.model.ext.GrptbarxivamentAnulacio;
import cat.gencat.justicia.grp.model.ext.GrptbestatsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbreqsPendentsCessarT2;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtipusTramitsReq;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.stubs.TemisStub;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Temis: codis, validacions, gestió i anul·lació de requeriments, processos de cessament i arxivament massiu.
 */
public class TemisTest {

	/**
	 * One day (86,400,000 ms) before the class loads, so any date set from it is in the past for
	 * the whole run.
	 */
	private static final Date AHIR = new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);

	private final GRPComunicacionsEJBLocal bean = GRPTestHelper.bean();
	private final HibernateTemplate dades = GRPTestHelper.dades();
	private final TemisStub temis = GRPTestHelper.bo("temis", TemisStub.class);

	@After
	public void disponible() {
		temis.setDisponible(true);
	}

	/**
	 * Returns the requirement of a fresh tràmit with the given type, state and Temis id (null for
	 * none).
	 */
	private Grptbrequeriments req(String tipus, String estat, Long idTemis) {
		return ComunicacionsTest.tramit(dades, tipus, estat, idTemis).getGrptbrequeriments();
	}

	private String estat(Grptbrequeriments req) {
		// Reloads by id so the state reflects the database, not the possibly stale entity the test
		// holds.
		return dades.get(Grptbrequeriments.class, req.getIdRequeriment()).getGrptbestatRequeriments().getIdEstatRequeriment();
	}

	@Test
	public void conversioDeCodisICodiDesconegut() throws Exception {
		// Organ code 8019 is expected to map to "801", and procedure "DPA" under "JI" to "DP".
		assertEquals("801", bean.convertirCodiOrganTemisToEjcat(8019L));
		assertEquals("DP", bean.convertirCodiProcedimentTemisToEjcat("JI", "DPA"));
		// Unknown codes must throw JusticiaBusinessException with a specific key; fail() catches
		// the case where nothing is thrown.
		try {
			bean.convertirCodiOrganTemisToEjcat(1L);
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("grp.temis.error.codiOrgan", e.getKey());
		}
		try {
			bean.convertirCodiProcedimentTemisToEjcat("JI", "XX");
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("grp.temis.error.codiProcediment", e.getKey());
		}
	}

	@Test
	public void requerimentPerIdTemisIValidacions() throws Exception {
		Grptbrequeriments req = req("AL", "1", 6101L);
		assertEquals(req.getIdRequeriment(), bean.obtenirGrptbrequerimentPerIdTemis(6101L).getIdRequeriment());
		// existeixRequerimentTemis takes a parameter map keyed "idRequerimentTemis".
		assertTrue(bean.existeixRequerimentTemis(Collections.singletonMap("idRequerimentTemis", 6101L)));
		assertFalse(bean.existeixRequerimentTemis(Collections.singletonMap("idRequerimentTemis", 6199L)));
		// The answer is "S" or "N" and the requirement id goes as a String; a requirement in state
		// "6" is expected to refuse "RC".
		assertEquals("S", bean.consultaValidesEstatTramit("RC", String.valueOf(req.getIdRequeriment())));
		assertEquals("N", bean.consultaValidesEstatTramit("RC", String.valueOf(req("AL", "6", null).getIdRequeriment())));
		// validarTramitTemis returns 0 for an unknown Temis id with action "A", and the GRP
		// requirement id for a known one with "M".
		assertEquals(0L, bean.validarTramitTemis("6199", "A", Arrays.asList(1L)));
		assertEquals(req.getIdRequeriment().longValue(), bean.validarTramitTemis("6101", "M", Arrays.asList(1L)));
	}

	@Test
	public void gestioReqTemisAltaModificacioIAnulacio() throws Exception {
		// Action "A" creates the requirement. Unit "801" arrives as a String and is stored as
		// Integer 801, and the first tràmit is "AL" in state "1".
		Map<String, Object> retorn = bean.gestioReqTemis("A", 6201L, Arrays.asList(1L), "temis1", "801", "S", false, false, "CAT", false, (short) 2, 40, (short) 2026, "DP", "JI");
		Grptbrequeriments req = bean.obtenirGrptbrequerimentPerIdTemis(6201L);
		assertEquals(retorn.get("idRequeriment"), req.getIdRequeriment());
		assertArrayEquals(new Object[] {801, 40, "DP", "1", "AL"}, new Object[] {req.getIdUnitat(), req.getNumProcediment(), req.getCodiProcediment(), estat(req),
				bean.obtenirUltimTramit(req.getIdRequeriment()).getGrptbtipusTramitsReq().getCodiTipusTramitReq()});

		// Action "M" on the same Temis id changes the unit to 805.
		bean.gestioReqTemis("M", 6201L, Arrays.asList(1L), "temis1", "805", "S", false, true, "CAT", false, (short) 2, 41, (short) 2026, "DP", "JI");
		assertEquals(Integer.valueOf(805), bean.obtenirGrptbrequerimentPerIdTemis(6201L).getIdUnitat());

		// Action "N" annuls: the returned map has key "anularRequeriment", the requirement goes to
		// state "2", and TemisStub records 6201 as annulled.
		assertTrue(bean.gestioReqTemis("N", 6201L, Arrays.asList(1L), "temis1", "805", "S", false, false, "CAT", false, (short) 2, 41, (short) 2026, "DP", "JI")
				.containsKey("anularRequeriment"));
		assertEquals("2", estat(req));
		assertTrue(temis.isAnulat(6201L));
	}

	@Test
	public void anularRequerimentAmbTemisNoDisponible() throws Exception {
		// While TemisStub refuses calls, annulling a requirement that has a Temis id must fail
		// with key "grp.temis.error.anulacio" and leave the state at "1".
		temis.setDisponible(false);
		Grptbrequeriments ambTemis = req("AL", "1", 6301L);
		try {
			bean.anularRequeriment(ambTemis.getIdRequeriment(), "801", "u1");
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("grp.temis.error.anulacio", e.getKey());
		}
		assertEquals("1", estat(ambTemis));

		// A requirement without a Temis id is annulled even while TemisStub is down, and both it
		// and its last tràmit go to state "2".
		Grptbrequeriments senseTemis = req("AL", "1", null);
		bean.anularRequeriment(senseTemis.getIdRequeriment(), "801", "u1");
		assertEquals("2", estat(senseTemis));
		assertEquals("2", bean.obtenirUltimTramit(senseTemis.getIdRequeriment()).getGrptbestatsTramits().getIdEstatTramit());
	}

	@Test
	public void modificarRequerimentTemis2() throws Exception {
		Grptbrequeriments req = req("AL", "1", 6401L);
		// Moves the requirement from Temis id 6401 to 6402 with a new unit and procedure.
		MigracioHelper mig = new MigracioHelper();
		mig.setIdRequerimentTemisAntic(6401L);
		mig.setIdRequerimentTemis(6402L);
		mig.setIdUnitat(805);
		mig.setCodiProcediment("JR");
		assertEquals("OK", bean.modificarRequerimentTemis2(mig, "PE", "N", "u1", "M1").getResultat());
		Grptbrequeriments mogut = bean.obtenirGrptbrequerimentPerIdTemis(6402L);
		// The lookup by 6402 must return the same GRP requirement, with the ambit "PE" passed to
		// the call stored as codiAmbitJuris.
		assertArrayEquals(new Object[] {req.getIdRequeriment(), 805, "JR", "PE"}, new Object[] {mogut.getIdRequeriment(), mogut.getIdUnitat(), mogut.getCodiProcediment(), mogut.getCodiAmbitJuris()});
	}

	@Test
	public void cessamentCronificatPerCadaDataIReintentTemis() throws Exception {
		// Five requirements, each with one date set to AHIR: caducitat, privacio, fiMesures,
		// fiCitacio, and fiCitacio again with indSeguentDiaHabil "S".
		Grptbrequeriments[] reqs = {req("AL", "8", 6501L), req("AL", "1", 6502L), req("AL", "3", 6503L), req("MD", "1", 6504L), req("AL", "8", 6505L)};
		reqs[0].setDataCaducitat(AHIR);
		reqs[1].setDataPrivacio(AHIR);
		reqs[2].setDataFiMesures(AHIR);
		reqs[3].setDataFiCitacio(AHIR);
		reqs[4].setDataFiCitacio(AHIR);
		reqs[4].setIndSeguentDiaHabil("S");
		// The entities were changed after creation, so they must be written back before the
		// process reads the database.
		for (Grptbrequeriments req : reqs) {
			dades.update(req);
		}
		// With TemisStub available the run returns 0. The first four requirements and their last
		// tràmits are expected in state "6", and Temis ids 6501L + i are ceased.
		assertEquals(0, bean.realitzarCessamentReqViaProcesCronificat());
		for (int i = 0; i < 4; i++) {
			assertEquals("6", estat(reqs[i]));
			assertEquals("6", bean.obtenirUltimTramit(reqs[i].getIdRequeriment()).getGrptbestatsTramits().getIdEstatTramit());
			assertTrue(temis.isCessat(6501L + i));
		}
		// The fifth, flagged with indSeguentDiaHabil "S", stays in state "8".
		assertEquals("8", estat(reqs[4]));

		Grptbrequeriments caducat = req("AL", "8", 6506L);
		caducat.setDataCaducitat(AHIR);
		dades.update(caducat);
		// With TemisStub down the run returns 2, and the caducat requirement is queued in
		// GrptbreqsPendentsCessarT2 with its Temis id.
		temis.setDisponible(false);
		assertEquals(2, bean.realitzarCessamentReqViaProcesCronificat());
		assertEquals(Long.valueOf(6506L), dades.get(GrptbreqsPendentsCessarT2.class, caducat.getIdRequeriment()).getIdRequerimentTemis());
		// A retry while TemisStub is still down returns 1.
		assertEquals(1, bean.reintentarCessamentT2ViaProcesCron());

		temis.setDisponible(true);
		// Once TemisStub is available the retry returns 0, TemisStub records 6506 as ceased, and
		// the pending row is gone.
		assertEquals(0, bean.reintentarCessamentT2ViaProcesCron());
		assertTrue(temis.isCessat(6506L));
		assertEquals(null, dades.get(GrptbreqsPendentsCessarT2.class, caducat.getIdRequeriment()));
	}

	@Test
	public void compraovarAnularDocuments() {
		GrptbtramitsRequeriments t = new GrptbtramitsRequeriments();
		// Each case is {tipus tràmit, estat tràmit, expected result}; the same entity is reused,
		// with only its type and state reloaded from the catalogue tables.
		String[][] casos = {{"MD", "11", "true"}, {"AL", "1", "true"}, {"MD", "8", "false"}, {"AL", "3", "false"}};
		for (String[] cas : casos) {
			t.setGrptbtipusTramitsReq(dades.get(GrptbtipusTramitsReq.class, cas[0]));
			t.setGrptbestatsTramits(dades.get(GrptbestatsTramits.class, cas[1]));
			// The case array is the assertion message, so a failure names the combination.
			assertEquals(Arrays.toString(cas), Boolean.valueOf(cas[2]), bean.compraovarAnularDocuments(t));
		}
	}

	@Test
	public void arxivamentIAnulacioMassius() throws Exception {
		Grptbrequeriments resolt = req("AL", "3", null);
		Grptbrequeriments iniciat = req("AL", "8", 6601L);
		// Both requirements get unit 806 and today's alta date, so the date range and unit passed
		// below match them.
		for (Grptbrequeriments req : new Grptbrequeriments[] {resolt, iniciat}) {
			req.setIdUnitat(806);
			req.setDataAlta(new Date());
			dades.update(req);
		}
		String avui = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		// Both dates go as dd/MM/yyyy strings for today. retorn[0] is used as the execution id in
		// the query below, and retorn[1] is expected to be TRUE.
		Object[] retorn = bean.realitzarProcesArxivamentAnulacioMassiu(avui, avui, true, true, null, "806", "u1");
		assertEquals(Boolean.TRUE, retorn[1]);
		// The requirement in state "3" is archived (indArxivat "S"), and the one in state "8" is
		// annulled to state "2".
		assertEquals("S", dades.get(Grptbrequeriments.class, resolt.getIdRequeriment()).getIndArxivat());
		assertEquals("2", estat(iniciat));
		// Ordering by accio puts "AN" before "AR", which fixes which row files.get(0) is.
		List<GrptbarxivamentAnulacio> files = dades.find("from GrptbarxivamentAnulacio a where a.idExecucio = ? order by a.accio", retorn[0]);
		assertEquals(2, files.size());
		assertArrayEquals(new Object[] {"AN", iniciat.getIdRequeriment(), 1, "AR", resolt.getIdRequeriment(), 1}, new Object[] {files.get(0).getAccio(),
				files.get(0).getIdRequeriment(), files.get(0).getResultat(), files.get(1).getAccio(), files.get(1).getIdRequeriment(), files.get(1).getResultat()});
	}
}
