package net.gencat.justicia.logging.ejb;

/**
 * Session bean sense estat que carrega el context Spring (org.springframework.ejb.support).
 */
public abstract class AbstractStatelessSessionBean extends org.springframework.ejb.support.AbstractStatelessSessionBean {

	private static final long serialVersionUID = 1L;
}
