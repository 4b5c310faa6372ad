// Stand-in for Bukkit's BookMeta: the pages of a book.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta extends ItemMeta {
    private List<String> pages = new ArrayList<>();

    public boolean hasPages() {
        return !pages.isEmpty();
    }

    public List<String> getPages() {
        return new ArrayList<>(pages);
    }

    /** Page numbers start at 1. */
    public String getPage(int page) {
        return pages.get(page - 1);
    }

    public int getPageCount() {
        return pages.size();
    }

    public void setPages(List<String> pages) {
        this.pages = new ArrayList<>(pages);
    }

    public void setPages(String... pages) {
        setPages(Arrays.asList(pages));
    }

    public void addPage(String... pages) {
        this.pages.addAll(Arrays.asList(pages));
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + ", pages=" + pages;
    }
}
