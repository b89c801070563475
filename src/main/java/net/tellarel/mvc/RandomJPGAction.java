/*
 * Serves a verification image. It draws four random digits and saves them in the HTTP session
 * under the validation-picture key. It then streams the matching JPEG from the classpath with
 * caching disabled. Both setters must run before action().
 */
package net.tellarel.mvc;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.tellarel.BoxConst;

import org.springframework.web.servlet.ModelAndView;

public class RandomJPGAction implements HttpServletAware {
	private static final SecureRandom RANDOM = new SecureRandom();

	HttpServletRequest httpRequest;

	HttpServletResponse httpResponse;

	public ModelAndView action() {
		try {
			String rand = getContent();
			httpRequest.getSession().setAttribute(BoxConst.Security.VALIDATION_PIC, rand);
			// The digits 3071 give the resource vpic/3071.jpg.
			String picPath = "vpic/".concat(rand).concat(".jpg");
			InputStream fis = getClass().getClassLoader().getResourceAsStream(picPath);
			httpResponse.setHeader("Cache-Control", "no-cache");
			httpResponse.setDateHeader("Expires", 0);
			httpResponse.setHeader("Pragma", "no-cache");
			httpResponse.setContentType("image/jpeg");
			OutputStream out = httpResponse.getOutputStream();
			int n = 0;
			byte[] buffer = new byte[512];
			try {
				// read returns -1 only at end of stream, so the loop copies the image in 512-byte
				// chunks until then.
				while ((n = fis.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				fis.close();
			}
			out.flush();
			out.close();
			httpResponse.flushBuffer();
		} catch (Throwable e) {
		}
		// Any exception above is swallowed, so a missing image also ends here with null.
		return null;
	}

	protected String getContent(){
		StringBuffer sb = new StringBuffer();
		for (int i = 0;i<4;i++){
			// Each digit ranges from 0 through 8.
			int no = RANDOM.nextInt(9);
			sb.append(no);
		}
		return sb.toString();
	}
	
	public void setHttpRequest(HttpServletRequest httpRequest) {
		this.httpRequest = httpRequest;
	}

	public void setHttpResponse(HttpServletResponse httpResponse) {
		this.httpResponse = httpResponse;
	}

}
