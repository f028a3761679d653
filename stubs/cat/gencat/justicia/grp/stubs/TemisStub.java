package cat.gencat.justicia.grp.stubs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for Temis, the courts' case management system. It is not the real system: it keeps in memory the requirements
 * (by their Temis id) that GRP has told it to cease or to annul, and the itinerations GRP asks it to redo. Made unavailable with {@code setDisponible(false)}, it refuses every call.
 */
public class TemisStub {

	private final Set<Long> cessats = new HashSet<Long>();
	private final Set<Long> anulats = new HashSet<Long>();
	private final List<String> itineracions = new ArrayList<String>();
	private boolean disponible = true;

	public synchronized void cessarRequeriment(Long idRequerimentTemis) {
		comprovarDisponible();
		cessats.add(idRequerimentTemis);
	}

	public synchronized void anularRequeriment(Long idRequerimentTemis) {
		comprovarDisponible();
		anulats.add(idRequerimentTemis);
	}

	public synchronized boolean isAnulat(Long idRequerimentTemis) {
		return anulats.contains(idRequerimentTemis);
	}

	/** Demana a Temis que torni a itinerar el requeriment cap a l'òrgan i el procediment donats. */
	public synchronized void itinerarRequeriment(Long idRequerimentTemis, Long codiOrgan, String codiProcediment) {
		comprovarDisponible();
		itineracions.add(idRequerimentTemis + ":" + codiOrgan + ":" + codiProcediment);
	}

	public synchronized List<String> getItineracions() {
		return new ArrayList<String>(itineracions);
	}

	public synchronized boolean isCessat(Long idRequerimentTemis) {
		return cessats.contains(idRequerimentTemis);
	}

	private void comprovarDisponible() {
		if (!disponible) {
			throw new IllegalStateException("Temis no està disponible");
		}
	}

	public void setDisponible(boolean disponible) {
		this.disponible = disponible;
	}
}
