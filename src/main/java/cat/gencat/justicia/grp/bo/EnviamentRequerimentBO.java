/*
 * Sends one requirement step to the Mossos service and records the attempt as a communication row.
 * The requirement, the step and the step type are loaded, and a new or existing communication is
 * filled in. The outcome of the stub call then decides whether the row is stored as sent or as
 * failed. Only a successful send also moves the step to state "8" through TramitsRequerimentsBO
 * and writes a history entry. The resend entry point reuses the same path.
 */
package cat.gencat.justicia.grp.bo;

import static cat.gencat.justicia.grp.ejb.GRPComunicacionsEJBBean.CRIDA_INTERNA;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.grp.model.ext.Grptbcomunicacions;
import cat.gencat.justicia.grp.model.ext.Grptbrequeriments;
import cat.gencat.justicia.grp.model.ext.GrptbtipusTramitsReq;
import cat.gencat.justicia.grp.model.ext.GrptbtramitsRequeriments;
import cat.gencat.justicia.grp.stubs.MossosStub;

import es.tsystems.common.model.util.LogUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Envia els tràmits dels requeriments a Mossos i en registra la comunicació.
 */
public class EnviamentRequerimentBO extends HibernateDaoSupport {

	@Autowired
	private MossosStub mossos;
	@Autowired
	private HistoricRequerimentBO historicRequerimentBO;
	@Autowired
	private TramitsRequerimentsBO tramitsRequerimentsBO;

	/**
	 * Envia el tràmit a Mossos. Si va bé la comunicació (una de nova quan idComunicacio és -1) queda enviada ("E"), el tràmit i el
	 * requeriment enviats ("8"), i retorna ""; si falla, la comunicació queda errònia ("X") i retorna el text de l'error.
	 */
	public String realitzarEnviamentRequeriment(long idRequeriment, long idTramitReq, String tipusTramit, long idComunicacio, String codiUsuari) throws JusticiaBusinessException {
		Grptbrequeriments req = getHibernateTemplate().get(Grptbrequeriments.class, idRequeriment);
		GrptbtramitsRequeriments tramit = getHibernateTemplate().get(GrptbtramitsRequeriments.class, idTramitReq);
		if (req == null || tramit == null) {
			throw new JusticiaBusinessException(null, "grp.enviament.error.dades", "2", "No existeix el requeriment " + idRequeriment + " o el tràmit " + idTramitReq, null);
		}
		// The value -1 asks for a new communication. Any other id is loaded and overwritten, so a
		// failed record is resent in its own row.
		Grptbcomunicacions comunicacio = idComunicacio == -1L ? new Grptbcomunicacions() : getHibernateTemplate().get(Grptbcomunicacions.class, idComunicacio);
		comunicacio.setGrptbrequeriments(req);
		comunicacio.setGrptbtramitsRequeriments(tramit);
		comunicacio.setGrptbtipusTramitsReq(getHibernateTemplate().get(GrptbtipusTramitsReq.class, tipusTramit));
		comunicacio.setCodiUsuari(codiUsuari);
		comunicacio.setDataComunicacio(new Date());
		String error = "";
		try {
			// The payload is a string of key=value pairs separated by semicolons. For example,
			// requirement 10, step 42, type "RC", unit 5 and procedure code C, number N, year Y
			// give "idRequeriment=10;idTramitReq=42;tipusTramit=RC;idUnitat=5;procediment=C
			// N/Y;urgent=" followed by the step's urgency flag.
			this.mossos.enviar("idRequeriment=" + idRequeriment + ";idTramitReq=" + idTramitReq + ";tipusTramit=" + tipusTramit + ";idUnitat=" + req.getIdUnitat()
					+ ";procediment=" + req.getCodiProcediment() + " " + req.getNumProcediment() + "/" + req.getAnyProcediment() + ";urgent=" + tramit.getIndUrgent());
			comunicacio.setEstatComunicacio("E");
			comunicacio.setDescError(null);
		} catch (RuntimeException e) {
			// Only runtime exceptions are caught here. The failure text is stored on the record
			// and returned, and nothing is thrown to the caller.
			LogUtil.error(this, e);
			error = "Error enviant a Mossos el tràmit " + idTramitReq + ": " + e.getMessage();
			comunicacio.setEstatComunicacio("X");
			comunicacio.setDescError(error);
		}
		// The row is written in both outcomes, so a failed attempt still leaves a record in state
		// "X" that can be resent later. saveOrUpdate handles both the new object and the loaded
		// one.
		getHibernateTemplate().saveOrUpdate(comunicacio);
		// An empty error string is the success signal. The state change and the history entry come
		// after the save, so the history can reference the communication id.
		if (error.length() == 0) {
			this.tramitsRequerimentsBO.canviarEstat(req, tramit, "8");
			this.historicRequerimentBO.altaHistoric(idRequeriment, idTramitReq, "PRENVREQ", codiUsuari, "M", CRIDA_INTERNA, comunicacio.getIdComunicacio());
		}
		return error;
	}

	public String realitzarReenviamentRequerimentAmbErrorsCom(long idRequeriment, long idTramitReq, String tipusTramit, long idComunicacio, String codiUsuari) throws JusticiaBusinessException {
		// Resending is the same operation. Passing the id of the failed communication reuses its
		// row instead of creating a new one.
		return realitzarEnviamentRequeriment(idRequeriment, idTramitReq, tipusTramit, idComunicacio, codiUsuari);
	}
}
