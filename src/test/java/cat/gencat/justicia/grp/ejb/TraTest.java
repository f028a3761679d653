/*
 * Tests the bean's operations for requirements sent by the tramitador (TRA). Each request is
 * parsed from an XML string built by xml and req. alta creates a requirement and returns its id,
 * which the other tests validate, modify, remind, cease, query or annul. After each step they
 * check the last tràmit's type and state. Failures come back as a RetornTra with control code -1
 * and a numbered error, read through error.
 */
package cat.gencat.justicia.grp.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAltaRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpAnulacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpCessamentRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpConsultaRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpModificacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRecordatoriRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidacioRequerimentTraDocument;
import cat.gencat.justicia.grp.model.xmlbeans.RetornTra;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Requeriments que arriben del tramitador (TRA).
 */
public class TraTest {

	private final GRPComunicacionsEJBLocal bean = GRPTestHelper.bean();
	private final HibernateTemplate dades = GRPTestHelper.dades();

	/**
	 * Wraps the body in a root element in the xmlbeans namespace, so Factory.parse accepts it as
	 * that document type.
	 */
	private static String xml(String element, String cos) {
		return "<" + element + " xmlns='http://justicia.gencat.cat/grp/model/xmlbeans'>" + cos + "</" + element + ">";
	}

	private static String req(long id) {
		// For example, req(-4) gives <IdRequeriment>-4</IdRequeriment>.
		return "<IdRequeriment>" + id + "</IdRequeriment>";
	}

	/** CodiControl, CodiError i DescError de la resposta. */
	private static String[] error(RetornTra r) {
		// Only for failing replies, where the Error element is present.
		return new String[] {r.getCodiControl().toString(), r.getError().getCodiError().toString(), r.getError().getDescError()};
	}

	/**
	 * Creates the requirement most tests start from: unit 801, procedure DP number 12, user tra1
	 * and a caducitat date. It asserts control code 1 before returning the new id.
	 */
	private long alta() throws Exception {
		RetornTra r = bean.altaRequerimentTra(GrpAltaRequerimentTraDocument.Factory.parse(xml("GrpAltaRequerimentTra",
				"<IdUnitat>801</IdUnitat><CodiProcediment>DP</CodiProcediment><NumProcediment>12</NumProcediment><AnyProcediment>2026</AnyProcediment>"
				+ "<CodiUsuari>tra1</CodiUsuari><DataCaducitat>2027-01-31</DataCaducitat>"))).getGrpAltaRequerimentTraRetorn();
		assertEquals(1, r.getCodiControl().intValue());
		return r.getIdRequeriment().longValue();
	}

	private String[] ultimTramit(long idReq) {
		// Returns {type code, state id} of the last tràmit, for compact array asserts.
		GrptbtramitsRequeriments t = bean.obtenirUltimTramit(idReq);
		return new String[] {t.getGrptbtipusTramitsReq().getCodiTipusTramitReq(), t.getGrptbestatsTramits().getIdEstatTramit()};
	}

	@Test
	public void altaIValidacio() throws Exception {
		long id = alta();
		Grptbrequeriments req = dades.get(Grptbrequeriments.class, id);
		assertArrayEquals(new Object[] {801, "DP", 12, (short) 2026, "1"}, new Object[] {req.getIdUnitat(), req.getCodiProcediment(),
				req.getNumProcediment(), req.getAnyProcediment(), req.getGrptbestatRequeriments().getIdEstatRequeriment()});
		// A new requirement starts in state "1" with an "AL" tràmit in state "1", and history
		// records action PRALTTRA by user tra1.
		assertArrayEquals(new String[] {"AL", "1"}, ultimTramit(id));
		assertEquals(1, dades.find("from GrptbhistoricRequeriments h where h.idRequeriment = ? and h.codiAccio = ? and h.codiUsuari = ?", id, "PRALTTRA", "tra1").size());

		GrpValidacioRequerimentTraDocument validacio = GrpValidacioRequerimentTraDocument.Factory.parse(xml("GrpValidacioRequerimentTra", req(id)));
		// Validation returns the same id and moves the "AL" tràmit to state "4".
		assertEquals(id, bean.realitzarValidacioRequerimentTra(validacio).getGrpValidacioRequerimentTraRetorn().getIdRequeriment().longValue());
		assertArrayEquals(new String[] {"AL", "4"}, ultimTramit(id));
		// Repeating the validation fails with error 3, because the tràmit is no longer pending.
		assertArrayEquals(new String[] {"-1", "3", "Només es pot validar un tràmit pendent"},
				error(bean.realitzarValidacioRequerimentTra(validacio).getGrpValidacioRequerimentTraRetorn()));
	}

	@Test
	public void altaSenseDadesObligatories() throws Exception {
		// With only IdUnitat given, the reply's error code is expected to be "2".
		RetornTra r = bean.altaRequerimentTra(GrpAltaRequerimentTraDocument.Factory.parse(xml("GrpAltaRequerimentTra", "<IdUnitat>801</IdUnitat>")))
				.getGrpAltaRequerimentTraRetorn();
		assertEquals("2", error(r)[1]);
	}

	@Test
	public void modificacioRecordatoriCessamentIConsulta() throws Exception {
		long id = alta();
		// Only the fields to change are sent. NumProcediment goes from 12 to 13, and a new "MO"
		// tràmit in state "1" becomes the last.
		bean.modificacioRequerimentTra(GrpModificacioRequerimentTraDocument.Factory.parse(xml("GrpModificacioRequerimentTra", req(id) + "<NumProcediment>13</NumProcediment>")));
		assertEquals(Integer.valueOf(13), dades.get(Grptbrequeriments.class, id).getNumProcediment());
		assertArrayEquals(new String[] {"MO", "1"}, ultimTramit(id));

		// A reminder adds an "RC" tràmit in state "1".
		bean.realitzarRecordatoriRequerimentTra(GrpRecordatoriRequerimentTraDocument.Factory.parse(xml("GrpRecordatoriRequerimentTra", req(id))));
		assertArrayEquals(new String[] {"RC", "1"}, ultimTramit(id));
		RetornTra r = bean.realitzarCessamentRequerimentTra(GrpCessamentRequerimentTraDocument.Factory.parse(xml("GrpCessamentRequerimentTra", req(id))))
				.getGrpCessamentRequerimentTraRetorn();
		assertEquals(1, r.getCodiControl().intValue());
		// After cessation, exactly one tràmit of the requirement still has indUltimTramit "S".
		assertEquals(1, dades.find("from GrptbtramitsRequeriments t where t.grptbrequeriments.idRequeriment = ? and t.indUltimTramit = ?", id, "S").size());

		// The query reports the requirement still in state "1" ("Pendent"), the modified number
		// 13, and a last tràmit "CE" in state "1".
		r = bean.consultaRequerimentTra(GrpConsultaRequerimentTraDocument.Factory.parse(xml("GrpConsultaRequerimentTra", req(id)))).getGrpConsultaRequerimentTraRetorn();
		assertArrayEquals(new Object[] {"1", "Pendent", 801, "DP", 13, (short) 2026, "CE", "1"}, new Object[] {r.getIdEstatRequeriment(), r.getDescEstatRequeriment(),
				r.getIdUnitat(), r.getCodiProcediment(), r.getNumProcediment(), r.getAnyProcediment(), r.getIdTipusTramitReq(), r.getIdEstatTramit()});
	}

	@Test
	public void anulacioIAccioRebutjadaPerLEstat() throws Exception {
		long id = alta();
		// Annulment adds no tràmit: the requirement and its "AL" tràmit both go to state "2".
		bean.anulacioRequerimentTra(GrpAnulacioRequerimentTraDocument.Factory.parse(xml("GrpAnulacioRequerimentTra", req(id))));
		assertEquals("2", dades.get(Grptbrequeriments.class, id).getGrptbestatRequeriments().getIdEstatRequeriment());
		assertArrayEquals(new String[] {"AL", "2"}, ultimTramit(id));

		// A later reminder is refused with error 3, because the last tràmit's state no longer
		// allows it.
		RetornTra r = bean.realitzarRecordatoriRequerimentTra(GrpRecordatoriRequerimentTraDocument.Factory.parse(xml("GrpRecordatoriRequerimentTra", req(id))))
				.getGrpRecordatoriRequerimentTraRetorn();
		assertArrayEquals(new String[] {"-1", "3", "L'estat del darrer tràmit no permet l'acció"}, error(r));
	}

	@Test
	public void requerimentInexistent() throws Exception {
		// Id -4 gives error code 1 here, whereas the Mossos services report -2 for a missing
		// requirement; the id is appended to the description.
		RetornTra r = bean.consultaRequerimentTra(GrpConsultaRequerimentTraDocument.Factory.parse(xml("GrpConsultaRequerimentTra", req(-4)))).getGrpConsultaRequerimentTraRetorn();
		assertArrayEquals(new String[] {"-1", "1", "No existeix el requeriment -4"}, error(r));
	}
}
