/*
 * JPA entity for a document attached to a communication, linked many-to-one through the
 * id_comunicacio column.
 */
package cat.gencat.justicia.grp.model.ext;

import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class GrptbdocumentsCom implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	private Long idDocumentCom;
	/**
	 * Many documents can point to one communication; by JPA default the link is fetched eagerly.
	 */
	@ManyToOne
	@JoinColumn(name = "id_comunicacio")
	private Grptbcomunicacions grptbcomunicacions;

	public Long getIdDocumentCom() { return idDocumentCom; }
	public Grptbcomunicacions getGrptbcomunicacions() { return grptbcomunicacions; }
	public void setGrptbcomunicacions(Grptbcomunicacions grptbcomunicacions) { this.grptbcomunicacions = grptbcomunicacions; }
}
