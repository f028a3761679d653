/*
 * Exercises the bean's query and utility operations inside the shared embedded container: listing
 * and updating SIRAJ correspondences, finding a requirement's last step, reading procedure details
 * per language, and decrypting values. Each test writes its fixture rows directly through a
 * HibernateTemplate on the same session factory the bean uses. It then calls the bean and checks
 * either the return value or the rows read back. The database lives for the whole JVM and these
 * tests delete nothing, so each fixture uses its own identifiers.
 */
package cat.gencat.justicia.grp.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbcorrespondenciesSiraj;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Consultes i utilitats del bean: correspondències SIRAJ, últim tràmit, procediment i desencriptació.
 */
public class ConsultesTest {

	/**
	 * Reading these fields triggers GRPTestHelper's one-time startup of the container and the test
	 * servers when this is the first test class loaded.
	 */
	private final GRPComunicacionsEJBLocal bean = GRPTestHelper.bean();
	private final HibernateTemplate dades = GRPTestHelper.dades();

	/**
	 * The identifier is the row's primary key, as the get by "SIRAJ-A1" further down shows, so
	 * each test must pass an identifier no other test uses.
	 */
	private void correspondencia(String id, long idRequeriment) {
		GrptbcorrespondenciesSiraj c = new GrptbcorrespondenciesSiraj();
		c.setIdentificadorSiraj(id);
		c.setIdRequeriment(idRequeriment);
		c.setEstat("P");
		dades.save(c);
	}

	@Test
	public void correspondenciesSIRAJGRPRetornaLesFiles() {
		correspondencia("SIRAJ-L1", 11L);
		List<?> files = bean.correspondenciesSIRAJGRP();
		// The listing can also hold rows left by other tests, so the loop only requires that one
		// row matches.
		boolean trobada = false;
		for (Object fila : files) {
			// Arrays.equals compares element by element with equals, so the id must come back as
			// the Long 11L, not an Integer, and the fourth column must be null for this fresh row.
			trobada |= java.util.Arrays.equals(new Object[] {"SIRAJ-L1", 11L, "P", null}, (Object[]) fila);
		}
		assertTrue(trobada);
	}

	@Test
	public void actualitzarEstatCorrespondenciaSIRAJ() {
		correspondencia("SIRAJ-A1", 12L);
		String resultat = bean.actualitzarEstatCorrespendeciaSIRAJ("SIRAJ-A1", "T", "tractada");
		assertEquals("Correspondència SIRAJ SIRAJ-A1 actualitzada", resultat);
		GrptbcorrespondenciesSiraj c = dades.get(GrptbcorrespondenciesSiraj.class, "SIRAJ-A1");
		assertArrayEquals(new String[] {"T", "tractada"}, new String[] {c.getEstat(), c.getObservacio()});

		// An unknown identifier yields a message rather than an exception, and the next line
		// checks that no row was created for it.
		assertEquals("No existeix la correspondència SIRAJ SIRAJ-NO", bean.actualitzarEstatCorrespendeciaSIRAJ("SIRAJ-NO", "T", "x"));
		assertEquals(null, dades.get(GrptbcorrespondenciesSiraj.class, "SIRAJ-NO"));
	}

	@Test
	public void obtenirUltimTramitDelRequeriment() {
		// Each tramit call makes its own requirement; the earlier step is then moved onto the
		// later step's requirement and flagged "N", leaving two steps of which only the "RC" one
		// is flagged as last.
		GrptbtramitsRequeriments anterior = ComunicacionsTest.tramit(dades, "AL", "8", null);
		GrptbtramitsRequeriments ultim = ComunicacionsTest.tramit(dades, "RC", "1", null);
		anterior.setGrptbrequeriments(ultim.getGrptbrequeriments());
		anterior.setIndUltimTramit("N");
		dades.update(anterior);

		GrptbtramitsRequeriments trobat = bean.obtenirUltimTramit(ultim.getGrptbrequeriments().getIdRequeriment());
		assertEquals(ultim.getIdTramitReq(), trobat.getIdTramitReq());
		assertEquals("RC", trobat.getGrptbtipusTramitsReq().getCodiTipusTramitReq());
	}

	@Test
	public void obtenirDetallProcedimentPerIdioma() {
		assertEquals("Diligències prèvies", bean.obtenirDetallProcediment("DP", "CAT").getDescProcediment());
		assertEquals("Diligencias previas", bean.obtenirDetallProcediment("DP", "ESP").getDescProcediment());
		// An unknown procedure code gives null, not an exception.
		assertEquals(null, bean.obtenirDetallProcediment("XX", "CAT"));
	}

	@Test
	public void desencriptarAmbLaClauDelParametre() throws Exception {
		// Round trip: the helper encrypts with the key stored in the parameter table, and the bean
		// must decrypt it back to the same text.
		assertEquals("valor de Temis", bean.desencriptar(GRPTestHelper.encriptar("valor de Temis")));
	}

	@Test
	public void desencriptarUnValorQueNoEsPotDesencriptar() {
		// The first value is not valid Base64; the second is Base64 of 11 plain bytes, which is
		// not a whole number of 16-byte AES blocks. fail runs only if desencriptar returns
		// normally; both cases must raise the "grp.temis.error.desencriptacio" key.
		for (String valor : new String[] {"no és base64!", Base64.getEncoder().encodeToString("sense xifrar".getBytes(StandardCharsets.UTF_8))}) {
			try {
				bean.desencriptar(valor);
				fail(valor);
			} catch (JusticiaBusinessException e) {
				assertEquals("grp.temis.error.desencriptacio", e.getKey());
			}
		}
	}
}
