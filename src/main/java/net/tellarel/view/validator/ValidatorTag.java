/*
 * Scans the tag body's HTML to register form validation rules, then writes the body out unchanged.
 * When the request is not mid-validation, HtmlProcessor calls back on each tag start. A form tag
 * sets the action name for the fields that follow, and each later tag with a name attribute
 * becomes a ValidatorConfigItem under that action. The callback's context map carries "action" and
 * "skip" between calls. Each form also records its input page in ValidatorConfig so that
 * validation can return to it.
 */
package net.tellarel.view.validator;

import java.io.IOException;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

import net.tellarel.BoxConst;
import net.tellarel.mvc.validator.ValidatorConfig;
import net.tellarel.mvc.validator.ValidatorConfigItem;
import net.tellarel.util.html.HtmlProcessor;
import net.tellarel.util.html.HtmlTag;
import net.tellarel.view.AbstractBoxTag;

import org.springframework.util.StringUtils;

public class ValidatorTag extends AbstractBoxTag {

    private static final long serialVersionUID = -3831926772473539913L;

    public int doEndTag() throws JspException {
        BodyContent body = getBodyContent();
        // get the previous (outer) writer
        body.getEnclosingWriter();
        // read the body content
        String bodytext = body.getString();

        Boolean isInvokeMethod = (Boolean) pageContext.getRequest()
                .getAttribute(BoxConst.RequestAction.IN_VALIDATING);
        // A TRUE IN_VALIDATING attribute means the page is being rendered as part of validation,
        // so rules are not collected again; the body is still printed below.
        if (!Boolean.TRUE.equals(isInvokeMethod)) {// only parse html when not validating
            HtmlProcessor.process(bodytext, new HtmlProcessor.HtmlCallback() {

                public void handleTagEnd(HtmlTag tag, Map context) {

                }

                public void handleTagBegin(HtmlTag tag, Map context) {

                    // Once a skipped form has been seen, every later tag in this body is ignored,
                    // further forms included.
                    Boolean skip = (Boolean) context.get("skip");
                    if (Boolean.TRUE.equals(skip)) {
                        return;
                    }
                    String tagName = tag.getTagName().toLowerCase();
                    if ("form".equals(tagName)) {
                        // The input page name joins the current action and method with an
                        // underscore, e.g. action user and method edit give user_edit.
                        String inputPage = new StringBuilder((String) pageContext.getRequest()
                                .getAttribute(BoxConst.RequestAction.CURRENT_REQUEST_ACTION)).append("_")
                                .append(
                                        (String) pageContext.getRequest().getAttribute(
                                                BoxConst.RequestAction.CURRENT_REQUEST_ACTION_METHOD))
                                .toString();
                        String requri = tag.getAttributeValue("action");
                        // A form without an action posts to the current page, which is the input page.
                        if (requri == null) {
                            requri = inputPage;
                        }
                        int p = 0;
                        // Keeps only the last path segment and drops the text after its last dot,
                        // e.g. /app/user/save.do becomes save; a name starting with its only dot
                        // (p == 0), such as .do, is kept whole.
                        String action = requri.substring(requri.lastIndexOf('/') + 1, requri
                                .length());
                        p = action.lastIndexOf('.');
                        if (p > 0) {
                            action = action.substring(0, p);
                        }
                        Map parameterMap = pageContext.getRequest().getParameterMap();
                        // For a skipped action the input page is stored again from the value
                        // already in the config rather than this page, and its fields get no
                        // rules.
                        if (ValidatorConfig.skipParse(action)) {
                            context.put("skip", Boolean.TRUE);
                            // 如果不用处理的话，手工把inputpage加进去。否则校验完成后无法跳转回原界面。
                            ValidatorConfig.setInputPage(action, ValidatorConfig.getInputPage(action),
                                    parameterMap);
                        } else {
                            context.put("action", action);
                            // 将form属性设置进inputpage
                            ValidatorConfig.setInputPage(action, inputPage, parameterMap);
                        }
                    } else if (context.containsKey("action") && StringUtils.hasText(tag.getAttributeValue("name"))) {
                        // Fields belong to the most recent non-skipped form; a named tag before
                        // any form is ignored because no action is in the context yet.
                        String action = (String) context.get("action");
                        ValidatorConfigItem item = new ValidatorConfigItem(tag);
                        ValidatorConfig.addConfig(action, item);
                    }

                }

            });
        }
        // The body is printed whether or not it was parsed.
        try {
            pageContext.getOut().print(bodytext);
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
}
