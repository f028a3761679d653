package cat.gencat.justicia.grp.model.co;

import java.io.Serializable;

/**
 * Resultat d'una operació: codi de control, descripció de l'error i si cal avisar per correu.
 */
public class HelperRetorn implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer codiControl;
	private String descError;
	private boolean indEnviarMail = true;

	public Integer getCodiControl() { return codiControl; }
	public void setCodiControl(Integer codiControl) { this.codiControl = codiControl; }
	public String getDescError() { return descError; }
	public void setDescError(String descError) { this.descError = descError; }
	public boolean isIndEnviarMail() { return indEnviarMail; }
	public void setIndEnviarMail(boolean indEnviarMail) { this.indEnviarMail = indEnviarMail; }
}
