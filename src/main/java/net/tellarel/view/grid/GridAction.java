/*
 * Collects paging and sorting values (start row, row limit, sort field and direction) through
 * setters into one GridArgs object, which getGridArgs returns as that same shared instance.
 */
package net.tellarel.view.grid;

public class GridAction {

    public static final String DESC = "DESC";

    public static final String ASC = "ASC";

    private GridArgs grid = new GridArgs();

    public GridAction() {
        super();
    }

    public void setStart(int start) {
        grid.start = start;
    }

    public void setLimit(int limit) {
        grid.limit = limit;
    }

    public void setSort(String sort) {
        grid.sort = sort;
    }

    public void setDir(String dir) {
        grid.dir = dir;
    }

    public GridArgs getGridArgs() {
        return this.grid;
    }
}
