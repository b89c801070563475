/*
 * Paging and sort values with package-private fields, so only code in this package can set them.
 * The defaults, start 0 and limit 15, ask for the first fifteen rows.
 */
package net.tellarel.view.grid;

/**
 * 表格请求的分页和排序参数:start 为起始项索引,limit 为每页条数
 */
public class GridArgs {
    int start = 0;
    int limit = 15;
    String sort;
    String dir;

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    public String getSort() {
        return sort;
    }

    public String getDir() {
        return dir;
    }
}
