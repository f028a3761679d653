package cat.gencat.justicia.grp.stubs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for SSE, the signature service. It is not the real system: it numbers the signature petitions it receives and keeps
 * their state ("PENDENT") in memory. Made unavailable with {@code setDisponible(false)}, it refuses every call.
 */
public class SseStub {

	private final Map<String, String> peticions = new LinkedHashMap<String, String>();
	private boolean disponible = true;

	/** Dona d'alta la petició de signatura del document i en retorna l'identificador. */
	public synchronized String altaPeticio(String document) {
		comprovarDisponible();
		String id = "SSE-" + (peticions.size() + 1) + "-" + document;
		peticions.put(id, "PENDENT");
		return id;
	}

	/** L'estat de la petició, o null si SSE no la coneix. */
	public synchronized String estat(String idPeticio) {
		comprovarDisponible();
		return peticions.get(idPeticio);
	}

	private void comprovarDisponible() {
		if (!disponible) {
			throw new IllegalStateException("SSE no està disponible");
		}
	}

	public void setDisponible(boolean disponible) {
		this.disponible = disponible;
	}
}
