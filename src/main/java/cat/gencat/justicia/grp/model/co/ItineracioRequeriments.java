/*
 * Mutable, serializable carrier for one Temis itinerary of a requirement.
 * ItineracionsHelper.convertirXmlInToDto fills the new requirement data, the old Temis id, the
 * procedure-change flag and the three user fields. That conversion leaves the other requirement
 * and step references, the deleted itinerary, the old unit, the request id and the language code
 * at their defaults.
 */
package cat.gencat.justicia.grp.model.co;

import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbrequerimentsXItineracio;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import java.io.Serializable;

/**
 * Dades d'una itineració de requeriment rebudes de Temis i les que s'hi afegeixen en processar-la.
 */
public class ItineracioRequeriments implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unsaved requirement built from the incoming document, with the Temis organ code in idUnitat.
	 */
	private Grptbrequeriments grptbrequeriments;
	/**
	 * Kept apart from grptbrequeriments: the conversion sets neither this field nor
	 * requerimentGRP.
	 */
	private Grptbrequeriments requerimentOrigen;
	private Grptbrequeriments requerimentGRP;
	private GrptbtramitsRequeriments tramitsRequeriments;
	private GrptbrequerimentsXItineracio itineracioEsborrada;
	/**
	 * Primitive, so it is false until set.
	 */
	private boolean indOficiItineracioEsborrada;
	/**
	 * Boxed, so null stands for no value.
	 */
	private Long idRequerimentTemisAntic;
	private String idUnitatAntic;
	/**
	 * Null means the document carried no canviProcediment element, as opposed to false.
	 */
	private Boolean canviProcediment;
	private Long idPeticioItineracio;
	private String codiUsuari;
	/**
	 * Copied as plain text from the document's usuari element; the field is not transient, so it
	 * is written out whenever the object is serialized.
	 */
	private String password;
	private String codiUsuariTemis;
	private String codiIdioma;

	public Grptbrequeriments getGrptbrequeriments() { return grptbrequeriments; }
	public void setGrptbrequeriments(Grptbrequeriments grptbrequeriments) { this.grptbrequeriments = grptbrequeriments; }
	public Grptbrequeriments getRequerimentOrigen() { return requerimentOrigen; }
	public void setRequerimentOrigen(Grptbrequeriments requerimentOrigen) { this.requerimentOrigen = requerimentOrigen; }
	public Grptbrequeriments getRequerimentGRP() { return requerimentGRP; }
	public void setRequerimentGRP(Grptbrequeriments requerimentGRP) { this.requerimentGRP = requerimentGRP; }
	public GrptbtramitsRequeriments getTramitsRequeriments() { return tramitsRequeriments; }
	public void setTramitsRequeriments(GrptbtramitsRequeriments tramitsRequeriments) { this.tramitsRequeriments = tramitsRequeriments; }
	public GrptbrequerimentsXItineracio getItineracioEsborrada() { return itineracioEsborrada; }
	public void setItineracioEsborrada(GrptbrequerimentsXItineracio itineracioEsborrada) { this.itineracioEsborrada = itineracioEsborrada; }
	public void setIndOficiItineracioEsborrada(boolean indOficiItineracioEsborrada) { this.indOficiItineracioEsborrada = indOficiItineracioEsborrada; }
	public Long getIdRequerimentTemisAntic() { return idRequerimentTemisAntic; }
	public void setIdRequerimentTemisAntic(Long idRequerimentTemisAntic) { this.idRequerimentTemisAntic = idRequerimentTemisAntic; }
	public String getIdUnitatAntic() { return idUnitatAntic; }
	public void setIdUnitatAntic(String idUnitatAntic) { this.idUnitatAntic = idUnitatAntic; }
	public Boolean getCanviProcediment() { return canviProcediment; }
	public void setCanviProcediment(Boolean canviProcediment) { this.canviProcediment = canviProcediment; }
	public Long getIdPeticioItineracio() { return idPeticioItineracio; }
	public void setIdPeticioItineracio(Long idPeticioItineracio) { this.idPeticioItineracio = idPeticioItineracio; }
	public String getCodiUsuari() { return codiUsuari; }
	public void setCodiUsuari(String codiUsuari) { this.codiUsuari = codiUsuari; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getCodiUsuariTemis() { return codiUsuariTemis; }
	public void setCodiUsuariTemis(String codiUsuariTemis) { this.codiUsuariTemis = codiUsuariTemis; }
	public String getCodiIdioma() { return codiIdioma; }
	public void setCodiIdioma(String codiIdioma) { this.codiIdioma = codiIdioma; }
}
