/*
 * JSP body tag that buffers its body and runs it through HtmlProcessor, so that each registered
 * IFormBinding whose deal accepts a tag can rewrite that tag using the bean set on this tag.
 * Registrations live in one static set that every tag instance shares, so a binding registered
 * once applies on every page. Before each binding runs, the callback stores the current
 * PageContext in the per-run context map under PAGE_CONTEXT_KEY, which is how bindings reach the
 * request and the session.
 */
package net.tellarel.view.form;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

import net.tellarel.util.html.HtmlProcessor;
import net.tellarel.util.html.HtmlTag;
import net.tellarel.view.AbstractBoxTag;
import net.tellarel.view.form.util.IFormBinding;

/**
 * 使用自定义标签达到整个页面的HTML表单控件和JavaBean绑定。
 */
public class BindingTag extends AbstractBoxTag {
	
	private static final long serialVersionUID = -3831926772473539913L;

	/** 将要绑定的bean*/
	private Object bean = null;


	public int doStartTag() throws JspException {
		// Buffering is needed because doAfterBody reads the whole body as one string to rewrite
		// it.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * The whole buffered body is rewritten once and printed to the enclosing writer. If an
	 * exception occurs, the body is not written and the page fails with it. SKIP_BODY stops the body
	 * from being evaluated again.
	 */
	public int doAfterBody() throws JspException {
		BodyContent body = getBodyContent();
		try {
			JspWriter out = body.getEnclosingWriter();
			String bodytext = body.getString();
			bodytext = binding(bodytext, bean);
			out.print(bodytext);
		} catch (Exception ex) {
			throw new JspException(ex);
		}
		return SKIP_BODY;
	}

	public int doEndTag() {
		return EVAL_PAGE;
	}
	
	/**
	 * A HashSet, so the order in which bindings run is not fixed, and an instance registered twice
	 * is kept once.
	 */
	private static final Set<IFormBinding> formBindingList = new HashSet<IFormBinding>();
	public static final String PAGE_CONTEXT_KEY = "box.BindingTag.PAGE_CONTEXT_KEY";
	
	private String binding(String html, final Object bean) {
	    final PageContext myPageContext = pageContext;
		return HtmlProcessor.process(html, new HtmlProcessor.HtmlCallback() {
            
            @Override
            public void handleTagEnd(HtmlTag tag, Map context) {
                context.put(BindingTag.PAGE_CONTEXT_KEY, myPageContext);
                for(IFormBinding ifb : formBindingList) {
                    // The same tag object passes through each matching binding in turn, so later
                    // bindings see the edits of earlier ones.
                    if(ifb.deal(tag))
                        ifb.binding(tag, bean, true, context);
                }
            }
            
            @Override
            public void handleTagBegin(HtmlTag tag, Map context) {
                context.put(BindingTag.PAGE_CONTEXT_KEY, myPageContext);
                for(IFormBinding ifb : formBindingList) {
                    if(ifb.deal(tag))
                        ifb.binding(tag, bean, false, context);
                }
            }
		});
	}

	public static void register(IFormBinding ifb){
		formBindingList.add(ifb);
	}

	public Object getBean() {
		return bean;
	}

	public void setBean(Object bean) {
		this.bean = bean;
	}
}
