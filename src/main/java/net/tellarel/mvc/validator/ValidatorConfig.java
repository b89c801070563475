/*
 * Holds validation settings in static maps keyed by the action key ("action_method"): for each
 * action, items keyed by field name, and the input page to return to. The redisplay parameters are
 * kept in the current HTTP session, reached through DataPipe, so setInputPage and
 * getInputPageParameterMap need a request in progress. FormValidationListener reads all three
 * through getValidatorConfigItem, getInputPage and getInputPageParameterMap.
 */
package net.tellarel.mvc.validator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.tellarel.datapipe.DataPipe;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.springframework.util.CollectionUtils;

public class ValidatorConfig {

	private static Map<String, Map<String, ValidatorConfigItem>> config = new ConcurrentHashMap<String, Map<String, ValidatorConfigItem>>();

	private ValidatorConfig() {

	}

	/**
	 * Synchronized so that two threads adding the first item for the same action cannot each
	 * create a map and lose items from the other.
	 */
	public static synchronized void addConfig(String action, ValidatorConfigItem item) {
		Map<String, ValidatorConfigItem> configMap = config.get(action);
		if (configMap == null) {
			configMap = new ConcurrentHashMap<String, ValidatorConfigItem>();
			config.put(action, configMap);
		}
		// An item whose name is already registered replaces the earlier one.
		configMap.put(item.getName(), item);
	}

	private static final String INPUT_PAGE_PARAMETER_MAP = "parameterMap";
	private static final String INPUT_PAGE = "box.fmk.ValidatorConfig.key.INPUT_PAGE";

	private static Map<String, String> inputPages = new ConcurrentHashMap<String, String>();

	public static void setInputPage(String action, String inputPage,Map parameterMap) {
		inputPages.put(action, inputPage);
		// The page name is shared by all users, but the parameter map is per session, under a key
		// of the form INPUT_PAGE + action + "parameterMap".
		DataPipe.getPipe().getHttpRequest().getSession().setAttribute(INPUT_PAGE+action+INPUT_PAGE_PARAMETER_MAP, parameterMap);
	}

	public static String getInputPage(String action) {
		return inputPages.get(action);
	}

	public static Map getInputPageParameterMap(String action) {
		return (Map) DataPipe.getPipe().getHttpRequest().getSession()
				.getAttribute(INPUT_PAGE + action+INPUT_PAGE_PARAMETER_MAP);
	}

	public static Map<String, ValidatorConfigItem> getValidatorConfigItem(
			String action) {
		return config.get(action);
	}

	/**
	 * Becomes true as soon as one item has been added for the action.
	 */
	public static boolean skipParse(String action) {
		return config.containsKey(action);
	}

	/**
	 * True both for unknown actions and for actions whose item map is empty.
	 */
	public static boolean skipCheck(String action) {
		return CollectionUtils.isEmpty(config.get(action));
	}

	public static String configToString() {
		return new ToStringBuilder(null, ToStringStyle.MULTI_LINE_STYLE)
				.append("config", config).toString();
	}

}
