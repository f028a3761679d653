package cat.gencat.justicia.grp.util;

import java.io.File;

public final class Constants {

	public static final Integer ITINERACIO_AUTO_CODI_ERROR_DESCONEGUT = Integer.valueOf(-1);
	public static final Integer ITINERACIO_AUTO_CODI_ERROR_DADES = Integer.valueOf(-2);

	/** Carpeta local on s'escriuen els logs de la migració a SSE (acaba en separador). */
	public static final String PATH_MIGRACIO_LOCAL = System.getProperty("java.io.tmpdir") + File.separator;
	/** Ruta dels logs de la migració que s'indica al correu. */
	public static final String PATH_MIGRACIO = PATH_MIGRACIO_LOCAL;

	public static final String AVIS_COM_URGENT_FROM = "grp@justicia.gencat.cat";

	private Constants() {
	}
}
