package cat.gencat.justicia.grp.stubs;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for Documentum, the document store of the courts. It is not the real system: it keeps each document's bytes and
 * folder in memory under the id it gives. Made unavailable with {@code setDisponible(false)}, it refuses every call.
 */
public class DocumentumStub {

	private final Map<String, byte[]> documents = new HashMap<String, byte[]>();
	private final Map<String, String> carpetes = new HashMap<String, String>();
	private boolean disponible = true;

	/** Desa el document a la carpeta i en retorna l'identificador. */
	public synchronized String guardar(String carpeta, byte[] contingut) {
		comprovarDisponible();
		String id = "doc-" + (documents.size() + 1);
		documents.put(id, contingut);
		carpetes.put(id, carpeta);
		return id;
	}

	/** El contingut del document, o null si no existeix. */
	public synchronized byte[] llegir(String id) {
		comprovarDisponible();
		return documents.get(id);
	}

	/** Mou el document a una altra carpeta. */
	public synchronized void moure(String id, String carpeta) {
		comprovarDisponible();
		carpetes.put(id, carpeta);
	}

	public synchronized String carpeta(String id) {
		return carpetes.get(id);
	}

	private void comprovarDisponible() {
		if (!disponible) {
			throw new IllegalStateException("Documentum no està disponible");
		}
	}

	public void setDisponible(boolean disponible) {
		this.disponible = disponible;
	}
}
