/*
 * EJB 2.x local home whose create() returns the communications bean's local interface.
 */
package cat.gencat.justicia.grp.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface GRPComunicacionsEJBLocalHome extends EJBLocalHome {

	GRPComunicacionsEJBLocal create() throws CreateException;
}
