package cat.gencat.justicia.grp.ejb;

import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Arrenca el contenidor EJB, crea el bean i executa el procés sense arguments que es dona per línia d'ordres, p.e.
 * {@code correspondenciesSIRAJGRP} o {@code realitzarEnviamentViaProcesCronificat}; n'escriu el retorn.
 */
public final class IniciGRPComunicacions {

	private IniciGRPComunicacions() {
	}

	/** Arrenca OpenEJB incrustat (si cal) i crea el bean a través del seu home local. */
	public static GRPComunicacionsEJBLocal crearBean() throws Exception {
		Properties p = new Properties();
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		return ((GRPComunicacionsEJBLocalHome) new InitialContext(p).lookup("GRPComunicacionsEJBLocalHome")).create();
	}

	public static void main(String[] args) throws Exception {
		Object retorn = GRPComunicacionsEJBLocal.class.getMethod(args[0]).invoke(crearBean());
		System.out.println(args[0] + ": " + (retorn instanceof Collection ? Arrays.deepToString(((Collection<?>) retorn).toArray()) : retorn));
		System.exit(0);
	}
}
