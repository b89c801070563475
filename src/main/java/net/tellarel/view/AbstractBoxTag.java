/*
 * Base JSP body tag that gives subclasses the Spring application context held by the DataPipe
 * pipe.
 */
package net.tellarel.view;

import javax.servlet.jsp.tagext.BodyTagSupport;

import net.tellarel.datapipe.DataPipe;

import org.springframework.context.ApplicationContext;

public abstract class AbstractBoxTag  extends BodyTagSupport {
    /**
     * Exposes subclasses to spring context.
     */
    protected ApplicationContext getSpringContext() {
        return DataPipe.getPipe().getContext();
    }


}
