package cat.gencat.justicia.grp.ejb.helpers;

import cat.gencat.justicia.grp.model.co.HelperRetorn;
import cat.gencat.justicia.grp.model.co.ItineracioRequeriments;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRealitzarItineracioTemisRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpRebutjarItineracioTemisRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.GrpValidarCanviProcedimentTemisRetornDocument;
import cat.gencat.justicia.grp.model.xmlbeans.ItineracioTemis;

/**
 * Conversions entre els documents XML de les itineracions de Temis i els objectes de GRP.
 */
public class ItineracionsHelper {

	/** Valida les dades d'entrada del moviment de documents: retorna el codi d'error, o null si són correctes. */
	public static String validaDadesEntrada(GrpRealitzarItineracioTemisDocument inDoc, String codiAmbitJuris) {
		throw new UnsupportedOperationException();
	}

	public ItineracioRequeriments convertirXmlInToDto(ItineracioTemis itineracio) {
		throw new UnsupportedOperationException();
	}

	public GrpRealitzarItineracioTemisRetornDocument convertirDtoOutToXml(HelperRetorn hr) {
		throw new UnsupportedOperationException();
	}

	public GrpRebutjarItineracioTemisRetornDocument convertirDtoOutToXmlRebutjar(HelperRetorn hr) {
		throw new UnsupportedOperationException();
	}

	public GrpValidarCanviProcedimentTemisRetornDocument convertirDtoOutToXmlCanviProcediment(HelperRetorn hr) {
		throw new UnsupportedOperationException();
	}
}
