package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** The SMS gateway stand-in: the code "sent" to a mobile is printed on the server's output and kept. */
public class Sms {
	private final Map<String, String> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** Makes a random 6-digit code for the mobile, keeps it (replacing an older one) and prints it. */
	public synchronized String send(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("SMS " + mobile + " " + code);
		return code;
	}

	/** Whether code is the last one sent to the mobile. */
	public synchronized boolean check(String mobile, String code) {
		return code != null && code.equals(codes.get(mobile));
	}
}
