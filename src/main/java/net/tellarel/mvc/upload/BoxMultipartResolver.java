/*
 * After Commons parsing, adds a second map entry for each uploaded file, keyed by its trimmed
 * field name with the first character lowercased.
 */
package net.tellarel.mvc.upload;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * 重载spring的MultipartResolver，把解析后的文件域名首字小写
 */
public class BoxMultipartResolver extends CommonsMultipartResolver {

	@Override
	protected MultipartParsingResult parseRequest(HttpServletRequest request) throws MultipartException {
		MultipartParsingResult result = super.parseRequest(request);
		Map fileMap = result.getMultipartFiles();
		Set set = fileMap.entrySet();
		// Entries are copied first, because putting new keys while iterating the map's own entry
		// set could throw ConcurrentModificationException.
		for(Object obj : new ArrayList(set)) {
			Map.Entry entry = (Map.Entry)obj;
			String key = ((String)entry.getKey()).trim();
			// " Filedata " becomes filedata; the original key stays. A name that is blank after
			// trimming throws StringIndexOutOfBoundsException.
			String firstChar = key.substring(0,1).toLowerCase();			
			key = firstChar.concat(key.substring(1));
			fileMap.put(key, entry.getValue());
		}
		return result;
	}
}
