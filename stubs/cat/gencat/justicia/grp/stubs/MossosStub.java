package cat.gencat.justicia.grp.stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Mossos d'Esquadra police system that receives GRP's requirements. It is not the real system: it keeps the
 * messages it receives in memory and numbers them. Made unavailable with {@code setDisponible(false)}, it refuses every message.
 */
public class MossosStub {

	private final List<String> missatges = new ArrayList<String>();
	private boolean disponible = true;

	/** Rep el missatge d'un tràmit i en retorna el número de recepció. */
	public synchronized String enviar(String missatge) {
		if (!disponible) {
			throw new IllegalStateException("El sistema de Mossos no està disponible");
		}
		missatges.add(missatge);
		return String.valueOf(missatges.size());
	}

	public synchronized List<String> getMissatges() {
		return new ArrayList<String>(missatges);
	}

	public void setDisponible(boolean disponible) {
		this.disponible = disponible;
	}
}
