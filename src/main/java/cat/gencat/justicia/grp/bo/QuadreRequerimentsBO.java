/*
 * Reconciles GRP requirement states against files left in an FTP folder and records each run in an
 * audit entity. Every FTP access goes through ambFtp, which opens a new connection, runs one
 * action and disconnects even after an error. The audit entity carries state between calls: the
 * chosen file name, its bytes, the per-line result and the stored document ids. Callers must load
 * the content before storing or validating it, and must validate before storing the result. A file
 * with an audit row in FIN or ERR counts as processed: it is discarded when picked and later
 * deleted from the folder.
 */
package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.GrptbquadramentAuditoria;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.stubs.DocumentumStub;
import cat.gencat.justicia.grp.util.Constants;
import cat.gencat.justicia.mail.EJCATSimpleMail;

import es.tsystems.common.model.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Quadrament dels requeriments amb els fitxers que Mossos deixa a la carpeta FTP: cada línia "idRequeriment;idEstatRequeriment".
 * Auditoria a GRPTBQUADRAMENT_AUDITORIA (estats ALT, VAL, FIN, ERR); el fitxer i el resultat es desen al gestor documental.
 */
public class QuadreRequerimentsBO extends HibernateDaoSupport {

	@Autowired
	private DocumentumStub documentum;
	@Autowired
	private ParametresBO parametresBO;
	@Value("${ftp.host}")
	private String ftpHost;
	@Value("${ftp.port}")
	private int ftpPort;
	@Value("${ftp.usuari}")
	private String ftpUsuari;
	@Value("${ftp.password}")
	private String ftpPassword;
	@Value("${ftp.carpeta}")
	private String ftpCarpeta;

	/** Una acció dins la carpeta FTP del quadrament. */
	private interface AccioFtp<T> {
		T fer(FTPClient ftp) throws IOException;
	}

	/** Fa l'acció connectat a la carpeta FTP i es desconnecta; qualsevol error d'FTP és un error de negoci. */
	private <T> T ambFtp(AccioFtp<T> accio) throws JusticiaBusinessException {
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(this.ftpHost, this.ftpPort);
			// The check short-circuits, so the working directory is only changed after a
			// successful login. The reply string is the server's answer to whichever command
			// failed.
			if (!ftp.login(this.ftpUsuari, this.ftpPassword) || !ftp.changeWorkingDirectory(this.ftpCarpeta)) {
				throw new IOException("No s'ha pogut accedir a la carpeta FTP: " + ftp.getReplyString());
			}
			// Passive mode and binary type are set after login and before the action runs, so
			// every action transfers bytes unchanged.
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			return accio.fer(ftp);
		} catch (IOException e) {
			// Any IOException from connecting, from login or from the action itself surfaces as a
			// single business exception.
			throw new JusticiaBusinessException(e, "error.quadreRequeriments.ftp", "4", "Error accedint a la carpeta FTP del quadrament", null);
		} finally {
			try {
				// Disconnect runs on success and on failure alike. Its own IOException is only
				// logged, so it never hides the action's result or its error.
				ftp.disconnect();
			} catch (IOException e) {
				LogUtil.error(this, e);
			}
		}
	}

	/** Els noms dels fitxers que esperen a la carpeta FTP, per ordre. */
	public List<String> obtenirFitxersQuadrament() throws JusticiaBusinessException {
		return ambFtp(ftp -> {
			List<String> noms = new ArrayList<String>(Arrays.asList(ftp.listNames()));
			// Sorting by name makes the first element the alphabetically lowest name, which
			// obtenirFitxerQuadramentFTP picks as the next file.
			Collections.sort(noms);
			return noms;
		});
	}

	private boolean processat(String nomFitxer) {
		// Only FIN and ERR rows count as processed, so a file whose run stopped at ALT or VAL is
		// picked again.
		return !getHibernateTemplate().find("from GrptbquadramentAuditoria q where q.nomFitxer = ? and q.estat in (?, ?)", nomFitxer, "FIN", "ERR").isEmpty();
	}

	/** El primer fitxer de la carpeta (sense nom si no n'hi ha cap), descartat si ja s'havia processat. */
	public GrptbquadramentAuditoria obtenirFitxerQuadramentFTP() throws JusticiaBusinessException {
		GrptbquadramentAuditoria quadrament = new GrptbquadramentAuditoria();
		List<String> noms = obtenirFitxersQuadrament();
		// With an empty folder the name stays null, and crearEnviamentMail reports that case as
		// "no file".
		if (!noms.isEmpty()) {
			quadrament.setNomFitxer(noms.get(0));
			quadrament.setDescartat(processat(noms.get(0)));
		}
		return quadrament;
	}

	public void altaQuadramentAuditoria(GrptbquadramentAuditoria quadrament) {
		quadrament.setEstat("ALT");
		quadrament.setDataAlta(new Date());
		getHibernateTemplate().saveOrUpdate(quadrament);
	}

	public void modificarQuadramentAuditoria(GrptbquadramentAuditoria quadrament, String estat) {
		quadrament.setEstat(estat);
		getHibernateTemplate().update(quadrament);
	}

	public void obtenirFitxerQuadrament(GrptbquadramentAuditoria quadrament) throws JusticiaBusinessException {
		// The whole file is held in memory as bytes. When retrieveFile returns false, the
		// IOException becomes the business exception from ambFtp.
		quadrament.setContingut(ambFtp(ftp -> {
			ByteArrayOutputStream contingut = new ByteArrayOutputStream();
			if (!ftp.retrieveFile(quadrament.getNomFitxer(), contingut)) {
				throw new IOException("No s'ha pogut obtenir el fitxer " + quadrament.getNomFitxer());
			}
			return contingut.toByteArray();
		}));
	}

	public void docPujadaDocumentQuadre(GrptbquadramentAuditoria quadrament) {
		// The stored content must already be loaded. The id returned by guardar is kept, and
		// update requires the audit row to be saved already, for example by
		// altaQuadramentAuditoria.
		quadrament.setIdDocumentFitxer(this.documentum.guardar("quadrament", quadrament.getContingut()));
		getHibernateTemplate().update(quadrament);
	}

	/** Valida cada línia del fitxer i la compara amb l'estat del requeriment a GRP: OK, DIFERENT o INEXISTENT. */
	public void validarICarregarQuadrament(GrptbquadramentAuditoria quadrament) throws JusticiaBusinessException {
		StringBuilder resultat = new StringBuilder();
		// Content is decoded as UTF-8 and split on LF or CRLF. String.split drops trailing empty
		// lines, but an empty file yields one empty line, which fails the format check.
		for (String linia : new String(quadrament.getContingut(), StandardCharsets.UTF_8).split("\r?\n")) {
			String[] camps = linia.split(";");
			// Each line must have exactly two fields, the first made only of digits. The first bad
			// line throws, and the result set so far is left unset.
			if (camps.length != 2 || !camps[0].matches("\\d+")) {
				throw new JusticiaBusinessException(null, "error.quadreRequeriments.format", "4", "Línia incorrecta al fitxer de quadrament: " + linia, null);
			}
			Grptbrequeriments req = getHibernateTemplate().get(Grptbrequeriments.class, Long.valueOf(camps[0]));
			// A missing requirement gets an empty GRP state, so that line can only be INEXISTENT.
			String estatGRP = req == null ? "" : req.getGrptbestatRequeriments().getIdEstatRequeriment();
			// For example, "123;5" with GRP state "5" gives "123;5;5;OK", with state "4" gives
			// "123;5;4;DIFERENT", and with no requirement gives "123;5;;INEXISTENT".
			resultat.append(linia).append(';').append(estatGRP).append(';').append(req == null ? "INEXISTENT" : estatGRP.equals(camps[1]) ? "OK" : "DIFERENT").append('\n');
		}
		quadrament.setResultat(resultat.toString());
	}

	public void docPujadaResultatQuadre(GrptbquadramentAuditoria quadrament) {
		// The result must be set first, by validarICarregarQuadrament; otherwise getBytes is
		// called on null.
		quadrament.setIdDocumentResultat(this.documentum.guardar("quadrament", quadrament.getResultat().getBytes(StandardCharsets.UTF_8)));
		getHibernateTemplate().update(quadrament);
	}

	/** Envia a EMAIL_ADMIN_GRP el resultat del quadrament. */
	public void crearEnviamentMail(GrptbquadramentAuditoria quadrament) {
		// A null name means no file, a discarded file gets a short notice, and otherwise the state
		// is sent with the result, or nothing if validation never ran.
		String cos = quadrament.getNomFitxer() == null ? "No hi ha cap fitxer de quadrament."
				: quadrament.isDescartat() ? "El fitxer " + quadrament.getNomFitxer() + " ja s'havia processat i s'ha descartat."
				: "Fitxer " + quadrament.getNomFitxer() + ": estat " + quadrament.getEstat() + "\n" + (quadrament.getResultat() == null ? "" : quadrament.getResultat());
		try {
			new EJCATSimpleMail().send(Constants.AVIS_COM_URGENT_FROM, this.parametresBO.obtenirDetall("EMAIL_ADMIN_GRP").getValorParam(), "Quadrament de requeriments", cos);
		} catch (Exception e) {
			LogUtil.error(this, e);
		}
	}

	/** Esborra de la carpeta FTP els fitxers ja processats. */
	public void consultarFitxersCaducats() throws JusticiaBusinessException {
		ambFtp(ftp -> {
			for (String nom : ftp.listNames()) {
				// Each listed file triggers its own audit query, and only FIN or ERR files are
				// deleted.
				if (processat(nom)) {
					ftp.deleteFile(nom);
				}
			}
			return null;
		});
	}
}
