package cat.gencat.justicia.grp.model.co;

import java.io.Serializable;

/**
 * Dades del correu que s'envia quan falla una petició de signatura a SSE.
 */
public class MailHelper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String to;

	public String getTo() { return to; }
	public void setTo(String to) { this.to = to; }
}
