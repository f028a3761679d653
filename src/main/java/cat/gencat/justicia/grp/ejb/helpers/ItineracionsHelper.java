/*
 * Converts between Temis itinerary XMLBeans documents and GRP objects, holding no state.
 * validaDadesEntrada checks the input document. convertirXmlInToDto copies the incoming
 * requirement and user data into an ItineracioRequeriments. The three convertirDtoOut methods each
 * create an empty response document, add its root element and fill it from a HelperRetorn through
 * omplir.
 */
package cat.gencat.justicia.grp.ejb.helpers;

import cat.gencat.justicia.grp.model.co.HelperRetorn;
import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRebutjarItineracioTemisRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidarCanviProcedimentTemisRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.ItineracioTemis;
import cat.gencat.justicia.grp.model.xmlbeans.Retorn;

import java.math.BigInteger;

/**
 * Conversions entre els documents XML de les itineracions de Temis i els objectes de GRP.
 */
public class ItineracionsHelper {

	/** Valida les dades d'entrada del moviment de documents: retorna el codi d'error, o null si són correctes. */
	public static String validaDadesEntrada(GrpRealitzarItineracioTemisDocument inDoc, String codiAmbitJuris) {
		// Null means valid: a non-null document that passes its XMLBeans schema validate(), plus a
		// non-empty scope code. Any failure, such as an empty codiAmbitJuris, gives "-1".
		return inDoc != null && inDoc.validate() && codiAmbitJuris != null && codiAmbitJuris.length() > 0 ? null : "-1";
	}

	/** El requeriment porta les dades noves de Temis, amb el codi d'òrgan de Temis com a unitat. */
	public ItineracioRequeriments convertirXmlInToDto(ItineracioTemis itineracio) {
		ItineracioTemis.Requeriment dades = itineracio.getRequeriment();
		// A new, unsaved requirement; the Temis organ code goes into idUnitat.
		Grptbrequeriments req = new Grptbrequeriments();
		req.setIdRequerimentTemis(dades.getIdRequerimentTemis());
		req.setIdUnitat(dades.getCodiOrgan());
		req.setCodiProcediment(dades.getCodiProcediment());
		req.setNumProcediment(dades.getNumProcediment());
		req.setAnyProcediment(dades.getAnyProcediment());
		req.setSeccio(dades.getSeccio());
		req.setCodiTipusUnitatFun(dades.getCodiTipusUnitatFun());
		ItineracioRequeriments retorn = new ItineracioRequeriments();
		retorn.setGrptbrequeriments(req);
		retorn.setIdRequerimentTemisAntic(dades.getIdRequerimentTemisAntic());
		// Null when the element is absent, so "not sent" stays distinct from false.
		retorn.setCanviProcediment(dades.isSetCanviProcediment() ? Boolean.valueOf(dades.getCanviProcediment()) : null);
		// Needs the usuari element: XMLBeans returns null for an absent one, and this call then
		// throws NullPointerException.
		retorn.setCodiUsuari(itineracio.getUsuari().getCodiUsuari());
		retorn.setPassword(itineracio.getUsuari().getPassword());
		retorn.setCodiUsuariTemis(itineracio.getUsuari().getCodiUsuariTemis());
		return retorn;
	}

	public GrpRealitzarItineracioTemisRetornDocument convertirDtoOutToXml(HelperRetorn hr) {
		GrpRealitzarItineracioTemisRetornDocument retorn = GrpRealitzarItineracioTemisRetornDocument.Factory.newInstance();
		omplir(retorn.addNewGrpRealitzarItineracioTemisRetorn(), hr);
		return retorn;
	}

	public GrpRebutjarItineracioTemisRetornDocument convertirDtoOutToXmlRebutjar(HelperRetorn hr) {
		GrpRebutjarItineracioTemisRetornDocument retorn = GrpRebutjarItineracioTemisRetornDocument.Factory.newInstance();
		omplir(retorn.addNewGrpRebutjarItineracioTemisRetorn(), hr);
		return retorn;
	}

	public GrpValidarCanviProcedimentTemisRetornDocument convertirDtoOutToXmlCanviProcediment(HelperRetorn hr) {
		GrpValidarCanviProcedimentTemisRetornDocument retorn = GrpValidarCanviProcedimentTemisRetornDocument.Factory.newInstance();
		omplir(retorn.addNewGrpValidarCanviProcedimentTemisRetorn(), hr);
		return retorn;
	}

	private static void omplir(Retorn retorn, HelperRetorn hr) {
		// codiControl is unboxed for BigInteger.valueOf, so a null code throws
		// NullPointerException; a code of 0 becomes BigInteger 0.
		retorn.setCodiControl(BigInteger.valueOf(hr.getCodiControl()));
		// descError is optional: when it is null the element is left unset instead of written
		// empty.
		if (hr.getDescError() != null) {
			retorn.setDescError(hr.getDescError());
		}
	}
}
