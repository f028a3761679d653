package cat.gencat.justicia.mail;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Envia un correu de text pel servidor SMTP que indiquen les propietats de sistema de JavaMail (mail.smtp.host, mail.smtp.port).
 */
public class EJCATSimpleMail {

	public void send(String from, String to, String title, String body) throws Exception {
		MimeMessage missatge = new MimeMessage(Session.getInstance(System.getProperties()));
		missatge.setFrom(new InternetAddress(from));
		missatge.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		missatge.setSubject(title, "UTF-8");
		missatge.setText(body, "UTF-8");
		Transport.send(missatge);
	}
}
