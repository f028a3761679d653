/*
 * Starts a local GreenMail SMTP server and an FTP server on free loopback ports, publishes their
 * ports as system properties, and only then creates the bean through the embedded container. The
 * static initializer does all this, so it runs once per JVM. Every test class shares these
 * servers, the bean and the Spring context. Stub beans fetched through bo are therefore the same
 * objects the bean uses, and tests can switch their behaviour or read what they recorded.
 */
package cat.gencat.justicia.grp.ejb;

import cat.gencat.justicia.grp.bo.ParametresBO;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.access.ContextSingletonBeanFactoryLocator;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Arrenca una sola vegada per JVM el contenidor EJB (OpenEJB incrustat) i els servidors SMTP (GreenMail) i FTP de proves,
 * i dona als tests el bean, el context Spring i l'accés a les dades.
 */
public final class GRPTestHelper {

	/**
	 * Collects every mail the bean sends; tests compare message counts before and after a call and
	 * read the last body.
	 */
	public static final GreenMail SMTP;
	/** La carpeta FTP dels fitxers de quadrament. */
	public static final File FTP_CARPETA;
	/**
	 * One bean instance for the whole JVM, created after the servers so their properties are
	 * already set.
	 */
	private static final GRPComunicacionsEJBLocal BEAN;
	private static final BeanFactory CONTEXT;

	static {
		// The order matters: the SMTP and FTP ports must be known and exported before crearBean
		// starts the container and its context.
		try {
			SMTP = new GreenMail(new ServerSetup(portLliure(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
			SMTP.start();
			System.setProperty("mail.smtp.host", "127.0.0.1");
			System.setProperty("mail.smtp.port", String.valueOf(SMTP.getSmtp().getPort()));
			// The FTP user's home is a fresh temporary directory, and its "quadrament" subfolder
			// is where tests drop files to be processed.
			File home = Files.createTempDirectory("ftp").toFile();
			FTP_CARPETA = new File(home, "quadrament");
			FTP_CARPETA.mkdir();
			FtpServerFactory ftp = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress("127.0.0.1");
			listener.setPort(portLliure());
			ftp.addListener("default", listener.createListener());
			BaseUser usuari = new BaseUser();
			usuari.setName("grp");
			usuari.setPassword("grp");
			usuari.setHomeDirectory(home.getPath());
			// Write permission lets the FTP user create and delete files; the reconciliation test
			// expects processed files to be removed.
			usuari.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
			ftp.getUserManager().save(usuari);
			ftp.createServer().start();
			System.setProperty("ftp.port", String.valueOf(listener.getPort()));
			BEAN = IniciGRPComunicacions.crearBean();
			// ContextSingletonBeanFactoryLocator keeps one shared context per locator resource,
			// which is how tests reach the same stub instances the bean calls.
			CONTEXT = ContextSingletonBeanFactoryLocator.getInstance("classpath*:spring/negoci-beanRefContext.xml")
					.useBeanFactory("serviceLayer-context").getFactory();
		} catch (Exception e) {
			// A failure here makes the class unusable; later uses in the same JVM get
			// NoClassDefFoundError, so the first error is the one to read.
			throw new ExceptionInInitializerError(e);
		}
	}

	private GRPTestHelper() {
	}

	public static GRPComunicacionsEJBLocal bean() {
		return BEAN;
	}

	public static <T> T bo(String nom, Class<T> tipus) {
		return CONTEXT.getBean(nom, tipus);
	}

	public static HibernateTemplate dades() {
		// Each call wraps the shared SessionFactory in a new template; the template holds no data
		// of its own.
		return new HibernateTemplate(bo("sessionFactory", SessionFactory.class));
	}

	/** Encripta el valor com ho fa Temis (AES amb la clau del paràmetre CLAU_ENCRIPTACIO_TEMIS, en Base64). */
	public static String encriptar(String valor) throws Exception {
		// The UTF-8 bytes of the stored key are used directly as the AES key, so they must be 16,
		// 24 or 32 bytes long or init throws.
		String clau = bo("parametresBO", ParametresBO.class).obtenirDetall("CLAU_ENCRIPTACIO_TEMIS").getValorParam();
		// ECB with PKCS5 padding and Base64 output, matching what desencriptar expects in the
		// round-trip test.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(clau.getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(valor.getBytes(StandardCharsets.UTF_8)));
	}

	public static int portLliure() throws Exception {
		// Port 0 asks the operating system for any free port; the socket is closed in finally so
		// the port can be bound by the server that asked for it.
		ServerSocket s = new ServerSocket(0);
		try {
			return s.getLocalPort();
		} finally {
			s.close();
		}
	}
}
