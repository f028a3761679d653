package cat.gencat.justicia.grp.bo;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.co.MigracioHelper;
import cat.gencat.justicia.grp.model.ext.GrptbreqsPendentsCessarT2;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.model.ext.Grpvwprocediments;
import cat.gencat.justicia.grp.model.ext.TraParatbparaUnitat;
import cat.gencat.justicia.grp.stubs.TemisStub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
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
		throw new UnsupportedOperationException();
	}

	public String realitzarConversioCodiProcedimentTemisToEjcat(String codiTipusUnitatFun, String codiProcediment) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public long realitzarValidacioTramitTemis(String idRequerimentTemis, String indAccio, List idTramitTemis) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public Grptbrequeriments obtenirGrptbrequerimentPerIdTemis(long idRequerimentTemis) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public String consultaValidesEstatTramit(String codiTipusTramit, String idRequeriment) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public Map<String, Object> realitzarGestioReqTemis(String indAccio, long idRequerimentTemis, List idTramitTemis, String usuari, String idUnitat, String validarIds,
			boolean esContinuar, boolean modificarDades, String idiomaSessio, boolean esContinuarCoincident, short idTipusRequeriment, int numProcediment,
			short anyProcediment, String codiProcediment, String codiTipusEntitat) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void anularDeleteRequeriment(long idRequeriment, String idUnitat, String codiUsuari, boolean ambTemis) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public boolean existeixRequerimentTemis(Map params) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public MigracioHelper modificarRequerimentTemis2(MigracioHelper migHelper, String ambit, String indVido, String usuari, String matricula) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public TraParatbparaUnitat realitzarParalelismeUnitat(Integer codiOrgan) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
	}

	public void realitzarCessamentReq(Grptbrequeriments req, String codiTipusCessament) throws JusticiaBusinessException {
		throw new UnsupportedOperationException();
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
