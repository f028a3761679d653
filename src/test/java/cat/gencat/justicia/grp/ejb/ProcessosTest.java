/*
 * Tests the bean's batch processes: reconciliation of files read over FTP, queueing a
 * reconciliation audit, migrating signatures to the sse stub, sending mail, and automatic
 * validation. Results are checked through audit rows, the stub's state, the migration log files
 * and the last mail GreenMail received. Fixtures go straight into the shared database and stubs;
 * several tests set a stub or row back in finally so later tests see the normal state.
 */
package cat.gencat.justicia.grp.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.grp.model.ext.GrptbestatRequeriments;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.GrptbdocumentsTramits;
import cat.gencat.justicia.grp.model.ext.GrptbquadramentAuditoria;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbrequerimentsXItineracio;
import cat.gencat.justicia.grp.model.ext.Grptbsignatures;
import cat.gencat.justicia.grp.model.ext.GrptbsolicitudsSignatura;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.stubs.DocumentumStub;
import cat.gencat.justicia.grp.stubs.SseStub;
import cat.gencat.justicia.grp.util.Constants;

import com.icegreen.greenmail.util.GreenMailUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.jms.ObjectMessage;

import org.junit.Test;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Quadrament, migració de signatures a SSE, correu i validació automàtica.
 */
public class ProcessosTest {

	private final GRPComunicacionsEJBLocal bean = GRPTestHelper.bean();
	private final HibernateTemplate dades = GRPTestHelper.dades();
	private final SseStub sse = GRPTestHelper.bo("sse", SseStub.class);

	/**
	 * Writes into the FTP user's folder, which is where the bean reads the reconciliation files
	 * from.
	 */
	private static File fitxer(String nom, String contingut) throws Exception {
		return Files.write(new File(GRPTestHelper.FTP_CARPETA, nom).toPath(), contingut.getBytes()).toFile();
	}

	/**
	 * Carriage returns are dropped so bodies can be compared against strings that use "\n".
	 */
	private static String darrerCorreu() {
		javax.mail.internet.MimeMessage[] correus = GRPTestHelper.SMTP.getReceivedMessages();
		return GreenMailUtil.getBody(correus[correus.length - 1]).replace("\r", "");
	}

	private GrptbquadramentAuditoria auditoria(String nom) {
		// Orders by descending id, so this returns the newest audit row for that file name.
		return (GrptbquadramentAuditoria) dades.find("from GrptbquadramentAuditoria q where q.nomFitxer = ? order by q.idQuadrament desc", nom).get(0);
	}

	@Test
	public void quadramentCronificat() throws Exception {
		// With no file present the run still returns 0 and reports the fact by mail.
		assertEquals(0, bean.realitzarQuadramentViaProcesCronificat());
		assertEquals("No hi ha cap fitxer de quadrament.", darrerCorreu());

		long id = ComunicacionsTest.tramit(dades, "AL", "8", null).getGrptbrequeriments().getIdRequeriment();
		// Each line is "requirement id;state". The result adds the stored state and a verdict:
		// id;8;8;OK, id;3;8;DIFERENT, and 999999;1;;INEXISTENT for an unknown id.
		File fitxer = fitxer("q1.txt", id + ";8\n" + id + ";3\n999999;1");
		assertEquals(Arrays.asList("q1.txt"), bean.obtenirFitxersQuadrament());
		assertEquals(0, bean.realitzarQuadramentViaProcesCronificat());
		GrptbquadramentAuditoria q = auditoria("q1.txt");
		assertEquals("FIN", q.getEstat());
		String resultat = id + ";8;8;OK\n" + id + ";3;8;DIFERENT\n999999;1;;INEXISTENT\n";
		assertEquals(resultat, new String(GRPTestHelper.bo("documentum", DocumentumStub.class).llegir(q.getIdDocumentResultat())));
		assertTrue(darrerCorreu().endsWith(resultat.trim()));
		// A processed file is deleted from the FTP folder.
		assertTrue(!fitxer.exists());

		// The same file name again is discarded, no new audit row appears (same id as before) and
		// the mail says so.
		fitxer("q1.txt", "1;1");
		assertEquals(0, bean.realitzarQuadramentViaProcesCronificat());
		assertTrue(darrerCorreu().contains("descartat"));
		assertEquals(q.getIdQuadrament(), auditoria("q1.txt").getIdQuadrament());

		// Content that cannot be parsed makes the run return -1 and sets the audit to "ERR"; the
		// file is still deleted.
		fitxer = fitxer("q2.txt", "no és un quadrament");
		assertEquals(-1, bean.realitzarQuadramentViaProcesCronificat());
		assertEquals("ERR", auditoria("q2.txt").getEstat());
		assertTrue(!fitxer.exists());
	}

	@Test
	public void altaQuadramentAuditoriaAlaCua() throws Exception {
		GrptbquadramentAuditoria q = new GrptbquadramentAuditoria();
		q.setNomFitxer("manual.txt");
		bean.altaQuadramentAuditoria(q);
		// A separate template on the same connection factory with a 5-second receive timeout, so
		// the test does not wait forever if nothing was queued.
		JmsTemplate jms = new JmsTemplate(GRPTestHelper.bo("jmsTemplate", JmsTemplate.class).getConnectionFactory());
		jms.setReceiveTimeout(5000);
		// The message on "GRP.QUADRAMENT" carries the new audit's id, and the row stays in state
		// "ALT".
		assertEquals(auditoria("manual.txt").getIdQuadrament(), ((ObjectMessage) jms.receive("GRP.QUADRAMENT")).getObject());
		assertEquals("ALT", auditoria("manual.txt").getEstat());
	}

	/**
	 * Builds a requirement in state "4" with procedure DP, a document "doc-<step id>", a pending
	 * "P" signing request and a signature by UsuTemisGRP in unit 801 with the given sse request
	 * id.
	 */
	private Grptbsignatures signatura(String idPeticioSse) {
		GrptbtramitsRequeriments t = ComunicacionsTest.tramit(dades, "AL", "4", null);
		t.getGrptbrequeriments().setCodiProcediment("DP");
		dades.update(t.getGrptbrequeriments());
		GrptbdocumentsTramits doc = new GrptbdocumentsTramits();
		doc.setIdDocumentumPdf("doc-" + t.getIdTramitReq());
		dades.save(doc);
		GrptbsolicitudsSignatura sol = new GrptbsolicitudsSignatura();
		sol.setIdTramitReq(t.getIdTramitReq());
		sol.setIdDocumentTramit(doc.getIdDocumentTramit());
		sol.setEstatSolicitud("P");
		dades.save(sol);
		Grptbsignatures sig = new Grptbsignatures();
		sig.setGrptbsolicitudsSignatura(sol);
		sig.setUsuariSignant("UsuTemisGRP");
		sig.setIdUnitatCarrec(801);
		sig.setIdPeticioSse(idPeticioSse);
		dades.save(sig);
		return sig;
	}

	@Test
	public void migracioSSEIErrorDeSSE() throws Exception {
		// A signature with no sse request id is migrated: it gets an id ending in "-doc-<step
		// id>", the stub holds it as "PENDENT", the OK log lists it and the mail reports 1
		// migrated and 0 errors.
		Grptbsignatures sig = signatura(null);
		assertEquals(0, bean.realitzarTestMigracioSSE());
		String idPeticio = dades.get(Grptbsignatures.class, sig.getIdSignatura()).getIdPeticioSse();
		assertEquals("PENDENT", sse.estat(idPeticio));
		assertTrue(idPeticio.endsWith("-doc-" + sig.getGrptbsolicitudsSignatura().getIdTramitReq()));
		assertTrue(new String(Files.readAllBytes(new File(Constants.PATH_MIGRACIO_LOCAL + "MigracioOK_log.txt").toPath())).contains("idPeticioSSE: " + idPeticio));
		assertTrue(darrerCorreu().startsWith("Signatures migrades correctament: 1 signatures amb error: 0"));

		sig = signatura(null);
		// With the stub down the run still returns 0 and writes the failure to the KO log; finally
		// turns the stub back on even if the assertion fails.
		sse.setDisponible(false);
		try {
			assertEquals(0, bean.realitzarTestMigracioSSE());
		} finally {
			sse.setDisponible(true);
		}
		assertTrue(new String(Files.readAllBytes(new File(Constants.PATH_MIGRACIO_LOCAL + "MigracioKO_log.txt").toPath()))
				.contains("Error al migrar la signatura " + sig.getIdSignatura() + " en fer la petició d'alta a SSE"));
	}

	@Test
	public void enviarMail() throws Exception {
		bean.enviarMail("grp@localhost", "algu@localhost", "Prova", "Cos del correu");
		assertEquals("Cos del correu", darrerCorreu());
	}

	@Test
	public void validacioAutomaticaSumaCadaComprovacio() throws Exception {
		// The fixtures are a requirement with a sent step but state "1", a communication in state
		// "X", a state-"12" step with id 8101, an itineration row and a signature with an unknown
		// sse id; the expected total is 1+10+20+40+80 = 151.
		GrptbtramitsRequeriments enviat = ComunicacionsTest.tramit(dades, "AL", "8", null);
		Grptbrequeriments req = enviat.getGrptbrequeriments();
		req.setGrptbestatRequeriments(dades.get(GrptbestatRequeriments.class, "1"));
		dades.update(req);
		Grptbcomunicacions erronia = new Grptbcomunicacions();
		erronia.setEstatComunicacio("X");
		dades.save(erronia);
		ComunicacionsTest.tramit(dades, "AL", "12", 8101L);
		GrptbrequerimentsXItineracio itinerat = new GrptbrequerimentsXItineracio();
		itinerat.setGrptbrequeriments(req);
		dades.save(itinerat);
		signatura("SSE-desconeguda");
		try {
			assertEquals(1 + 10 + 20 + 40 + 80, bean.procesAutomaticValidacio());
		} finally {
			// The communication is set to "A" afterwards so later runs in the JVM no longer find
			// it in state "X".
			erronia.setEstatComunicacio("A");
			dades.update(erronia);
		}
	}
}
