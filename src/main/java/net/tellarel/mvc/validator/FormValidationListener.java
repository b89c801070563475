/*
 * Checks request parameters against per-action validation rules each time a LoadingActionEvent is
 * published, and on failure points the model's view at a forward URL to the action's input page.
 * onApplicationEvent builds the action key, asks ValidatorConfig for the field rules, and calls
 * checkForm. checkForm walks the request parameters, turns each configured field's rule string
 * into single rules, and runs haveErrMsgs on each. haveErrMsgs chooses a check by rule name and
 * adds messages through setErrMsgs to the current thread's list. checkForm then puts that list
 * into the model.
 */
package net.tellarel.mvc.validator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tellarel.BoxConst;
import net.tellarel.mvc.event.LoadingActionEvent;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.util.StringUtils;

/**
 * Runs form validation when a LoadingActionEvent arrives. On failure it sends the request back to
 * the configured input page with the collected messages. The listener is shared by all requests, so
 * the message list is kept per thread, and each checkForm call replaces it.
 */
public class FormValidationListener implements ApplicationListener {
	private static String RULESDELIMITER = ",";
	private static String PARAMETERDELIMITER = ":";
	private static String VALIDATE = "validate";
	private static String LABLE = "lable";
	private static String ERRORMESSAGE = "errormessage";
	/**
	 * The initial value is only a fallback, because checkForm installs a new list before any
	 * message is added, so messages from an earlier request on the same thread never leak into the
	 * next one.
	 */
	private ThreadLocal<List> errormessages = new ThreadLocal<List>() {
		protected List initialValue() {
			return new ArrayList();
		}
	};

	public void onApplicationEvent(ApplicationEvent event) {
		if (!(event instanceof LoadingActionEvent))
			return;
		LoadingActionEvent e = (LoadingActionEvent) event;
		// The key joins action and method with an underscore, e.g. action "user" and method "save"
		// give "user_save"; ValidatorConfig must be filled with keys in this exact form.
		String action = e.getActionName().concat("_")
				.concat(e.getMethodName());
		Map<String, ValidatorConfigItem> config = ValidatorConfig
				.getValidatorConfigItem(action);

		// Actions with no registered items, or an empty item map, pass without the in-validating
		// flag being set and without an errormsgs model entry.
		if (ValidatorConfig.skipCheck(action)) {
			return;
		}
		e.getRequest()
				.setAttribute(BoxConst.RequestAction.IN_VALIDATING, true);
		// 检查未通过，跳转回输入页面
		if (!checkForm(config, e)) {
			e.getModelAndView().setViewName(getInputPage(action));
		}
	}

	protected String getInputPage(String action) {
		// The result has the form "forward:<page>.box?" plus "name=value&" for each non-blank
		// stored value, e.g. page "user/edit" with {id:["5"]} gives "forward:user/edit.box?id=5&",
		// with the trailing '&' kept.
		StringBuilder url = new StringBuilder("forward:").append(
				ValidatorConfig.getInputPage(action)).append(".box?");
		Map paramsMap = ValidatorConfig.getInputPageParameterMap(action);
		System.out.println(paramsMap);
		Set paramsSet = paramsMap.entrySet();
		for (Iterator iter = paramsSet.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			String name = (String) entry.getKey();
			// Entry values are cast to String[], so the stored map must have the shape of a
			// servlet request parameter map; a parameter with several values adds one pair per
			// value.
			String values[] = (String[]) entry.getValue();
			for (String value : values) {
				// Values that are null, empty or only whitespace are dropped, and values are
				// appended as they are, without URL encoding.
				if (StringUtils.hasText(value)) {
					url.append(name);
					url.append("=");
					url.append(value);
					url.append("&");
				}
			}
		}
		return url.toString();
	}

	protected boolean checkForm(Map<String, ValidatorConfigItem> config,
			LoadingActionEvent e) {
		Enumeration names = e.getRequest().getParameterNames();
		boolean haveError = false;
		// A new list for each call makes sure that the messages handed to the view belong only to
		// this request.
		this.errormessages.set(new ArrayList());
		while (names.hasMoreElements()) {
			String lable;
			String value;
			String errormessage;
			String name = (String) names.nextElement();
			// Request parameters with no configured item are ignored, and configured fields that
			// are absent from the request are never checked, so a missing field does not fail
			// "required".
			ValidatorConfigItem item = config.get(name);
			if (item == null)
				continue;
			lable = (String) item.getAttribute(LABLE);
			
			// getParameter returns only the first value of a multi-valued parameter, so later
			// values are not validated.
			value = e.getRequest().getParameter(name);
			errormessage = (String) item.getAttribute(ERRORMESSAGE);
			String[] rules = getAttributeRules(item);
			for (String rule : rules) {
				if (rule == null)
					continue;
				// The first failing rule ends the checks for this field, so each field contributes
				// at most one message, but the outer loop goes on, so every failing field is
				// reported.
				if (haveErrMsgs(name, lable, rule, value, errormessage)) {
					haveError = true;
					break;
				}
			}
		}
		// The list goes into the model even when it is empty, so the view always finds "errormsgs"
		// once validation has run.
		e.getModelAndView().addObject("errormsgs", this.errormessages.get());
		return !haveError;
	}

	protected String[] getAttributeRules(ValidatorConfigItem config) {
		// With no "validate" attribute the method returns a one-element array holding null, which
		// checkForm skips, so the field passes.
		String[] rules = new String[1];

		String configrules = (String) config.getAttribute(VALIDATE);
		if ((configrules == null) || (configrules.length() <= 0))
			return rules;
		// Rules are split on commas without trimming, e.g. "required, email" yields " email",
		// which matches no named rule and falls into the final branch as an error.
		if (configrules.indexOf(RULESDELIMITER) != -1)
			return configrules.split(RULESDELIMITER);
		rules[0] = configrules;

		return rules;
	}

	protected boolean haveErrMsgs(String name, String lable, String rule,
			String value, String errormessage) {
		boolean haveErrMsg = false;
		// Rule names are tested in this order. "length", "min" and "max" match anywhere in the
		// rule through indexOf, so "length" must come before the others. "dateDE" accepts any
		// value.
		if (rule.equals("required")) {
			if ((value == null) || (value.length() <= 0)) {
				haveErrMsg = true;
				// Every branch chooses its message in the same order: the label, then the
				// configured errormessage, then the raw parameter name.
				if (lable != null)
					setErrMsgs(new StringBuilder("'").append(lable).append(
							"'不能为空!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("'").append(name).append(
							"'不能为空!").toString());
			}
		} else if (rule.indexOf("length") != -1) {
			// A length rule has the form "length:min:max", e.g. "length:2:10" splits into
			// ["length","2","10"], and value "a" fails because 1 < 2; bounds are inclusive, and a
			// missing or non-integer bound throws out of the listener.
			String[] newrules = rule.split(PARAMETERDELIMITER);
			if ((value.length() < Integer.parseInt(newrules[1]))
					|| (value.length() > Integer.parseInt(newrules[2]))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("'").append(lable).append(
							"'长度不能小于").append(newrules[1]).append("且不能大于").append(
							newrules[2]).append("!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("'").append(name).append(
							"'长度不能小于").append(newrules[1]).append("且不能大于").append(
							newrules[2]).append("!").toString());
			}
		} else if (rule.indexOf("min") != -1) {
			// The form is "min:n", and it compares string length rather than numeric value, e.g.
			// "min:3" rejects "ab".
			String[] newrules = rule.split(PARAMETERDELIMITER);
			if (value.length() < Integer.parseInt(newrules[1])) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("'").append(lable).append(
							"'长度不能小于").append(newrules[1]).append("!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("'").append(name).append(
							"'长度不能小于").append(newrules[1]).append("!").toString());
			}
		} else if (rule.indexOf("max") != -1) {
			String[] newrules = rule.split(PARAMETERDELIMITER);
			if (value.length() > Integer.parseInt(newrules[1])) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("'").append(lable).append(
							"'长度不能大于").append(newrules[1]).append("!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("'").append(name).append(
							"'长度不能大于").append(newrules[1]).append("!").toString());
			}
		} else if (rule.equals("email")) {
			if (!(checkEmail(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的email!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的email!").toString());
			}
		} else if (rule.equals("url")) {
			if (!(isUrl(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的超链接路径!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的超链接路径!").toString());
			}
		} else if (rule.equals("date")) {
			if (!(isDate(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的日期格式!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的日期格式!").toString());
			}
		}else if (rule.equals("dateDE")) {
		} else if (rule.equals("number")) {
			if (!(isNumeric(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的数字格式!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的数字格式!").toString());
			}
		} else if (rule.equals("upper")) {
			if (!(isUpper(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入大写字符串!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入大写字符串!").toString());
			}
		} else if (rule.equals("lower")) {
			if (!(isLower(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入小写字符串!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入小写字符串!").toString());
			}
		} else if (rule.equals("upperInt")) {
			if (!(isUpperInt(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的字符串格式,大写加数字!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的字符串格式,大写加数字!").toString());
			}
		} else if (rule.equals("lowerInt")) {
			if (!(isLowerInt(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的字符串格式,小写加数字!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的字符串格式,小写加数字!").toString());
			}
		} else if (rule.equals("alpha")) {
			if (!(isAlpha(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的字符串格式,大写加小写!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的字符串格式,大写加小写!").toString());
			}
		} else if (rule.equals("alphaInt")) {
			if (!(isAlphaInt(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的字符串格式,大写加小写加数字!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的字符串格式,大写加小写加数字!").toString());
			}
		} else if (rule.equals("nick")) {
			if (!(isNick(value))) {
				haveErrMsg = true;
				if (lable != null)
					setErrMsgs(new StringBuilder("请在'").append(lable).append(
							"'中输入正确的字符串格式,大写加小写加数字和_!").toString());
				else if (errormessage != null)
					setErrMsgs(errormessage);
				else
					setErrMsgs(new StringBuilder("请在'").append(name).append(
							"'中输入正确的字符串格式,大写加小写加数字和_!").toString());
			}
		} else {
			// Any rule name not recognised above always fails, whatever the value is.
			haveErrMsg = true;
			if (lable != null)
				setErrMsgs(new StringBuilder("请在'").append(lable).append(
						"'中输入正确的值!").toString());
			else if (errormessage != null)
				setErrMsgs(errormessage);
			else
				setErrMsgs(new StringBuilder("请在'").append(name).append(
						"'中输入正确的值!").toString());
		}
		return haveErrMsg;
	}

	protected void setErrMsgs(String errmsg) {
		this.errormessages.get().add(errmsg);
	}

	public boolean checkEmail(String email) {
		// The pattern is anchored and matched with find, so the whole value must fit; the empty
		// string is accepted separately, so only "required" rejects a blank email.
		String regex = "^[a-zA-Z0-9_]+@([a-zA-Z0-9][a-zA-Z0-9]+\\.([a-zA-Z0-9.]*)[a-zA-Z]{2,5})$";
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(email);
		if (!(email.equals(""))) {
			if (!(m.find()))
				return false;
			return true;
		}
		return true;
	}

	public boolean isNumeric(String value) {
		// The pattern uses '*', so the empty string matches. This and the following
		// character-class checks accept blank input; digits only, so "-1" and "1.5" fail.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isUpper(String value) {
		Pattern pattern = Pattern.compile("[A-Z]*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isLower(String value) {
		Pattern pattern = Pattern.compile("[a-z]*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isUpperInt(String value) {
		Pattern pattern = Pattern.compile("[A-Z0-9]*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isLowerInt(String value) {
		Pattern pattern = Pattern.compile("[a-z0-9]*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isAlpha(String value) {
		Pattern pattern = Pattern.compile("[a-zA-Z]*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isAlphaInt(String value) {
		Pattern pattern = Pattern.compile("[a-zA-Z0-9]*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isNick(String value) {
		Pattern pattern = Pattern.compile("[a-zA-Z0-9_]*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isUrl(String value) {
		Pattern pattern = Pattern
				.compile("(http|https|ftp|file)://.*");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}

	public boolean isDate(String value) {
		// Only the digit counts and the 年/月/日 separators are checked, not the ranges of month or
		// day, and, unlike the other format checks, an empty value fails.
		Pattern pattern = Pattern.compile("([0-9]{4})年([0-9]{2})月([0-9]{2})日");
		Matcher matcher = pattern.matcher(value);
		if (matcher.matches() == false) {
			return false;
		}
		return true;
	}
	
}
