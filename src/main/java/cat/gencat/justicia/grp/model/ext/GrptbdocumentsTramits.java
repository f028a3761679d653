/*
 * JPA entity for a document of a requirement step, with a PDF id, a description, an annulled flag
 * and a modification timestamp.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class GrptbdocumentsTramits implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated on persist.
	 */
	@Id
	@GeneratedValue
	private Long idDocumentTramit;
	/**
	 * TramitsRequerimentsBO's bulk annulment filters on d.grptbtramitsRequeriments.idTramitReq, so
	 * renaming this field breaks that HQL.
	 */
	@ManyToOne
	@JoinColumn(name = "id_tramit_req")
	private GrptbtramitsRequeriments grptbtramitsRequeriments;
	private String idDocumentumPdf;
	private String descDocument;
	/**
	 * Set to "S" for every document of a step by the bulk update in anularDocumentsTramitReq,
	 * which leaves dataMdf unchanged.
	 */
	private String indAnulat;
	/**
	 * Holds the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataMdf;

	public Long getIdDocumentTramit() { return idDocumentTramit; }
	public void setIdDocumentTramit(Long idDocumentTramit) { this.idDocumentTramit = idDocumentTramit; }
	public GrptbtramitsRequeriments getGrptbtramitsRequeriments() { return grptbtramitsRequeriments; }
	public void setGrptbtramitsRequeriments(GrptbtramitsRequeriments grptbtramitsRequeriments) { this.grptbtramitsRequeriments = grptbtramitsRequeriments; }
	public String getIdDocumentumPdf() { return idDocumentumPdf; }
	public void setIdDocumentumPdf(String idDocumentumPdf) { this.idDocumentumPdf = idDocumentumPdf; }
	public String getDescDocument() { return descDocument; }
	public void setDescDocument(String descDocument) { this.descDocument = descDocument; }
	public Date getDataMdf() { return dataMdf; }
	public void setDataMdf(Date dataMdf) { this.dataMdf = dataMdf; }
}
