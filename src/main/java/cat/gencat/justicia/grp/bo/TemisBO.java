package cat.gencat.justicia.grp.bo;

import static cat.gencat.justicia.grp.ejb.GRPComunicacionsEJBBean.CRIDA_INTERNA;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.co.MigracioHelper;
import cat.gencat.justicia.grp.model.ext.GrptbestatRequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbreqsPendentsCessarT2;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.ext.Grpvwprocediments;
import cat.gencat.justicia.grp.model.ext.TraParatbparaProcediment;
import cat.gencat.justicia.grp.model.ext.TraParatbparaUnitat;
import cat.gencat.justicia.grp.stubs.TemisStub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Integració amb Temis, el sistema de gestió processal dels jutjats.
 */
@SuppressWarnings("unchecked")
public class TemisBO extends HibernateDaoSupport {

	@Autowired
	private ParametresBO parametresBO;
	@Autowired
	private TramitsRequerimentsBO tramitsRequerimentsBO;
	@Autowired
	private TemisStub temis;
	@Autowired
	private HistoricRequerimentBO historicRequerimentBO;

	public GrptbtramitsRequeriments obtenirUltimTramit(long idRequeriment) {
		return this.tramitsRequerimentsBO.obtenirUltimTramit(idRequeriment);
	}

	public Grpvwprocediments obtenirDetallProcediment(String codiProcediment, String codiIdioma) {
		List<Grpvwprocediments> llista = getHibernateTemplate().find(
				"from Grpvwprocediments p where p.codiProcediment = ? and p.codiIdioma = ?", codiProcediment, codiIdioma);
		return llista.isEmpty() ? null : llista.get(0);
	}

	/**
	 * Desencripta (AES, en Base64) un valor que envia Temis amb la clau del paràmetre CLAU_ENCRIPTACIO_TEMIS.
	 */
	public String realitzarDesencriptacio(String valorEncriptat) throws JusticiaBusinessException {
		try {
			byte[] clau = this.parametresBO.obtenirDetall("CLAU_ENCRIPTACIO_TEMIS").getValorParam().getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(clau, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(valorEncriptat)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new JusticiaBusinessException(e, "grp.temis.error.desencriptacio", "2", "Error desencriptant el valor rebut de Temis", null);
		}
	}

	public String realitzarConversioCodiOrganTemisToEjcat(long idOrgan) throws JusticiaBusinessException {
		TraParatbparaUnitat unitat = realitzarParalelismeUnitat((int) idOrgan);
		if (unitat == null) {
			throw new JusticiaBusinessException(null, "grp.temis.error.codiOrgan", "2", "No hi ha paral·lelisme per l'òrgan de Temis " + idOrgan, null);
		}
		return unitat.getId().getCodiUnitat();
	}

	/** El paral·lelisme de la unitat de GRP per al codi d'òrgan de Temis, o null si no n'hi ha. */
	public TraParatbparaUnitat realitzarParalelismeUnitat(Integer codiOrgan) {
		List<TraParatbparaUnitat> llista = getHibernateTemplate().find("from TraParatbparaUnitat u where u.id.codiOrganTemis = ?", codiOrgan.longValue());
		return llista.isEmpty() ? null : llista.get(0);
	}

	/** El paral·lelisme del tipus d'unitat i el procediment de Temis, o null si no n'hi ha. */
	public TraParatbparaProcediment obtenirParalelismeProcediment(String codiTipusUnitatFun, String codiProcediment) {
		List<TraParatbparaProcediment> llista = getHibernateTemplate().find(
				"from TraParatbparaProcediment p where p.codiTipusUnitatFunTemis = ? and p.codiProcedimentTemis = ?", codiTipusUnitatFun, codiProcediment);
		return llista.isEmpty() ? null : llista.get(0);
	}

	public String realitzarConversioCodiProcedimentTemisToEjcat(String codiTipusUnitatFun, String codiProcediment) throws JusticiaBusinessException {
		TraParatbparaProcediment procediment = obtenirParalelismeProcediment(codiTipusUnitatFun, codiProcediment);
		if (procediment == null) {
			throw new JusticiaBusinessException(null, "grp.temis.error.codiProcediment", "2",
					"No hi ha paral·lelisme pel procediment de Temis " + codiTipusUnitatFun + " " + codiProcediment, null);
		}
		return procediment.getCodiProcediment();
	}

	/**
	 * Valida una acció de Temis sobre els seus tràmits: l'alta ("A") demana un requeriment que encara no existeixi i retorna 0; la resta,
	 * un requeriment existent que admeti accions, i en retorna l'id de GRP.
	 */
	public long realitzarValidacioTramitTemis(String idRequerimentTemis, String indAccio, List idTramitTemis) throws JusticiaBusinessException {
		if (idTramitTemis == null || idTramitTemis.isEmpty()) {
			throw new JusticiaBusinessException(null, "grp.temis.error.tramits", "2", "L'acció no porta cap tràmit de Temis", null);
		}
		List<Grptbrequeriments> llista = requerimentsPerIdTemis(Long.valueOf(idRequerimentTemis));
		if ("A".equals(indAccio)) {
			if (!llista.isEmpty()) {
				throw new JusticiaBusinessException(null, "grp.temis.error.jaExisteix", "2", "Ja existeix el requeriment de Temis " + idRequerimentTemis, null);
			}
			return 0L;
		}
		Grptbrequeriments req = obtenirGrptbrequerimentPerIdTemis(Long.valueOf(idRequerimentTemis));
		if (!this.tramitsRequerimentsBO.admetAccions(obtenirUltimTramit(req.getIdRequeriment()))) {
			throw new JusticiaBusinessException(null, "grp.temis.error.estat", "2", "L'estat del requeriment no admet l'acció", null);
		}
		return req.getIdRequeriment();
	}

	private List<Grptbrequeriments> requerimentsPerIdTemis(Long idRequerimentTemis) {
		return getHibernateTemplate().find("from Grptbrequeriments r where r.idRequerimentTemis = ? order by r.idRequeriment desc", idRequerimentTemis);
	}

	public Grptbrequeriments obtenirGrptbrequerimentPerIdTemis(long idRequerimentTemis) throws JusticiaBusinessException {
		List<Grptbrequeriments> llista = requerimentsPerIdTemis(idRequerimentTemis);
		if (llista.isEmpty()) {
			throw new JusticiaBusinessException(null, "grp.temis.error.requeriment", "2", "No existeix el requeriment de Temis " + idRequerimentTemis, null);
		}
		return llista.get(0);
	}

	/** "S" quan l'estat del darrer tràmit del requeriment admet un tràmit nou del tipus donat, "N" quan no. */
	public String consultaValidesEstatTramit(String codiTipusTramit, String idRequeriment) throws JusticiaBusinessException {
		GrptbtramitsRequeriments ultim = obtenirUltimTramit(Long.parseLong(idRequeriment));
		if (ultim == null) {
			throw new JusticiaBusinessException(null, "grp.temis.error.requeriment", "2", "No existeix el requeriment " + idRequeriment, null);
		}
		return this.tramitsRequerimentsBO.admetAccions(ultim) ? "S" : "N";
	}

	/**
	 * Gestiona l'acció de Temis sobre el requeriment: alta ("A", el crea amb les dades donades si no existeix), modificació ("M") o
	 * anul·lació ("N", el mapa porta "anularRequeriment" perquè l'anul·li qui crida). El mapa porta sempre "idRequeriment".
	 */
	public Map<String, Object> realitzarGestioReqTemis(String indAccio, long idRequerimentTemis, List idTramitTemis, String usuari, String idUnitat, String validarIds,
			boolean esContinuar, boolean modificarDades, String idiomaSessio, boolean esContinuarCoincident, short idTipusRequeriment, int numProcediment,
			short anyProcediment, String codiProcediment, String codiTipusEntitat) throws JusticiaBusinessException {
		Map<String, Object> retorn = new HashMap<String, Object>();
		List<Grptbrequeriments> llista = requerimentsPerIdTemis(idRequerimentTemis);
		Grptbrequeriments req = llista.isEmpty() ? null : llista.get(0);
		if ("A".equals(indAccio) && req == null) {
			req = new Grptbrequeriments();
			req.setIdRequerimentTemis(idRequerimentTemis);
			req.setGrptbestatRequeriments(getHibernateTemplate().get(GrptbestatRequeriments.class, "1"));
			req.setDataAlta(new Date());
			modificarDades = true;
		} else if (req == null || !Arrays.asList("A", "M", "N").contains(indAccio)) {
			throw new JusticiaBusinessException(null, "grp.temis.error.gestio", "2", "Acció " + indAccio + " no vàlida pel requeriment de Temis " + idRequerimentTemis, null);
		}
		if (modificarDades) {
			boolean nou = req.getIdRequeriment() == null;
			req.setIdUnitat(Integer.valueOf(idUnitat));
			req.setIdTipusRequeriment(idTipusRequeriment);
			req.setNumProcediment(numProcediment);
			req.setAnyProcediment(anyProcediment);
			req.setCodiProcediment(codiProcediment);
			req.setCodiTipusUnitatFun(codiTipusEntitat);
			getHibernateTemplate().saveOrUpdate(req);
			if (nou) {
				this.historicRequerimentBO.altaHistoric(req.getIdRequeriment(), this.tramitsRequerimentsBO.afegirTramit(req, "AL", null).getIdTramitReq(), "PRALTTEM", usuari, "M", CRIDA_INTERNA, null);
			}
		}
		if ("N".equals(indAccio)) {
			retorn.put("anularRequeriment", Boolean.TRUE);
		}
		retorn.put("idRequeriment", req.getIdRequeriment());
		return retorn;
	}

	/** Anul·la el requeriment a Temis (si ambTemis) i, després, a GRP: el requeriment i el seu darrer tràmit passen a anul·lats ("2"). */
	public void anularDeleteRequeriment(long idRequeriment, String idUnitat, String codiUsuari, boolean ambTemis) throws JusticiaBusinessException {
		Grptbrequeriments req = getHibernateTemplate().get(Grptbrequeriments.class, idRequeriment);
		if (ambTemis) {
			this.temis.anularRequeriment(req.getIdRequerimentTemis());
		}
		GrptbtramitsRequeriments ultim = obtenirUltimTramit(idRequeriment);
		this.tramitsRequerimentsBO.canviarEstat(req, ultim, "2");
		this.historicRequerimentBO.altaHistoric(idRequeriment, ultim.getIdTramitReq(), "PRANUREQ", codiUsuari, "M", CRIDA_INTERNA, null);
	}

	/** Si existeix un requeriment amb l'id de Temis del mapa ("idRequerimentTemis"). */
	public boolean existeixRequerimentTemis(Map params) {
		return !requerimentsPerIdTemis(Long.valueOf(params.get("idRequerimentTemis").toString())).isEmpty();
	}

	/** Mou el requeriment de l'id de Temis antic al nou, amb les dades de l'ajudant, i hi deixa el resultat. */
	public MigracioHelper modificarRequerimentTemis2(MigracioHelper migHelper, String ambit, String indVido, String usuari, String matricula) throws JusticiaBusinessException {
		Grptbrequeriments req = obtenirGrptbrequerimentPerIdTemis(migHelper.getIdRequerimentTemisAntic());
		req.setIdRequerimentTemis(migHelper.getIdRequerimentTemis());
		req.setIdUnitat(migHelper.getIdUnitat());
		req.setCodiProcediment(migHelper.getCodiProcediment());
		req.setNumProcediment(migHelper.getNumProcediment());
		req.setAnyProcediment(migHelper.getAnyProcediment());
		req.setCodiAmbitJuris(ambit);
		getHibernateTemplate().update(req);
		this.historicRequerimentBO.altaHistoric(req.getIdRequeriment(), obtenirUltimTramit(req.getIdRequeriment()).getIdTramitReq(), "PRMIGTEM", usuari, "M", CRIDA_INTERNA, null);
		migHelper.setResultat("OK");
		return migHelper;
	}

	/**
	 * Cessa el requeriment i el seu darrer tràmit ("6") a GRP i a Temis. Si Temis falla, el requeriment queda pendent de cessar a Temis i l'excepció porta
	 * com a clau el tipus de cessament (el codi de retorn del procés).
	 */
	public void realitzarCessamentReq(Grptbrequeriments req, String codiTipusCessament) throws JusticiaBusinessException {
		GrptbtramitsRequeriments ultim = obtenirUltimTramit(req.getIdRequeriment());
		this.tramitsRequerimentsBO.canviarEstat(req, ultim, "6");
		this.historicRequerimentBO.altaHistoric(req.getIdRequeriment(), ultim.getIdTramitReq(), "PRCESS" + codiTipusCessament, "usuariGrp", "M", CRIDA_INTERNA, null);
		try {
			realitzarCessamentRequerimentTEMIS(req.getIdRequeriment(), req.getIdRequerimentTemis());
		} catch (JusticiaBusinessException e) {
			throw new JusticiaBusinessException(e, codiTipusCessament, "2");
		}
	}

	/**
	 * Cessa el requeriment a Temis. Si Temis falla, el parell queda a GRPTBREQS_PENDENTS_CESSAR_T2 per reintentar-lo; quan Temis l'accepta, se n'esborra.
	 */
	public void realitzarCessamentRequerimentTEMIS(long idRequeriment, Long idRequerimentTemis) throws JusticiaBusinessException {
		GrptbreqsPendentsCessarT2 pendent = new GrptbreqsPendentsCessarT2();
		pendent.setIdRequeriment(idRequeriment);
		pendent.setIdRequerimentTemis(idRequerimentTemis);
		try {
			this.temis.cessarRequeriment(idRequerimentTemis);
		} catch (RuntimeException e) {
			getHibernateTemplate().saveOrUpdate(pendent);
			throw new JusticiaBusinessException(e, "grp.temis.error.cessament", "2", "Error cessant a Temis el requeriment " + idRequeriment, null);
		}
		getHibernateTemplate().bulkUpdate("delete from GrptbreqsPendentsCessarT2 p where p.idRequeriment = ?", idRequeriment);
	}
}
