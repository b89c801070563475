/*
 * A Spring ModelAndView preset to render the grid JSON page, into whose model a paged list, its
 * total row count and an optional id name are added.
 */
package net.tellarel.view.grid;

import java.util.List;

import net.tellarel.hibernate.dao.paging.PaginationData;

import org.springframework.web.servlet.ModelAndView;

public class GridModelAndView extends ModelAndView {

    public GridModelAndView() {
        super();
        setViewName("/grid/gridjson.jsp");
    }

    /**
     * Only a PaginationData list is accepted, since totalCounts comes from its total row count;
     * any other list, and null as well, throws at once and adds nothing to the model.
     */
    public void setPageData(List pageData) {
        if (pageData instanceof PaginationData) {
            addObject("dataList", pageData);
            int totalCounts = ((PaginationData) pageData).getTotalRows();
            addObject("totalCounts", totalCounts);
        } else {
            throw new RuntimeException("setPageData must input a PaginationData instance!");
        }
    }

    public void setId(String idName) {
        addObject("id", idName);
    }
}
